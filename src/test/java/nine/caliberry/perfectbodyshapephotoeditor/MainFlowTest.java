/*
 * End-to-end Robolectric runs from the main screen into the crop screen. They cover a picked
 * gallery picture cropped and handed on to Edit, a missing or unreadable pick, and a camera
 * capture with a rotation tag. Each test clicks the real buttons and answers the started activity
 * with a result, as the picker or camera would. It then checks the shared NENICLRBYYR_Utils state
 * and the pixels on the next screen. The helper picture has a red top half and a blue bottom half,
 * so orientation and crop position show in single pixels.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import static nine.caliberry.perfectbodyshapephotoeditor.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.GalleryDecode.class)
public class MainFlowTest {

    /** Red above blue, saved as the given format. */
    private File picture(String name, Bitmap.CompressFormat format) throws Exception {
        // 400x200 with a sharp colour split at row 100. PNG keeps it exact, while JPEG keeps it
        // only approximately.
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int y = 100; y < 200; y++) {
            for (int x = 0; x < 400; x++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(format, 100, out);
        out.close();
        return file;
    }

    @Test
    public void galleryPictureCroppedInRatioReachesEdit() throws Exception {
        // Runs AsyncTask work immediately on the calling thread instead of queuing it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NENICLRBYYR_MainActivity main = Robolectric.setupActivity(NENICLRBYYR_MainActivity.class);
        main.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(picture("pick.png", Bitmap.CompressFormat.PNG));
        // The result carries the file URI as its data, as a gallery app returns it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, NENICLRBYYR_Utils.selectedImageUri);

        NENICLRBYYR_Crop_ImageActivity crop = next(main, NENICLRBYYR_Crop_ImageActivity.class).get();
        crop.findViewById(R.id.button3_4).performClick();
        crop.findViewById(R.id.btnDone).performClick();
        Screens.idle();
        // 400x200 is shown as 1800x900; its largest centred 3:4 part is 675x900, half red, half blue.
        assertEquals(675, NENICLRBYYR_Utils.bits.getWidth());
        assertEquals(900, NENICLRBYYR_Utils.bits.getHeight());
        NENICLRBYYR_EditActivity edit = next(crop, NENICLRBYYR_EditActivity.class).get();
        // Checking 675 / 900 = 0.75 within 0.01 allows for rounding when Edit fits the crop to the
        // screen.
        assertEquals(3 / 4f, NENICLRBYYR_EditActivity.bWidth / (float) NENICLRBYYR_EditActivity.bHeight, 0.01f);
        Bitmap shown = edit.getFrameBitmap();
        // A quarter and three quarters of the way down the middle column fall well inside the red
        // and blue halves.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 4));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 3 / 4));
        edit.findViewById(R.id.back).performClick();
        next(edit, NENICLRBYYR_MainActivity.class);
    }

    @Test
    public void missingOrUndecodableGalleryPictureClosesTheCropScreen() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.png");
        Files.write(junk.toPath(), "not a picture".getBytes());
        // First a URI to a file that does not exist, then a file of text bytes with a .png name;
        // both must leave the crop screen finishing.
        for (File picked : new File[]{new File(junk.getParent(), "gone.png"), junk}) {
            NENICLRBYYR_MainActivity main = Robolectric.setupActivity(NENICLRBYYR_MainActivity.class);
            main.findViewById(R.id.gallery).performClick();
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            assertTrue(next(main, NENICLRBYYR_Crop_ImageActivity.class).get().isFinishing());
        }
    }

    @Test
    public void cameraPictureTurnedUprightAndBackGoesToMain() throws Exception {
        Screens.forgetProviderRoots();
        NENICLRBYYR_MainActivity main = Robolectric.setupActivity(NENICLRBYYR_MainActivity.class);
        main.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test plays the camera app: it writes a JPEG turned by its EXIF tag into the given URI.
        File taken = picture("taken.jpg", Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(taken.getAbsolutePath());
        // ORIENTATION_ROTATE_90 tells a reader to turn the picture a quarter clockwise to show it
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // This is the URI the main screen put in EXTRA_OUTPUT; the test writes to it through the
        // content resolver, as a camera app would.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        OutputStream out = main.getContentResolver().openOutputStream(output);
        out.write(Files.readAllBytes(taken.toPath()));
        out.close();
        // Null data is enough, since the camera branch of onActivityResult never reads data.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertNull(NENICLRBYYR_Utils.selectedImageUri);

        NENICLRBYYR_Crop_ImageActivity crop = next(main, NENICLRBYYR_Crop_ImageActivity.class).get();
        // Turned a quarter clockwise: upright and tall, the red top now on the right.
        assertEquals(900, crop.bmp.getWidth());
        assertEquals(1800, crop.bmp.getHeight());
        // Thresholds are used, not exact colours, because JPEG compression shifts pixel values.
        // Column 800 is in the right half and column 100 in the left.
        assertTrue(Color.red(crop.bmp.getPixel(800, 900)) > 200 && Color.blue(crop.bmp.getPixel(100, 900)) > 200);
        crop.findViewById(R.id.btnback).performClick();
        next(crop, NENICLRBYYR_MainActivity.class);
    }
}
