/*
 * Immutable: the long groupId is final and set once in the constructor.
 */
package com.syteno.stencil.event.type;

/**
 * Asks the home list to open the panel of a group.
 */
public class GroupDeviceJumpEventModel {
    private final long groupId;

    public GroupDeviceJumpEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
