/*
 * Robolectric checks of two numeric rules: how a picture is fitted on the Edit screen, and how
 * sliders map onto filters on the adjust screen. Each is driven through the real activities with
 * small synthetic bitmaps.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import static nine.caliberry.perfectbodyshapephotoeditor.Screens.assertColor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    /** The Edit screen fits any picture into the 1080 x (1920 - 250) box, keeping its shape. */
    @Test
    public void editFitsWideTallAndSmallPictures() {
        // Each row is input width and height, then expected width and height. 300x3000 gets scale
        // min(3.6, 0.557), so 167x1670, and 100x50 is scaled up by 10.8 to 1080x540.
        int[][] cases = {{2000, 500, 1080, 270}, {300, 3000, 167, 1670}, {100, 50, 1080, 540}};
        for (int[] c : cases) {
            Screens.edit(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888));
            assertEquals(c[2], NENICLRBYYR_EditActivity.bWidth);
            assertEquals(c[3], NENICLRBYYR_EditActivity.bHeight);
        }
    }

    /**
     * Each slider's 0 and 100 give its filter's ends and 50 changes nothing. The picture is a warm
     * pixel A = (200, 100, 50) beside a grey one (100, 100, 100); the expected A is given.
     */
    @Test
    public void slidersMapOntoTheirFilters() throws Exception {
        int a = Color.rgb(200, 100, 50);
        Object[][] cases = {
                {R.id.coseek, Color.rgb(128, 128, 128), Color.rgb(255, 73, 0)},
                {R.id.brseek, Color.BLACK, Color.WHITE},
                {R.id.saseek, Color.rgb(118, 118, 118), Color.rgb(255, 82, 0)},
                {R.id.shseek, Color.rgb(0, 100, 250), Color.rgb(255, 100, 0)}};
        for (Object[] c : cases) {
            Bitmap picture = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
            picture.setPixel(0, 0, a);
            picture.setPixel(1, 0, Color.rgb(100, 100, 100));
            // Set before the adjust screen starts, because that screen takes its picture from
            // edBitmap.
            NENICLRBYYR_PhotoEditor.edBitmap = picture;
            NENICLRBYYR_CBSSActivity adjust = Robolectric.setupActivity(NENICLRBYYR_CBSSActivity.class);
            SeekBar seek = (SeekBar) adjust.findViewById((Integer) c[0]);
            // Starts a tracking touch on the listener before the programmatic progress changes, as
            // a drag would.
            shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
            int[] progress = {0, 100, 50};
            // Progress 50 must bring pixel A back to its starting colour after both ends have been
            // visited, which shows the middle is neutral.
            int[] expected = {(Integer) c[1], (Integer) c[2], a};
            for (int i = 0; i < 3; i++) {
                seek.setProgress(progress[i]);
                assertColor(expected[i], adjust.image.capture().getPixel(0, 0));
            }
        }
    }
}
