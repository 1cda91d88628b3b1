/*
 * Loads a camera picture at a reduced size and turns it upright. decodeFile reads only the file's
 * dimensions first, picks a power-of-two sample size from them, then decodes for real.
 * adjustImageOrientation then rotates that result by the EXIF tag read from the same file, so both
 * calls are given the same File.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Decodes the camera's file at about the screen size and turns it upright.
 */
public class NENICLRBYYR_AdjustBitmap {

    /**
     * Decodes with the largest power-of-two sample size that keeps the picture at least as large
     * as maxHeight x maxWidth (either way round), e.g. 4000x3000 for 1920x1080 is sampled by 2.
     */
    public static Bitmap decodeFile(File file, int maxHeight, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: this fills outWidth and outHeight without allocating pixels, so the
        // sample size is chosen before any memory is spent.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        // Both sides are compared sorted by length, so a portrait file and a landscape target are
        // judged the same way. A 1000x800 picture for 1920x1080 fails this test at once, stays at
        // sample 1 and is decoded at full size.
        while (longSide / (sample * 2) >= Math.max(maxHeight, maxWidth)
                && shortSide / (sample * 2) >= Math.min(maxHeight, maxWidth)) {
            sample *= 2;
        }
        // A fresh Options clears inJustDecodeBounds, so this second call returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Turns the bitmap by the file's EXIF orientation (90, 180 or 270 degrees); any other
     * orientation, or an unreadable file, leaves it as it is.
     */
    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        int degrees;
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 the width and height swap. A new bitmap comes back, and the passed-in one
        // is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
