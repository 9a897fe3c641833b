/*
 * Computes a total layout weight and drops the speech-related weights when the app config lacks
 * speech support.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.config.TuyaAppConfig;

public class SpeechLayoutConfig {
    private static volatile int primaryWeight = 40;
    private static volatile int secondaryWeight = 16;
    private static volatile int tertiaryWeight = 10;

    public SpeechLayoutConfig(Context context) {
        if (!TuyaAppConfig.getAppConfigBean(context).isSupportSpeech()) {
            synchronized (this) {
                primaryWeight = 0;
                secondaryWeight = 0;
                tertiaryWeight = 20;
            }
        }
    }

    public int totalWeight() {
        // Adds a fixed 90 to the three variable weights: 40+16+10+90 = 156 by default, 0+0+20+90 =
        // 110 without speech. The fields are static, so once any instance sees no speech support,
        // every later instance reports 110.
        return primaryWeight + secondaryWeight + tertiaryWeight + 30 + 20 + 40;
    }
}
