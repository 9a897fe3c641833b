/*
 * Re-encodes a bitmap as JPEG at falling qualities until it meets a size limit.
 */
package com.syteno.stencil.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Picture helpers.
 */
public class ImageUtil {

    /**
     * The bitmap as JPEG, its quality lowered step by step until it fits in maxKb kilobytes.
     */
    public static byte[] compressImageOnByteArray(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 and stops at 10, so the result can still exceed maxKb.
        // Integer division means 100.9 KB counts as 100. For example, an image of 300 KB at maxKb
        // 100 is encoded at 90, then 80, and so on until it fits.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
