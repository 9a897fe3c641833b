/*
 * Immutable pair of an untyped friend payload and an int type. Since friend is an Object, check
 * its class against the type before casting it.
 */
package com.syteno.stencil.event.type;

/**
 * Event: the people sharing devices with the user, or with whom the user shares, have changed
 * (type 2: a received share renamed).
 */
public class FriendUpdateEventModel {

    private final Object friend;
    private final int type;

    public FriendUpdateEventModel(Object friend, int type) {
        this.friend = friend;
        this.type = type;
    }

    public Object getFriend() {
        return friend;
    }

    public int getType() {
        return type;
    }
}
