/*
 * Central editing screen: shows the working bitmap, taken from the static NENICLRBYYR_Utils.bits
 * and scaled to the screen, and launches the slim, tall and shape tools for a result. Before each
 * launch, getFrameBitmap captures what the frame currently shows and stores it back into
 * Utils.bits. When a tool returns RESULT_OK, setLayout reads Utils.bits again, so the tools and
 * this screen exchange images only through that static field. setLayout also publishes the scaled
 * bitmap and its size in static fields (Finalbit, bWidth, bHeight and NENICLRBYYR_Utill.finalbmp).
 * Done opens NENICLRBYYR_PhotoEditor, and back returns to the main activity.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;

public class NENICLRBYYR_EditActivity extends Activity {
    /**
     * Request codes that tell onActivityResult which tool returned; all three lead to the same
     * reload.
     */
    public final static int RETURN_FROM_SLIM = 1;
    public final static int RETURN_FROM_TALL = 2;
    public final static int RETURN_FROM_SHAPE=3;
    private FrameLayout frame;
    private ImageView img;
    /**
     * Size of the scaled bitmap from the latest setLayout call, kept static so other classes can
     * read it.
     */
    public static int bHeight, bWidth;
    private RelativeLayout rel;
    private LinearLayout footer;
    ImageButton Slim;
    ImageButton Tall;
    ImageButton Shape;
    File GalleryFolder;
    String applicationName, path;
    /**
     * Scaled bitmap from the latest setLayout, shown in img and shared statically.
     */
    public static Bitmap Finalbit;
    ImageView done, back;
    Bitmap bmp;
    private DisplayMetrics displayMetrics;
    /**
     * Screen size in pixels, set in onCreate before setLayout, which uses these values to scale
     * the bitmap.
     */
    public static int w, h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.neniclrbyyr_activity_edit_new);
        // Keeps the display from sleeping while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // h and w must be set before setLayout runs at the next steps, or the bitmap would be
        // scaled against zero bounds.
        h = displayMetrics.heightPixels;
        w = displayMetrics.widthPixels;
        rel = (RelativeLayout) findViewById(R.id.rel);
        frame = (FrameLayout) findViewById(R.id.frame);
        img = (ImageView) findViewById(R.id.img);
        footer = (LinearLayout) findViewById(R.id.footer);
        Slim = (ImageButton) findViewById(R.id.slim);
        Tall = (ImageButton) findViewById(R.id.tall);
        Shape = (ImageButton) findViewById(R.id.shape);
        done = (ImageView) findViewById(R.id.donebtn);
        back = (ImageView) findViewById(R.id.back);
        // Needs NENICLRBYYR_Utils.bits to be set already; if it is null, Finalbit.getHeight() in
        // setLayout throws.
        setLayout();
        Slim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current on-screen result is stored in the shared field before the tool
                // starts, so the tool starts from what the user sees now.
                NENICLRBYYR_Utils.bits = getFrameBitmap();
                Intent intent = new Intent(NENICLRBYYR_EditActivity.this, NENICLRBYYR_SlimTrimActivity.class);
                startActivityForResult(intent, RETURN_FROM_SLIM);
            }
        });
        Tall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NENICLRBYYR_Utils.bits = getFrameBitmap();
                Intent intent = new Intent(NENICLRBYYR_EditActivity.this, NENICLRBYYR_MakeTallActivity.class);
                startActivityForResult(intent, RETURN_FROM_TALL);
            }
        });
        Shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NENICLRBYYR_Utils.bits = getFrameBitmap();
                Intent intent = new Intent(NENICLRBYYR_EditActivity.this, NENICLRBYYR_BodyShap.class);
                startActivityForResult(intent, RETURN_FROM_SHAPE);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NENICLRBYYR_EditActivity.this, NENICLRBYYR_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NENICLRBYYR_EditActivity.this, NENICLRBYYR_PhotoEditor.class);
              // This activity is not finished here, so it stays in the back stack beneath the
              // editor.
              startActivity(intent);

            }
        });
        setLayoutParam();
    }

    public void setLayout() {
        Finalbit = NENICLRBYYR_Utils.bits;
        // The bitmap is fitted to the screen width and the screen height minus 250 pixels; on a
        // 1080x1920 screen the bounds passed are 1080 by 1670.
        Finalbit = NENICLRBYYR_Utils.ResizeBitmap(Finalbit, w, h - 250);
        bHeight = Finalbit.getHeight();
        bWidth = Finalbit.getWidth();
        // The frame is sized exactly to the bitmap, so a capture of the frame in getFrameBitmap
        // has the bitmap's dimensions.
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(bWidth, bHeight);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relParams.setMargins(3, 3, 3, 3);
        frame.setLayoutParams(relParams);
        FrameLayout.LayoutParams flayParams = new FrameLayout.LayoutParams(bWidth, bHeight, Gravity.CENTER);
        img.setLayoutParams(flayParams);
        img.setImageBitmap(Finalbit);
        // The same bitmap is also handed to NENICLRBYYR_Utill.finalbmp, a separate class from
        // NENICLRBYYR_Utils.
        NENICLRBYYR_Utill.finalbmp = Finalbit;
    }

    /**
     * Captures the frame as drawn, including the image, by enabling the drawing cache and building
     * it now; postInvalidate only schedules a later redraw. The result is created from the cache
     * before destroyDrawingCache releases it, and the cache is then disabled again so normal
     * drawing is not affected.
     */
    public Bitmap getFrameBitmap() {
        frame.postInvalidate();
        frame.setDrawingCacheEnabled(true);
        frame.buildDrawingCache();
        final Bitmap bitmap = Bitmap.createBitmap(frame.getDrawingCache());
        frame.destroyDrawingCache();    // clear drawing cache
        frame.setDrawingCacheEnabled(false);    // disable drawing cache
        return bitmap;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled tool returns another result code, and the displayed image is left as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RETURN_FROM_SLIM:
                    setLayout();
                    break;
                case RETURN_FROM_TALL:
                    setLayout();
                    break;
                case RETURN_FROM_SHAPE:
                    setLayout();
                    break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity; the intent then brings up the main
        // activity with the task cleared.
        super.onBackPressed();
        Intent intent = new Intent(NENICLRBYYR_EditActivity.this,NENICLRBYYR_MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    void setLayoutParam() {

        // sizes are scaled from a 1080x1920 reference screen
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().heightPixels * 90 / 1920);
        layoutParams.gravity = Gravity.CENTER;
        back.setLayoutParams(layoutParams);
        done.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams
                (getResources().getDisplayMetrics().widthPixels * 120 / 1080, getResources().getDisplayMetrics().heightPixels * 120 / 1920);
        layoutParams1.gravity = Gravity.CENTER;
        Slim.setLayoutParams(layoutParams1);
        Tall.setLayoutParams(layoutParams1);
        Shape.setLayoutParams(layoutParams1);

    }
}
