/*
 * Static fields kept for the whole app: two path strings, two bitmaps that start null, and a
 * screen size that starts at zero.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.graphics.Bitmap;

public class NENICLRBYYR_Constant {
    public static String pathFirst;
    public static String pathSecond;
    public static Bitmap SELECTED_BMP = null;
    public static Bitmap SAVED_BMP = null;
    public static double SCRENN_SIZE = 0.0D;
}
