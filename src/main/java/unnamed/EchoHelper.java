/*
 * Builds the voice assistants row: a localized title, and a link made from the cloud's protocol
 * URL for the echo page.
 */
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
        return getUri("echo", title);
    }

    /**
     * The link to the web page the cloud names under page ("echo", "googleHome", "ifttt"), shown
     * under the title when one is given.
     */
    public static String getUri(String page, String title) {
        // For example, page "ifttt" with title "My Home" gives the protocol URL plus
        // "?page=ifttt&Title=My%20Home"; a null title leaves out the Title part.
        return UrlParser.getProtocolUrl("platform_echo_google_ifttt") + "?page=" + page
                + (title == null ? "" : "&Title=" + Uri.encode(title));
    }
}
