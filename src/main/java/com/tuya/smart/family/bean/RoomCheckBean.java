/*
 * Pairs a suggested room name with its checked state, as public fields with no accessors.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A room name offered when a family is created or a room is added; sel marks it chosen.
 */
public class RoomCheckBean implements Serializable {

    public String name;
    public boolean sel;
}
