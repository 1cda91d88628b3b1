/*
 * Checks the saved-work gallery and the single-picture screen against two JPEGs written before
 * each test into the folder named after the app inside NENICLRBYYR_Utils.storageDir. The tests
 * move between screens with Screens.next, which takes the intent the previous activity last
 * started and builds that activity from it. Each click must therefore start exactly the screen
 * named next. The two file fields keep the pictures so tests can compare paths and check deletion.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import static nine.caliberry.perfectbodyshapephotoeditor.Screens.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    private File older, newer;

    /**
     * Writes a 60x80 picture of one colour as a JPEG at quality 90 and stamps its modification
     * time, which the gallery test relies on for the order of the two files.
     */
    private File save(File folder, String name, int color, long modified) throws Exception {
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Set after the writes and the close, since writing would otherwise leave the current time
        // as the modification time.
        file.setLastModified(modified);
        return file;
    }

    /** Two pictures in the folder the photo editor saves into. */
    @Before
    public void saveTwo() throws Exception {
        // A main activity is set up here only as the context for the storage path and the app
        // name.
        NENICLRBYYR_MainActivity main = Robolectric.setupActivity(NENICLRBYYR_MainActivity.class);
        File folder = new File(NENICLRBYYR_Utils.storageDir(main), main.getString(R.string.app_name));
        folder.mkdirs();
        // The second file's time is larger, so it counts as newer; only the order of the two
        // values matters to the tests.
        older = save(folder, "IMG_1.jpg", Color.RED, 1000000000000L);
        newer = save(folder, "IMG_2.jpg", Color.BLUE, 1500000000000L);
    }

    /**
     * Opens the picture screen with the same "filepath" extra that the gallery's tap is checked to
     * pass, without going through the gallery.
     */
    private NENICLRBYYR_DisplayImage display(File file) {
        return Robolectric.buildActivity(NENICLRBYYR_DisplayImage.class,
                new Intent().putExtra("filepath", file.getAbsolutePath())).setup().get();
    }

    @Test
    public void gridListsSavedPicturesNewestFirstAndOpensTheTappedOne() {
        NENICLRBYYR_MainActivity main = Robolectric.setupActivity(NENICLRBYYR_MainActivity.class);
        main.findViewById(R.id.mywork).performClick();
        NENICLRBYYR_MyWork work = next(main, NENICLRBYYR_MyWork.class).get();
        GridView grid = (GridView) work.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The child count checks that both cells were actually laid out, not only counted by the
        // adapter.
        assertEquals(2, grid.getChildCount());
        // Position 1 is the second cell; with the newest first, that is the older picture, as the
        // next assertion checks.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        NENICLRBYYR_DisplayImage display = next(work, NENICLRBYYR_DisplayImage.class).get();
        assertEquals(older.getAbsolutePath(), display.getIntent().getStringExtra("filepath"));
        display.findViewById(R.id.btnback).performClick();
        // Back is expected to start the gallery again rather than only finish; next fails if it
        // starts anything else.
        next(display, NENICLRBYYR_MyWork.class);
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        // Cleared first, because FileProvider would otherwise reuse roots cached for an earlier
        // test's folders.
        Screens.forgetProviderRoots();
        NENICLRBYYR_DisplayImage display = display(newer);
        display.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(display.getString(R.string.app_name)));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading through the content resolver shows the uri leads to the real file; the buffer is
        // one byte longer than the file, and the copy is cut to the count actually read.
        InputStream in = display.getContentResolver().openInputStream(uri);
        byte[] bytes = new byte[(int) newer.length() + 1];
        int read = in.read(bytes);
        in.close();
        assertArrayEquals(Files.readAllBytes(newer.toPath()), java.util.Arrays.copyOf(bytes, read));
    }

    @Test
    public void deleteOnlyAfterYes() {
        NENICLRBYYR_DisplayImage display = display(newer);
        display.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(newer.exists());
        assertNull(shadowOf(display).getNextStartedActivity());

        // Asking again and answering yes must delete the file and return to the main screen.
        display.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(newer.exists());
        next(display, NENICLRBYYR_MainActivity.class);
    }
}
