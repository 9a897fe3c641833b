package com.syteno.stencil.component.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Plays the phone's own sounds.
 */
public class MediaUtils {

    /** Plays the phone's sound of the kind, once or over and over; nothing when the phone has none. */
    public static void playMedia(Context context, boolean loop, PlayMediaEnum media) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, media.getRingtoneType());
        if (uri == null) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, uri);
        if (player != null) {
            player.setLooping(loop);
            player.start();
        }
    }
}
