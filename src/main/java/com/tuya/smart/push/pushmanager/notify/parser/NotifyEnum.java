/*
 * Ties each push message type string to the INotify class for that kind of message. to() finds the
 * constant for a string, and getClazz() gives that constant's class.
 */
package com.tuya.smart.push.pushmanager.notify.parser;

import unnamed.AboutNotify;
import unnamed.BrowserNotify;
import unnamed.DoorbellNotify;
import unnamed.LinkNotify;

/**
 * The kinds of push message by their $c, each with the class that shows it.
 */
public enum NotifyEnum {
    /**
     * The type string here is "action", not the constant's name, so lookups by type must go
     * through to() and not valueOf().
     */
    DOORBELL("action", DoorbellNotify.class),
    LINK("link", LinkNotify.class),
    BROWSER("browser", BrowserNotify.class),
    ABOUT("about", AboutNotify.class);

    private final String type;
    private final Class<? extends INotify> clazz;

    NotifyEnum(String type, Class<? extends INotify> clazz) {
        this.type = type;
        this.clazz = clazz;
    }

    /** The kind named by $c, or null for one the app does not know. */
    public static NotifyEnum to(String type) {
        for (NotifyEnum notify : values()) {
            // The constant's string is on the left, so a null type fails every match and ends in
            // null instead of throwing. If two constants shared a string, the first one declared
            // would win.
            if (notify.type.equals(type)) {
                return notify;
            }
        }
        return null;
    }

    public Class<? extends INotify> getClazz() {
        return clazz;
    }
}
