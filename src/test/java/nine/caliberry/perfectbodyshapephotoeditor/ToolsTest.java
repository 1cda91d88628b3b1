/*
 * Tests the Edit screen's slim, tall and body shape tools end to end. Each test puts a picture
 * into NENICLRBYYR_Utils.bits through Screens.edit, opens a tool and drives it with synthetic
 * touches and seek bars. It then hands the tool's result back with returnResult and reads the
 * outcome from NENICLRBYYR_Utils.bits again. Results are measured as runs of one colour along a
 * row, region comparisons or per-column change flags. Several tests also check that Edit's bWidth
 * and bHeight keep the new picture's proportions.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import static nine.caliberry.perfectbodyshapephotoeditor.Screens.drag;
import static nine.caliberry.perfectbodyshapephotoeditor.Screens.next;
import static nine.caliberry.perfectbodyshapephotoeditor.Screens.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** The first column of this colour in row y, and the column after its last. */
    private static int[] span(Bitmap bitmap, int y, int color) {
        // Stays {-1, -1} when the colour is absent, which makes run return 0.
        int[] span = {-1, -1};
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, y) == color) {
                // Only the first match sets the start, and every match moves the end, so gaps
                // inside are counted too: green at x 200 to 399 gives {200, 400}.
                span[0] = span[0] < 0 ? x : span[0];
                span[1] = x + 1;
            }
        }
        return span;
    }

    private static int run(Bitmap bitmap, int y, int color) {
        int[] span = span(bitmap, y, color);
        return span[1] - span[0];
    }

    @Test
    public void slimNarrowsTheMarkedBand() {
        // Three 200-wide stripes give 600x300, with green in the middle.
        NENICLRBYYR_EditActivity edit = Screens.edit(Screens.stripes(200, 300, Color.RED, Color.GREEN, Color.BLUE));
        edit.findViewById(R.id.slim).performClick();
        NENICLRBYYR_SlimTrimActivity slim = next(edit, NENICLRBYYR_SlimTrimActivity.class).get();
        // Captured after Edit has set itself up, so it is the bitmap the tool starts from.
        Bitmap before = NENICLRBYYR_Utils.bits;
        int y = before.getHeight() / 2, red = run(before, y, Color.RED), green = run(before, y, Color.GREEN);
        // Mark exactly the green band: each handle dragged from its place to an edge of it.
        int[] band = span(before, y, Color.GREEN);
        drag(slim.findViewById(R.id.thumbLeft), before.getWidth() / 3, 0, band[0], 0);
        drag(slim.findViewById(R.id.thumbRight), before.getWidth() * 2 / 3, 0, band[1], 0);
        ((SeekBar) slim.findViewById(R.id.seek1)).setProgress(100);
        // Apply must finish with a result, which returnResult then passes to Edit.
        slim.findViewById(R.id.btnApply).performClick();
        returnResult(edit, slim);

        Bitmap after = NENICLRBYYR_Utils.bits;
        // Strength 100 removes half the marked band: a 200-wide band loses 100, so a width of 600
        // becomes 500.
        assertEquals(before.getWidth() - green / 2, after.getWidth());
        // Written as green - green / 2 so an odd band rounds the same way as the width: a band of
        // 201 keeps 101.
        assertEquals(green - green / 2, run(after, y, Color.GREEN));
        // Columns outside the band keep their widths.
        assertEquals(red, run(after, y, Color.RED));
        assertEquals(run(before, y, Color.BLUE), run(after, y, Color.BLUE));
        // Edit's stored dimensions must follow the new picture's proportions to within 0.01.
        assertEquals(after.getWidth() / (float) after.getHeight(),
                NENICLRBYYR_EditActivity.bWidth / (float) NENICLRBYYR_EditActivity.bHeight, 0.01f);
    }

    @Test
    public void slimBackLeavesThePicture() {
        NENICLRBYYR_EditActivity edit = Screens.edit(Screens.stripes(200, 300, Color.RED, Color.GREEN, Color.BLUE));
        // Kept to check that back leaves Edit's bitmap as the very same object.
        Bitmap shown = NENICLRBYYR_EditActivity.Finalbit;
        edit.findViewById(R.id.slim).performClick();
        NENICLRBYYR_SlimTrimActivity slim = next(edit, NENICLRBYYR_SlimTrimActivity.class).get();
        ((SeekBar) slim.findViewById(R.id.seek1)).setProgress(100);
        slim.findViewById(R.id.btnBack).performClick();
        assertTrue(slim.isFinishing());
        returnResult(edit, slim);
        // Back must report a cancelled result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(slim).getResultCode());
        assertSame(shown, NENICLRBYYR_EditActivity.Finalbit);
    }

    @Test
    public void tallStretchesTheMiddleStrip() {
        // Six 100-wide stripes make a 600x300 picture.
        NENICLRBYYR_EditActivity edit = Screens.edit(Screens.stripes(100, 300, Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA));
        edit.findViewById(R.id.tall).performClick();
        NENICLRBYYR_MakeTallActivity tall = next(edit, NENICLRBYYR_MakeTallActivity.class).get();
        // Cut at 60 (top handle) and 170 (bottom handle dragged to 150, the cut trails it by 20).
        drag(tall.findViewById(R.id.thumbToplay), 0, 100, 0, 160);
        drag(tall.findViewById(R.id.thumbBottomlay), 0, 0, 0, 150);
        // The cut positions refer to the frame bitmap, so the regions below are compared against
        // it.
        Bitmap before = tall.getFrameBitmap();
        // mainbtn cuts the picture at the handles into top, centre and bottom pieces, as the next
        // test checks.
        tall.findViewById(R.id.mainbtn).performClick();
        ((SeekBar) tall.findViewById(R.id.seek1)).setProgress(40);
        // Runs posted work so the stretched middle is ready before Apply.
        Screens.idle();
        tall.findViewById(R.id.btnApply).performClick();
        returnResult(edit, tall);

        Bitmap after = NENICLRBYYR_Utils.bits;
        int w = before.getWidth(), h = before.getHeight();
        assertEquals(w, after.getWidth());
        // Strength 40 adds 20 rows: the 110-row middle, rows 60 to 170, becomes 130 rows.
        assertEquals(h + 20, after.getHeight());
        // Rows above the top cut are unchanged.
        assertTrue(Bitmap.createBitmap(before, 0, 0, w, 60).sameAs(Bitmap.createBitmap(after, 0, 0, w, 60)));
        // Rows from 170 on move down by the 20 added rows, so row 170 before matches row 190
        // after.
        assertTrue(Bitmap.createBitmap(before, 0, 170, w, h - 170).sameAs(Bitmap.createBitmap(after, 0, 190, w, h - 170)));
        assertEquals(after.getWidth() / (float) after.getHeight(),
                NENICLRBYYR_EditActivity.bWidth / (float) NENICLRBYYR_EditActivity.bHeight, 0.01f);
    }

    @Test
    public void tallWithoutDragCutsAtTheHandlesAsDrawn() {
        // A tall blank picture; only the piece heights are checked.
        NENICLRBYYR_EditActivity edit = Screens.edit(Bitmap.createBitmap(300, 1200, Bitmap.Config.ARGB_8888));
        edit.findViewById(R.id.tall).performClick();
        NENICLRBYYR_MakeTallActivity tall = next(edit, NENICLRBYYR_MakeTallActivity.class).get();
        tall.findViewById(R.id.mainbtn).performClick();
        int h = tall.iv.getHeight();
        // Untouched handles cut at a third and a half of the view height: a height of 600 gives a
        // 200-row top and a 100-row centre.
        assertEquals(h / 3, ((BitmapDrawable) ((ImageView) tall.findViewById(R.id.ivTop)).getDrawable()).getBitmap().getHeight());
        assertEquals(h / 2 - h / 3, tall.bmCenter.getHeight());
    }

    /** A touch event with one finger at each (x, y) pair. */
    private static MotionEvent fingers(int action, float... xy) {
        // One pointer per pair; an odd trailing value is ignored.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids 0 to n - 1 keep each pointer's id equal to its index.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the coords come metaState 0, buttonState 0, x and y precision 1, then device id,
        // edge flags, source and flags, all 0.
        return MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Runs the Body shape tool from the Edit screen on thin black and white stripes; true where a
     * pixel of the middle row moved.
     */
    private static boolean[] shaped(float[][] touches, int[] actions, int seek) {
        // Columns alternate black and white every 3 px, so a sideways shift that is not a multiple
        // of 6 px changes a pixel's colour.
        Bitmap picture = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 300; y++) {
                picture.setPixel(x, y, x / 3 % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        NENICLRBYYR_EditActivity edit = Screens.edit(picture);
        // The frame bitmap is the baseline; the result must be no wider than it, since its columns
        // are read up to the result's width.
        Bitmap before = edit.getFrameBitmap();
        edit.findViewById(R.id.shape).performClick();
        NENICLRBYYR_BodyShap shape = next(edit, NENICLRBYYR_BodyShap.class).get();
        // Touches are given as fractions of the image view and scaled here: even entries by its
        // width, odd ones by its height.
        float w = shape.findViewById(R.id.image).getWidth(), h = shape.findViewById(R.id.image).getHeight();
        for (int i = 0; i < actions.length; i++) {
            float[] xy = touches[i].clone();
            for (int j = 0; j < xy.length; j++) {
                xy[j] *= j % 2 == 0 ? w : h;
            }
            // Sent to the activity, which passes it down to its views.
            shape.dispatchTouchEvent(fingers(actions[i], xy));
        }
        ((SeekBar) shape.findViewById(R.id.seek)).setProgress(seek);
        shape.findViewById(R.id.done).performClick();
        returnResult(edit, shape);
        Bitmap after = NENICLRBYYR_Utils.bits;
        boolean[] moved = new boolean[after.getWidth()];
        for (int x = 0; x < moved.length; x++) {
            // Only the middle row is compared; true marks a column whose pixel changed.
            moved[x] = after.getPixel(x, after.getHeight() / 2) != before.getPixel(x, before.getHeight() / 2);
        }
        return moved;
    }

    /**
     * Counts flags from from up to to, with to excluded.
     */
    private static int count(boolean[] moved, int from, int to) {
        int count = 0;
        for (int x = from; x < to; x++) {
            count += moved[x] ? 1 : 0;
        }
        return count;
    }

    @Test
    public void bodyShapeBulgesWhereDragged() {
        // Dragged to a quarter of the width, with a radius of 0.2 of it.
        boolean[] moved = shaped(new float[][]{{0.24f, 0.5f}, {0.25f, 0.5f}, {0.25f, 0.5f}},
                new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}, 2);
        int w = moved.length;
        // Changes must show near a quarter of the width and none in the right half.
        assertTrue(count(moved, w / 4 - 20, w / 4 + 20) > 5);
        assertEquals(0, count(moved, w / 2, w));
    }

    @Test
    public void tapThenRadiusWorksOnTheStartingBulgeInTheMiddle() {
        // A tap far to the right followed by a radius change must still act on the bulge's
        // starting place in the middle.
        boolean[] moved = shaped(new float[][]{{0.9f, 0.5f}, {0.9f, 0.5f}},
                new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}, 1);
        int w = moved.length;
        assertTrue(count(moved, w / 2 - 20, w / 2 + 20) > 5);
        // The last quarter, where the tap was, must stay unchanged.
        assertEquals(0, count(moved, w * 3 / 4, w));
    }

    @Test
    public void pinchKeepsTheBulgeWhereTheFirstFingerWentDown() {
        // Two fingers around the middle spread apart: the bulge stays at the first finger, 0.3 in.
        boolean[] moved = shaped(new float[][]{{0.3f, 0.5f}, {0.3f, 0.5f, 0.7f, 0.5f}, {0.1f, 0.5f, 0.9f, 0.5f}},
                new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                        MotionEvent.ACTION_MOVE}, 0);
        // Changes must show near 0.3 of the width and none from 0.8 on, although the second finger
        // ended at 0.9.
        int w = moved.length;
        assertTrue(count(moved, w * 3 / 10 - 20, w * 3 / 10 + 20) > 5);
        assertEquals(0, count(moved, w * 8 / 10, w));
    }
}
