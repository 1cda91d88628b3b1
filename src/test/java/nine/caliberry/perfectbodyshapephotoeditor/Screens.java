/*
 * Helpers the tests share to move between screens, run posted work, build test pictures, compare
 * colours loosely and send synthetic touches. Navigation works on intents Robolectric recorded:
 * next and returnResult each take the next intent an activity started, so each recorded start can
 * be used only once and in order. GalleryDecode is a shadow for MediaStore.Images.Media that makes
 * getBitmap return the actual picture behind a uri.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Moves between the app's screens the way the host does, for the tests. */
class Screens {

    /** Robolectric's own MediaStore shadow hands back a blank 100x100 bitmap; decode the picture. */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryDecode {
        /**
         * Opens the uri through the given resolver and decodes it; a stream that cannot be decoded
         * gives null, and a uri that cannot be opened throws.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            InputStream in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        }
    }

    /** FileProvider keeps its roots in a static cache, while Robolectric gives each test new folders. */
    static void forgetProviderRoots() throws Exception {
        // sCache is a private static field of the support library's FileProvider; the lookup
        // throws if the field is absent.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is static, so once access is opened it is read with a null owner.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idle() {
        // Runs everything posted to the main looper so far, such as handler messages and view
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that from last started, checking that it is of that class. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Consumes the recorded intent; if nothing was started, it is null and the next line
        // fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The same intent is passed so the new screen sees the extras it was started with; setup
        // takes it through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Hands the finished child's result back to the parent that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        // Matches the result to the parent's last startActivityForResult call, so the parent must
        // have started the child for a result and the child must already have set its result.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The Edit screen as the crop screen leaves it, with this picture in NENICLRBYYR_Utils.bits. */
    static NENICLRBYYR_EditActivity edit(Bitmap picture) {
        // Set before the build, since the activity is created inside it.
        NENICLRBYYR_Utils.bits = picture;
        NENICLRBYYR_EditActivity edit = Robolectric.buildActivity(NENICLRBYYR_EditActivity.class).setup().get();
        idle();
        return edit;
    }

    /** Columns of colours, left to right, each 'width' wide. */
    static Bitmap stripes(int width, int height, int... colors) {
        // Total width is width times the number of colours: stripes(300, 200, a, b) is 600x200
        // with a at x 0 to 299.
        Bitmap bitmap = Bitmap.createBitmap(width * colors.length, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < height; y++) {
                // x / width picks the stripe: x 450 with width 300 gives index 1.
                bitmap.setPixel(x, y, colors[x / width]);
            }
        }
        return bitmap;
    }

    /** Each channel within 8 of the expected one (JPEG and scaling blur a little). */
    static void assertColor(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 reach blue, green, red and alpha; each channel must lie within 8,
        // so 228 passes against 221 and fails against 219.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >>> shift & 0xFF, actual >>> shift & 0xFF, 8);
        }
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sent straight to the view, so x and y are in that view's own coordinates; metaState is
        // 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returned to the pool once dispatch ends.
        event.recycle();
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        // Only one move is sent, so a handler sees the whole distance as a single jump.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }
}
