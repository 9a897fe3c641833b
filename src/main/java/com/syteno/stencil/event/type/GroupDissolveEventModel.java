/*
 * Immutable holder of the dissolved group's long id, set once in the constructor.
 */
package com.syteno.stencil.event.type;

/**
 * A group was dissolved.
 */
public class GroupDissolveEventModel {
    private final long groupId;

    public GroupDissolveEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
