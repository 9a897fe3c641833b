/*
 * Holds one constant: the profile-picture folder name, with a leading separator for appending to a
 * base path.
 */
package com.syteno.stencil.provider;

/**
 * Where the app keeps files of its own: the folder of the profile pictures being made.
 */
public class TuyaGWDetailContentProvider {

    public static final String CACHE_HEADPIC_PATH = "/headpic";
}
