/*
 * Starts a template-driven activity for a result. It packs the title, template id, template JSON,
 * template data and two flags into intent extras, then hands the intent to ActivityUtils along
 * with requestCode and code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;

public class TemplateNavigator {

    public static void startTemplateActivity(Class controlClass, Activity activity, String title, String templateId,
                                             String templateJson,Object templateData,
                                             boolean scroll, boolean needlogin,
                                             int requestCode,
                                             int code) {

        Intent intent = new Intent(activity, controlClass);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_",templateId);
        intent.putExtra("_template_json_",templateJson);
        // templateData must be Serializable or null; any other object throws ClassCastException
        // here.
        intent.putExtra("_template_data_",(Serializable)templateData);
        intent.putExtra("_scroll_",scroll);
        intent.putExtra("_needlogin_",needlogin);


        ActivityUtils.startActivityForResult(activity, intent, requestCode, code, false);
    }
    /**
     * A shortcut with an empty title and empty JSON, scrolling off, login required, and code 0.
     */
    public static void startTemplateWithLogin(Class ctrlClass, Activity activity, String templateId,
                                        Object templateData,int requestCode) {
        startTemplateActivity(ctrlClass, activity, "", templateId, "", templateData, false, true, requestCode, 0);
    }
}
