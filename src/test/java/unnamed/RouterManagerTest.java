/*
 * Tests router dispatch in two cases. In the first, a location request's result must match the
 * system's last known GPS fix, which is set on Robolectric's shadow LocationManager before the
 * request. In the second, a call to an unregistered provider must fail through the callback with
 * "provider not found" and hand back the action name, and looking up that provider must give null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import com.syteno.stencil.action.StencilActionBusiness;
import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.router.ActionBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Router dispatch to a registered provider, and the provider-not-found path.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {

    @Test
    public void syncRequestReachesTheLocationProvider() {
        LocationManager system = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        // The provider is enabled as well as given a fix, since lookups through getProviders(true)
        // skip disabled providers.
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        StencilActionBusiness business = new StencilActionBusiness();
        business.updateLocaltion();
        LocationBean bean = business.getLocationBean();

        // A delta of 0, so the coordinates must come back exactly as set.
        assertEquals(30.25, bean.getLat(), 0);
        assertEquals(120.5, bean.getLon(), 0);
    }

    @Test
    public void unknownProviderFailsWithProviderNotFound() {
        // Slot 0 gets the error message, or "success" if the wrong branch runs; slot 1 gets the
        // action passed back.
        final String[] failure = new String[2];
        RouterManager.getInstance().invokeWithCallback(new ActionParams("NoSuchProvider", "act"), String.class,
                new ActionBusiness.ActionResultListener<String>() {
                    @Override
                    public void onSuccess(ActionResponse response, String result, String action) {
                        failure[0] = "success";
                    }

                    @Override
                    public void onFailure(ActionResponse response, String result, String action) {
                        failure[0] = response.getErrorMsg();
                        failure[1] = action;
                    }
                });
        // Checked straight after the call with no idling, so the failure callback must run before
        // invokeWithCallback returns.
        assertEquals("provider not found", failure[0]);
        assertEquals("act", failure[1]);
        assertTrue(RouterManager.getInstance().getProviderInstance(new ActionParams("NoSuchProvider", "x")) == null);
    }
}
