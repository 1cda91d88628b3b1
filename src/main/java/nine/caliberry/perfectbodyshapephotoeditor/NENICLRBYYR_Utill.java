/*
 * Static holder; NENICLRBYYR_PhotoEditor copies finalbmp into its own edBitmap in onCreate.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.graphics.Bitmap;

/**
 * The picture the Edit screen last showed; the photo editor starts from it.
 */
public class NENICLRBYYR_Utill {
    public static Bitmap finalbmp;
}
