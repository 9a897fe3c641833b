/*
 * Runs one crop and then finishes. onCreate either crops the intent's data at once or opens the
 * system picker, and onActivityResult crops the picked picture. crop decodes the whole image, cuts
 * the largest centred square, scales it and returns it. Every failure path answers
 * RESULT_CANCELED, so the caller always gets a result.
 */
package com.syteno.stencil.component.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture (the intent's data, else one picked from the phone) to a centred square of
 * outputX by outputY pixels, answered as the bitmap extra "data".
 */
public class CropActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() == null) {
            // The picker's answer comes back in onActivityResult under REQUEST_PICK.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        } else {
            crop(getIntent().getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, and any cancelled or empty answer ends the activity as
        // cancelled.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri uri) {
        Bitmap source = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            // An unreadable uri is treated like an undecodable picture and falls to the cancel
            // path below.
            source = null;
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Example: a 400x300 picture gives side 300, so the square starts at x = (400-300)/2 = 50
        // and y = 0.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // Without outputX or outputY the square keeps its own side length; true asks for filtered
        // scaling.
        Bitmap out = Bitmap.createScaledBitmap(square, getIntent().getIntExtra("outputX", side),
                getIntent().getIntExtra("outputY", side), true);
        Intent result = new Intent();
        result.putExtra("data", out);
        setResult(RESULT_OK, result);
        finish();
    }
}
