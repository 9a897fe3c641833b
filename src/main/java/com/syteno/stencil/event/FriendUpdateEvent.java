/*
 * The handler gets a FriendUpdateEventModel: the changed friend as a plain Object, plus an int
 * type to branch on.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.FriendUpdateEventModel;

/**
 * Receives the news that the people sharing devices with the user have changed.
 */
public interface FriendUpdateEvent {

    void onEventMainThread(FriendUpdateEventModel model);
}
