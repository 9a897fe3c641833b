/*
 * Maps a pushed int to one of two sounds. Each constant carries the RingtoneManager type that
 * MediaUtils.playMedia looks up.
 */
package com.syteno.stencil.component.media;

/**
 * The sounds a push message may play, by the "media" value it carries: 1 the notification sound,
 * 2 the ringtone.
 */
public enum PlayMediaEnum {
    COMMON(1, android.media.RingtoneManager.TYPE_NOTIFICATION),
    RING(2, android.media.RingtoneManager.TYPE_RINGTONE);

    private final int value;
    private final int ringtoneType;

    PlayMediaEnum(int value, int ringtoneType) {
        this.value = value;
        this.ringtoneType = ringtoneType;
    }

    /** The sound of the value; the notification sound for any other. */
    public static PlayMediaEnum to(int value) {
        // Linear scan over the two constants: to(2) gives RING, while to(0) finds no match and
        // falls through to COMMON.
        for (PlayMediaEnum media : values()) {
            if (media.value == value) {
                return media;
            }
        }
        return COMMON;
    }

    public int getRingtoneType() {
        return ringtoneType;
    }
}
