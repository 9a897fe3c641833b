/*
 * Opens the feedback page for one device. It builds the protocol URL for the "feedback" route,
 * adds the device id as the devId extra, and lets UrlParser start the matching activity from the
 * given context.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.utils.UrlParser;

/**
 * Opens the feedback page about a device, the route "feedback", when a module offers it.
 */
public final class FeedbackNavigator {

    private FeedbackNavigator() {
    }

    public static void gotoFeedback(Context context, String devId) {
        UrlParser parser = new UrlParser(UrlParser.getProtocolUrl("feedback"));
        parser.addExtra("devId", devId);
        parser.startActivity(context);
    }
}
