/*
 * Runs the app's launcher activity in Robolectric and writes its screen to a PNG. The launch
 * intent comes from the package manager, so the test follows the manifest instead of naming an
 * activity class. setup then creates, starts and resumes the activity, and its decor view is drawn
 * into a bitmap of the same size.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: the activity that the manifest marks MAIN/LAUNCHER, under
 * Robolectric. The screen it shows is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class NENICLRBYYR_Start {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist, or
        // FileOutputStream throws.
        FileOutputStream out = new FileOutputStream("target/main-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
