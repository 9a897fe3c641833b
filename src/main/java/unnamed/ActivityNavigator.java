/*
 * Builds the intent for a template page under fixed extra keys and starts it for a result. The
 * short overload fills in defaults for the rest.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * Opens a template page: the template to show, the data it starts with and the page style go to
 * the page as extras.
 */
public class ActivityNavigator {

    /**
     * templateData must be Serializable (a map, or "" for none); the page's result comes back
     * with requestCode.
     */
    public static void navigate(Class pageClass, Activity activity, String title, String templateId,
                                String templateJson, Object templateData, boolean scroll,
                                boolean needLogin, String style, int requestCode) {
        Intent intent = new Intent(activity, pageClass);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", templateJson);
        // The cast throws ClassCastException before the page starts when templateData is not
        // Serializable. AccountConfirmPresenter reads this same key back as a Map.
        intent.putExtra("_template_data_", (Serializable) templateData);
        intent.putExtra("_scroll_", scroll);
        intent.putExtra("_needlogin_", needLogin);
        intent.putExtra("style", style);
        activity.startActivityForResult(intent, requestCode);
    }

    /** A scrolling page that needs a signed-in user. */
    public static void navigate(Class pageClass, Activity activity, String templateId, Object templateData, String style) {
        // Title and template JSON are null here. Request code 0 still delivers the page's result
        // to onActivityResult.
        navigate(pageClass, activity, null, templateId, null, templateData, true, true, style, 0);
    }
}
