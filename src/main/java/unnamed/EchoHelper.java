package unnamed;

import android.content.Context;
import android.net.Uri;

import com.syteno.stencil.utils.UrlParser;
import com.tuya.smart.personal.R;

/**
 * The settings row of the voice assistants (Echo, Google Home, IFTTT): its title and the page it
 * opens.
 */
public class EchoHelper {

    public static String getEchoTitle(Context context) {
        return context.getString(R.string.personal_voice_assistants);
    }

    public static String getEchoUri(String title) {
        return UrlParser.getProtocolUrl("platform_echo_google_ifttt") + "?title=" + Uri.encode(title);
    }
}
