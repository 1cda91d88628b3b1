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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** The first column of this colour in row y, and the column after its last. */
    private static int[] span(Bitmap bitmap, int y, int color) {
        int[] span = {-1, -1};
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, y) == color) {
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
        NENICLRBYYR_EditActivity edit = Screens.edit(Screens.stripes(200, 300, Color.RED, Color.GREEN, Color.BLUE));
        edit.findViewById(R.id.slim).performClick();
        NENICLRBYYR_SlimTrimActivity slim = next(edit, NENICLRBYYR_SlimTrimActivity.class).get();
        Bitmap before = NENICLRBYYR_Utils.bits;
        int y = before.getHeight() / 2, red = run(before, y, Color.RED), green = run(before, y, Color.GREEN);
        // Mark exactly the green band: each handle dragged from its place to an edge of it.
        int[] band = span(before, y, Color.GREEN);
        drag(slim.findViewById(R.id.thumbLeft), before.getWidth() / 3, 0, band[0], 0);
        drag(slim.findViewById(R.id.thumbRight), before.getWidth() * 2 / 3, 0, band[1], 0);
        ((SeekBar) slim.findViewById(R.id.seek1)).setProgress(100);
        slim.findViewById(R.id.btnApply).performClick();
        returnResult(edit, slim);

        Bitmap after = NENICLRBYYR_Utils.bits;
        assertEquals(before.getWidth() - green / 2, after.getWidth());
        assertEquals(green - green / 2, run(after, y, Color.GREEN));
        assertEquals(red, run(after, y, Color.RED));
        assertEquals(run(before, y, Color.BLUE), run(after, y, Color.BLUE));
        assertEquals(after.getWidth() / (float) after.getHeight(),
                NENICLRBYYR_EditActivity.bWidth / (float) NENICLRBYYR_EditActivity.bHeight, 0.01f);
    }

    @Test
    public void slimBackLeavesThePicture() {
        NENICLRBYYR_EditActivity edit = Screens.edit(Screens.stripes(200, 300, Color.RED, Color.GREEN, Color.BLUE));
        Bitmap shown = NENICLRBYYR_EditActivity.Finalbit;
        edit.findViewById(R.id.slim).performClick();
        NENICLRBYYR_SlimTrimActivity slim = next(edit, NENICLRBYYR_SlimTrimActivity.class).get();
        ((SeekBar) slim.findViewById(R.id.seek1)).setProgress(100);
        slim.findViewById(R.id.btnBack).performClick();
        assertTrue(slim.isFinishing());
        returnResult(edit, slim);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(slim).getResultCode());
        assertSame(shown, NENICLRBYYR_EditActivity.Finalbit);
    }

    @Test
    public void tallStretchesTheMiddleStrip() {
        NENICLRBYYR_EditActivity edit = Screens.edit(Screens.stripes(100, 300, Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA));
        edit.findViewById(R.id.tall).performClick();
        NENICLRBYYR_MakeTallActivity tall = next(edit, NENICLRBYYR_MakeTallActivity.class).get();
        // Cut at 60 (top handle) and 170 (bottom handle dragged to 150, the cut trails it by 20).
        drag(tall.findViewById(R.id.thumbToplay), 0, 100, 0, 160);
        drag(tall.findViewById(R.id.thumbBottomlay), 0, 0, 0, 150);
        Bitmap before = tall.getFrameBitmap();
        tall.findViewById(R.id.mainbtn).performClick();
        ((SeekBar) tall.findViewById(R.id.seek1)).setProgress(40);
        Screens.idle();
        tall.findViewById(R.id.btnApply).performClick();
        returnResult(edit, tall);

        Bitmap after = NENICLRBYYR_Utils.bits;
        int w = before.getWidth(), h = before.getHeight();
        assertEquals(w, after.getWidth());
        assertEquals(h + 20, after.getHeight());
        assertTrue(Bitmap.createBitmap(before, 0, 0, w, 60).sameAs(Bitmap.createBitmap(after, 0, 0, w, 60)));
        assertTrue(Bitmap.createBitmap(before, 0, 170, w, h - 170).sameAs(Bitmap.createBitmap(after, 0, 190, w, h - 170)));
        assertEquals(after.getWidth() / (float) after.getHeight(),
                NENICLRBYYR_EditActivity.bWidth / (float) NENICLRBYYR_EditActivity.bHeight, 0.01f);
    }

    @Test
    public void bodyShapeBulgesWhereDragged() {
        NENICLRBYYR_EditActivity edit = Screens.edit(Screens.stripes(10, 600, Color.BLACK, Color.WHITE, Color.BLACK,
                Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE));
        Bitmap before = edit.getFrameBitmape();
        edit.findViewById(R.id.shape).performClick();
        NENICLRBYYR_BodyShap shape = next(edit, NENICLRBYYR_BodyShap.class).get();
        android.view.View image = shape.findViewById(R.id.image);
        float x = image.getWidth() / 4f, y = image.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        shape.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 5, y, 0));
        shape.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        shape.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ((SeekBar) shape.findViewById(R.id.seek)).setProgress(2);
        shape.findViewById(R.id.done).performClick();
        returnResult(edit, shape);

        Bitmap after = NENICLRBYYR_Utils.bits;
        int w = before.getWidth(), h = before.getHeight(), moved = 0;
        for (int i = -20; i <= 20; i++) {
            moved += after.getPixel(w / 4 + i, h / 2) != before.getPixel(w / 4 + i, h / 2) ? 1 : 0;
        }
        assertTrue(moved > 5);
        assertEquals(before.getPixel(w * 3 / 4, h / 2), after.getPixel(w * 3 / 4, h / 2));
        assertEquals(before.getPixel(w / 4, 5), after.getPixel(w / 4, 5));
    }
}
