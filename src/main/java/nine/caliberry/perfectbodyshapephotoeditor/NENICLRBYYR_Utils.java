/*
 * Plain static fields, with no synchronisation, that any screen may read or overwrite, plus a
 * fitting resize and the choice of storage root.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Static state handed between screens: the picture being edited, the picked gallery image and the
 * screen size.
 */
public class NENICLRBYYR_Utils {
    public static Bitmap bits;
    public static String camera;
    public static Uri selectedImageUri;
    public static int h, w;

    /**
     * Scales the bitmap to the largest size that fits inside newWidth x newHeight keeping its
     * aspect ratio. For example 2000x1000 in 1080x1670 gives 1080x540.
     */
    public static Bitmap ResizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // The smaller of the two ratios is used so that both sides fit. Small pictures are scaled
        // up: 100x50 in 1080x1670 gives min(10.8, 33.4) = 10.8, so 1080x540.
        float scale = Math.min(newWidth / (float) bitmap.getWidth(), newHeight / (float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * The external storage directory when it is mounted, else the app's files directory; the crop
     * screen reads the camera's temp.jpg from the same place.
     */
    public static File storageDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The camera's temp.jpg and the saved work both resolve under this root, so it must
            // give the same place when capturing, cropping and listing.
            return Environment.getExternalStorageDirectory();
        }
        return context.getFilesDir();
    }
}
