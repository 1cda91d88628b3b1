/*
 * Lets the user tune the contrast, brightness, saturation and sharpness of the bitmap held in
 * NENICLRBYYR_PhotoEditor.edBitmap, applying one GPU filter at a time, and writes the rendered
 * result back to that same static field when Done is pressed. onCreate shows the bitmap in a
 * GPUImageView and also in a hidden plain ImageView that keeps the unedited picture for the
 * compare button. When a slider is touched, its listener may first turn the current rendered image
 * into plain pixels in a fresh GPUImageView, then switches to its own filter type. Drag progress
 * then flows through the shared mFilterAdjuster. The four boolean flags record which slider was
 * released last, so that dragging the same slider again keeps tuning one filter instead of
 * stacking another copy of it.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class NENICLRBYYR_CBSSActivity extends Activity {
    GPUImageView image;
    ImageView image1;
    TextView headertext,cotext,brtext,satext,shtext;
    Typeface ttf;
    RelativeLayout rel;
    SeekBar coseek,brseek,saseek,shseek;
    Bitmap bitmap;
    ImageButton done;
    Button compare;
    /**
     * Each flag is true when touching its slider must first bake the current result into a new
     * view. A slider's onStopTrackingTouch sets its own flag false and the other three true. All
     * four start true, so the first touch on any slider bakes the untouched image.
     */
    Boolean brbool = true,cobool = true,sabool = true,shbool = true;
    /**
     * The filter currently set on image. It stays null until the first slider touch.
     */
    private GPUImageFilter mFilter;
    /**
     * Maps a slider's progress to the current filter's parameter. It is replaced together with
     * mFilter and stays null until the first touch, so progress events before then only re-render.
     */
    private NENICLRBYYR_GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.neniclrbyyr_activity_cbss);
        image = (GPUImageView)findViewById(R.id.gpuimage);
        rel = (RelativeLayout)findViewById(R.id.rel);
        coseek = (SeekBar)findViewById(R.id.coseek);
        brseek = (SeekBar)findViewById(R.id.brseek);
        saseek = (SeekBar)findViewById(R.id.saseek);
        shseek = (SeekBar)findViewById(R.id.shseek);
        done = (ImageButton)findViewById(R.id.done);
        compare = (Button)findViewById(R.id.compare);
        image1 = (ImageView)findViewById(R.id.image1);

        // The sliders are set to their midpoint before the listeners are attached further down, so
        // these calls fire no progress callbacks.
        coseek.setProgress(50);
        brseek.setProgress(50);
        saseek.setProgress(50);
        shseek.setProgress(50);
        headertext = (TextView)findViewById(R.id.headertext);
        cotext = (TextView)findViewById(R.id.cotext);
        brtext = (TextView)findViewById(R.id.brtext);
        satext = (TextView)findViewById(R.id.satext);
        shtext = (TextView)findViewById(R.id.shtext);
        ttf = Typeface.createFromAsset(getAssets(),
                "open-sans.semibold.ttf");

        headertext.setTypeface(ttf);
        compare.setTypeface(ttf);
        cotext.setTypeface(ttf);
        brtext.setTypeface(ttf);
        satext.setTypeface(ttf);
        shtext.setTypeface(ttf);
        // The static bitmap must already be set by the caller, because its width and height are
        // read straight away.
        bitmap=NENICLRBYYR_PhotoEditor.edBitmap;
        // The ratio is width over height. For example, a 1200x1600 bitmap gives 0.75, so the view
        // keeps the picture's proportions.
        image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
        image.setImage(bitmap);

        // image1 keeps the original, unfiltered pixels. It stays invisible until the compare
        // button is pressed.
        image1.setImageBitmap(bitmap);
        image1.setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_bck).setOnClickListener(new Back());
        coseek.setOnSeekBarChangeListener(new Coseek());
        brseek.setOnSeekBarChangeListener(new Brseek());
        saseek.setOnSeekBarChangeListener(new Saseek());
        shseek.setOnSeekBarChangeListener(new Shseek());
        done.setOnClickListener(new Done());
        compare.setOnTouchListener(new Compare());
        setLayout();
    }
    class Back implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
    class Coseek implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The adjuster is null before the first touch. Either way the view is re-rendered so
            // that the new value shows.
            if(mFilterAdjuster != null) {
                mFilterAdjuster.adjust(progress);
            }
            image.requestRender();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // This is the bake step. capture() renders the view with its active filter into a
            // bitmap. The old view is then removed and a new filter-free GPUImageView shows that
            // bitmap, so the previous slider's effect is kept as pixels under the next filter.
            if(cobool){
                Bitmap b = null;
                try {
                    b = image.capture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // rel is emptied entirely, so it is expected to hold only the image view.
                rel.removeAllViews();
                // The image field is reassigned, so later renders and the Done capture go to this
                // new view.
                image = new GPUImageView(getApplicationContext());
                image.setRatio((float) b.getWidth() / b.getHeight());
                image.setImage(b);
                image.requestRender();
                rel.addView(image);
            }
            // After a bake the previous filter is of a different class, so switchFilterTo installs
            // a fresh contrast filter on the new view. Without a bake, the same class means the
            // existing filter and its adjuster are kept.
            switchFilterTo(NENICLRBYYR_GPUImageFilterTools.createFilterForType(NENICLRBYYR_CBSSActivity.this,
                    NENICLRBYYR_GPUImageFilterTools.FilterType.CONTRAST));
            image.requestRender();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Once contrast is released, touching it again skips the bake and keeps adjusting the
            // same filter. Touching any other slider bakes the contrast result first.
            cobool = false;
            brbool = true;
            sabool = true;
            shbool = true;
        }
    }
    class Done implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // The capture includes the active filter. The result replaces the shared bitmap
                // for whatever screen reopens after finish(). On InterruptedException the screen
                // stays open.
                NENICLRBYYR_PhotoEditor.edBitmap = image.capture();
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    class Compare implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressing shows the original picture over the edited one, and lifting hides it again.
            // Returning true consumes the touch, so the ACTION_UP reaches this listener.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    image1.setVisibility(View.VISIBLE);
                    break;

                case MotionEvent.ACTION_UP:
                    image1.setVisibility(View.INVISIBLE);
                    break;
            }

            return true;
        }

    }
    /**
     * Same bake-then-switch flow as the contrast slider, but for sharpen. It clears shbool on
     * release.
     */
    class Shseek implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(mFilterAdjuster != null) {
                mFilterAdjuster.adjust(progress);
            }
            image.requestRender();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if(shbool){
                Bitmap b = null;
                try {
                    b = image.capture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rel.removeAllViews();
                image = new GPUImageView(getApplicationContext());
                image.setRatio((float) b.getWidth() / b.getHeight());
                image.setImage(b);
                image.requestRender();
                rel.addView(image);
            }
            switchFilterTo(NENICLRBYYR_GPUImageFilterTools.createFilterForType(NENICLRBYYR_CBSSActivity.this,
                    NENICLRBYYR_GPUImageFilterTools.FilterType.SHARPEN));
            image.requestRender();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            cobool = true;
            brbool = true;
            sabool = true;
            shbool = false;
        }
    }
    /**
     * Same bake-then-switch flow as the contrast slider, but for saturation. It clears sabool on
     * release.
     */
    class Saseek implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(mFilterAdjuster != null) {
                mFilterAdjuster.adjust(progress);
            }
            image.requestRender();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if(sabool){
                Bitmap b = null;
                try {
                    b = image.capture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rel.removeAllViews();
                image = new GPUImageView(getApplicationContext());
                image.setRatio((float) b.getWidth() / b.getHeight());
                image.setImage(b);
                image.requestRender();
                rel.addView(image);
            }
            switchFilterTo(NENICLRBYYR_GPUImageFilterTools.createFilterForType(NENICLRBYYR_CBSSActivity.this,
                    NENICLRBYYR_GPUImageFilterTools.FilterType.SATURATION));
            image.requestRender();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            cobool = true;
            brbool = true;
            sabool = false;
            shbool = true;
        }
    }
    /**
     * Same bake-then-switch flow as the contrast slider, but for brightness. It clears brbool on
     * release.
     */
    class Brseek implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(mFilterAdjuster != null) {
                mFilterAdjuster.adjust(progress);
            }
            image.requestRender();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if(brbool){
                Bitmap b = null;
                try {
                    b = image.capture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rel.removeAllViews();
                image = new GPUImageView(getApplicationContext());
                image.setRatio((float) b.getWidth() / b.getHeight());
                image.setImage(b);
                image.requestRender();
                rel.addView(image);
            }
            switchFilterTo(NENICLRBYYR_GPUImageFilterTools.createFilterForType(NENICLRBYYR_CBSSActivity.this,
                    NENICLRBYYR_GPUImageFilterTools.FilterType.BRIGHTNESS));
            image.requestRender();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            cobool = true;
            brbool = false;
            sabool = true;
            shbool = true;
        }
    }
    /**
     * The filter and adjuster are replaced only when no filter is set yet, or when the new filter
     * has a different class. For example, after contrast, a brightness filter is swapped in. A
     * second contrast filter is dropped, so the current contrast level is not reset. A null filter
     * is ignored once a filter exists.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            image.setFilter(mFilter);
            mFilterAdjuster = new NENICLRBYYR_GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }
    void setLayout(){
        // Scales the back and done buttons from a 90 px base on a 1080x1920 design. For example, a
        // 720x1280 screen gives 90*720/1080 = 60 by 90*1280/1920 = 60 px, using integer division
        // after the multiply.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(90 * (getResources().getDisplayMetrics().widthPixels)/1080, 90 * (getResources().getDisplayMetrics().heightPixels)/1920);
        parms.gravity = Gravity.CENTER;
        findViewById(R.id.btn_bck).setLayoutParams(parms);
        done.setLayoutParams(parms);
    }
}
