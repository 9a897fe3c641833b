/*
 * Same shape as FamilyRemovedModel. When the id is 0, the name is simply whatever the sender
 * passed, possibly null.
 */
package com.syteno.stencil.event.type;

/**
 * The current family became another one; id 0 when the user has none left.
 */
public class FamilyShiftModel {
    private final long familyId;
    private final String familyName;

    public FamilyShiftModel(long familyId, String familyName) {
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
