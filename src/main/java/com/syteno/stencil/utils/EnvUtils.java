/*
 * Decides on the icon font by checking whether a file exists at the path TYRCTFileUtil gives.
 */
package com.syteno.stencil.utils;

import java.io.File;

/**
 * Choices that depend on what this phone holds.
 */
public class EnvUtils {

    /**
     * True when an icon font was downloaded, to be used in place of the bundled one.
     */
    public static boolean needUseDownloadIconFont() {
        return new File(TYRCTFileUtil.getFontsFileName()).exists();
    }
}
