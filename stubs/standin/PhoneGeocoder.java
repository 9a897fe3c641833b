package standin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's geocoding service behind android.location.Geocoder (a host: the
 * service that names places cannot be had here), registered for every run in
 * robolectric.properties: a reverse lookup answers one address written from the point sent, its
 * latitude and longitude as the place's name.
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Latitude and longitude are not range-checked and maxResults is ignored, so exactly one
        // address always comes back; Android's Geocoder throws IllegalArgumentException for a
        // latitude outside -90 to 90 or a longitude outside -180 to 180.
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setFeatureName(String.format(Locale.US, "%.4f°%c %.4f°%c", Math.abs(latitude), latitude < 0 ? 'S' : 'N',
                Math.abs(longitude), longitude < 0 ? 'W' : 'E'));
        return Collections.singletonList(address);
    }
}
