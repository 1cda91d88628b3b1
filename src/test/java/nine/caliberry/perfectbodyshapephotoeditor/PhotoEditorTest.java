/*
 * Drives the photo editor as a user reaches it: a 600x200 picture, grey on the left half and
 * orange on the right, goes into the Edit screen, whose Done starts the editor. The edited picture
 * is read from the static NENICLRBYYR_PhotoEditor.edBitmap. The adjust and orientation screens are
 * expected to replace it on Done and leave it as the same object on back. shown() pauses and
 * resumes the editor before reading its ImageView, so whatever the editor refreshes on resume is
 * in place. Sticker tests tap a strip button, run the main looper so the RecyclerView fills, then
 * tap an item, which must add an ImageView to the frame layout.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import static nine.caliberry.perfectbodyshapephotoeditor.Screens.assertColor;
import static nine.caliberry.perfectbodyshapephotoeditor.Screens.drag;
import static nine.caliberry.perfectbodyshapephotoeditor.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * Grey has equal channels, so a brightness change can be checked as 100 plus the added amount
     * on each.
     */
    private static final int GREY = Color.rgb(100, 100, 100);

    /** The photo editor as the Edit screen's Done starts it. */
    private ActivityController<NENICLRBYYR_PhotoEditor> editor() {
        // Two 300-wide stripes give 600x200, grey for x below 300 and orange from 300 on.
        NENICLRBYYR_EditActivity edit = Screens.edit(Screens.stripes(300, 200, GREY, Color.rgb(200, 100, 50)));
        edit.findViewById(R.id.donebtn).performClick();
        return next(edit, NENICLRBYYR_PhotoEditor.class);
    }

    /**
     * Pause then resume makes the editor pass through onResume again before its displayed bitmap
     * is read; the cast fails unless the ImageView holds a BitmapDrawable.
     */
    private static Bitmap shown(ActivityController<NENICLRBYYR_PhotoEditor> editor) {
        editor.pause().resume();
        return ((BitmapDrawable) ((ImageView) editor.get().findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    @Test
    public void adjustBrightensAndCompareShowsTheOriginalWhileHeld() {
        ActivityController<NENICLRBYYR_PhotoEditor> editor = editor();
        editor.get().findViewById(R.id.adjust).performClick();
        NENICLRBYYR_CBSSActivity adjust = next(editor.get(), NENICLRBYYR_CBSSActivity.class).get();
        SeekBar brightness = (SeekBar) adjust.findViewById(R.id.brseek);
        // setProgress from code does not call onStartTrackingTouch, so the test calls it first, as
        // a finger on the bar would.
        shadowOf(brightness).getOnSeekBarChangeListener().onStartTrackingTouch(brightness);
        brightness.setProgress(75);
        View original = adjust.findViewById(R.id.image1);
        // Holding compare must show the original view, and letting go must hide it again.
        Screens.touch(adjust.findViewById(R.id.compare), MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(View.VISIBLE, original.getVisibility());
        Screens.touch(adjust.findViewById(R.id.compare), MotionEvent.ACTION_UP, 0, 0);
        assertEquals(View.INVISIBLE, original.getVisibility());
        adjust.findViewById(R.id.done).performClick();
        assertTrue(adjust.isFinishing());

        // Brightness at 75 adds a quarter of the range, half of 255, to every channel.
        Bitmap shown = shown(editor);
        // A quarter of the width lies inside the grey half at any display scale; 100 plus about
        // 128 gives 228, and assertColor allows 8 either way.
        int pixel = shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
        assertColor(Color.rgb(228, 228, 228), pixel);
    }

    @Test
    public void orientationTurnsOnDoneAndBackDiscards() {
        ActivityController<NENICLRBYYR_PhotoEditor> editor = editor();
        // Kept as a reference so the back case can be checked for identity, not only for equal
        // pixels.
        Bitmap start = NENICLRBYYR_PhotoEditor.edBitmap;
        editor.get().findViewById(R.id.orientation).performClick();
        NENICLRBYYR_OrientationActivity turn = next(editor.get(), NENICLRBYYR_OrientationActivity.class).get();
        turn.findViewById(R.id.leftrotate).performClick();
        // Back after a rotation must keep the editor's bitmap as the very same object.
        turn.findViewById(R.id.btn_bck).performClick();
        assertSame(start, NENICLRBYYR_PhotoEditor.edBitmap);

        editor.get().findViewById(R.id.orientation).performClick();
        turn = next(editor.get(), NENICLRBYYR_OrientationActivity.class).get();
        turn.findViewById(R.id.leftrotate).performClick();
        turn.findViewById(R.id.done).performClick();
        Bitmap turned = NENICLRBYYR_PhotoEditor.edBitmap;
        // A quarter turn swaps the sides: 600x200 becomes 200x600.
        assertEquals(start.getHeight(), turned.getWidth());
        assertEquals(start.getWidth(), turned.getHeight());
        // A quarter turn to the left puts the left (grey) half below.
        assertEquals(GREY, turned.getPixel(turned.getWidth() / 2, turned.getHeight() - 10));
        Bitmap shown = shown(editor);
        // The shown bitmap must also be portrait after pause and resume.
        assertTrue(shown.getHeight() > shown.getWidth());

        // Flipped (grey on top), turned a quarter to the right (grey right), mirrored (grey left).
        editor.get().findViewById(R.id.orientation).performClick();
        turn = next(editor.get(), NENICLRBYYR_OrientationActivity.class).get();
        // All three taps come before a single Done, which must carry their combined effect.
        turn.findViewById(R.id.verticalflip).performClick();
        turn.findViewById(R.id.rightrotate).performClick();
        turn.findViewById(R.id.horizontalflip).performClick();
        turn.findViewById(R.id.done).performClick();
        turned = NENICLRBYYR_PhotoEditor.edBitmap;
        // Sampling 10 px in from each side keeps clear of the boundary between the halves and of
        // edge blur.
        assertEquals(GREY, turned.getPixel(10, turned.getHeight() / 2));
        assertEquals(Color.rgb(200, 100, 50), turned.getPixel(turned.getWidth() - 10, turned.getHeight() / 2));
    }

    @Test
    public void everyStripPutsItsOwnSticker() throws Exception {
        NENICLRBYYR_PhotoEditor editor = editor().get();
        android.view.ViewGroup frame = (android.view.ViewGroup) editor.findViewById(R.id.frame);
        // Folder names and buttons are paired by index; each folder must hold at least two assets,
        // since item 1 is tapped.
        String[] folders = {"ABS", "ALL", "Animal", "Crown", "Flower", "Love"};
        int[] buttons = {R.id.abs, R.id.all, R.id.animal, R.id.crown, R.id.flower, R.id.love};
        for (int i = 0; i < 6; i++) {
            editor.findViewById(buttons[i]).performClick();
            // Runs posted work so the RecyclerView holds the new folder's items before one is
            // tapped.
            Screens.idle();
            ((RecyclerView) editor.findViewById(R.id.recycler)).getChildAt(1).performClick();
            // The frame starts with one child and each tap adds one sticker, so after tap i
            // (counting from 0) it has i + 2 children and the newest sits at i + 1.
            assertEquals(i + 2, frame.getChildCount());
            Bitmap sticker = ((BitmapDrawable) ((ImageView) frame.getChildAt(i + 1)).getDrawable()).getBitmap();
            // This relies on the strip listing a folder in the order AssetManager.list returns.
            String name = editor.getAssets().list(folders[i])[1];
            assertTrue(sticker.sameAs(BitmapFactory.decodeStream(editor.getAssets().open(folders[i] + "/" + name))));
        }
    }

    @Test
    public void stickerIsPlacedDraggedAndSaved() {
        NENICLRBYYR_PhotoEditor editor = editor().get();
        editor.findViewById(R.id.abs).performClick();
        Screens.idle();
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.recycler);
        // The ABS folder is expected to hold exactly two stickers.
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.getChildAt(0).performClick();
        Screens.idle();
        View frame = editor.findViewById(R.id.frame);
        // Touch coordinates are in the sticker's own space, so this moves it 200 px to the right
        // of where it was placed.
        drag(((android.view.ViewGroup) frame).getChildAt(1), 0, 0, 200, 0);
        editor.findViewById(R.id.save).performClick();

        // Save must open the picture screen, whose filepath extra names the written JPEG.
        String path = next(editor, NENICLRBYYR_DisplayImage.class).get().getIntent().getStringExtra("filepath");
        File saved = new File(path);
        assertTrue(saved.getParentFile().getName().equals(editor.getString(R.string.app_name)));
        Bitmap jpeg = BitmapFactory.decodeFile(path);
        // The JPEG matches the frame's size, so it holds what the frame shows, not the edited
        // bitmap at its own size.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        int cx = jpeg.getWidth() / 2, cy = jpeg.getHeight() / 2;
        // The ABS sticker (orange) sits 200 px right of the middle; the middle shows the picture.
        assertColor(Color.rgb(0xFF, 0x70, 0x43), jpeg.getPixel(cx + 200, cy));
        // 20 px right of the middle is inside the orange half and clear of the sticker; half of cx
        // lies in the grey half.
        assertColor(Color.rgb(200, 100, 50), jpeg.getPixel(cx + 20, cy));
        assertColor(GREY, jpeg.getPixel(cx / 2, cy));
    }
}
