/*
 * Static access for the scene screens to the current family id held by FamilyManager. Also passes
 * timer repeat strings through to SceneCommonUtil for display text.
 */
package unnamed;

import com.syteno.stencil.manager.FamilyManager;

/**
 * The home the scene screens work in: the family chosen on the home screen.
 */
public class HomeIdProvider {

    public static long getHomeId() {
        return FamilyManager.getInstance().getCurrentHomeId();
    }

    /**
     * The repeat days of a timer ("0111110": Sunday first) as text.
     */
    public static String formatLoops(String loops) {
        return SceneCommonUtil.getRepeatText(loops);
    }
}
