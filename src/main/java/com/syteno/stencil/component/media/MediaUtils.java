/*
 * playMedia looks up the phone's default sound for the ringtone type a PlayMediaEnum carries and
 * plays it through a new MediaPlayer. The player sits in a shared, synchronized set until
 * completion removes and releases it.
 */
package com.syteno.stencil.component.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Plays the phone's own sounds.
 */
public class MediaUtils {

    /** Players that are still sounding, held so they are not collected mid-play. */
    private static final Set<MediaPlayer> PLAYERS = Collections.synchronizedSet(new HashSet<MediaPlayer>());

    /** Plays the phone's sound of the kind, once or over and over; nothing when the phone has none. */
    public static void playMedia(Context context, boolean loop, PlayMediaEnum media) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, media.getRingtoneType());
        if (uri == null) {
            return;
        }
        // MediaPlayer.create returns null when the sound cannot be prepared, and then nothing
        // plays.
        MediaPlayer player = MediaPlayer.create(context, uri);
        if (player != null) {
            player.setLooping(loop);
            // A looping player never completes, so it stays in PLAYERS and is not released here.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    PLAYERS.remove(mp);
                    mp.release();
                }
            });
            PLAYERS.add(player);
            player.start();
        }
    }
}
