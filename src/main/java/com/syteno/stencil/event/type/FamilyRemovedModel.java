/*
 * Immutable: the long family id and the name are final and set in the constructor, id first.
 */
package com.syteno.stencil.event.type;

/**
 * The user was removed from a family.
 */
public class FamilyRemovedModel {
    private final long familyId;
    private final String familyName;

    public FamilyRemovedModel(long familyId, String familyName) {
        this.familyId = familyId;
        this.familyName = familyName;
    }

    public long getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }
}
