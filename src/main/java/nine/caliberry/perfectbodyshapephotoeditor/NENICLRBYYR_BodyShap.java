/*
 * Lets the user warp the shared image in NENICLRBYYR_Utils.bits with a GPU bulge filter: a drag
 * moves the bulge centre, a pinch changes its radius, and a seek bar sets the radius once the
 * screen has been touched. Touch pixels are divided by the view size to get the 0..1 centre the
 * filter takes, and each change builds a new filter and requests a render. Done captures the
 * rendered view back into NENICLRBYYR_Utils.bits and finishes; back goes to
 * NENICLRBYYR_EditActivity. The image must already be in NENICLRBYYR_Utils.bits when onCreate
 * runs.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class NENICLRBYYR_BodyShap extends Activity {
    /**
     * Starting bulge radius before any pinch; onScale keeps later values between 0.1 and 0.75.
     */
    private static final float DEFAULT_SCALE_FACTOR = 0.25f;
    /**
     * Marks that no pointer is tracked, after an up or cancel.
     */
    private static final int INVALID_POINTER_ID = -1;
    ImageView btnback;
    ImageView btndone;
    InterstitialAd entryInterstitialAd;
    LinearLayout lin;
    private GPUImageFilter mFilter;
    private GPUImageView mGPUImageView;
    private ScaleGestureDetector mScaleDetector;
    RelativeLayout relsave;
    SeekBar seek;
    int shortLength;
    Toolbar toolbar;
    /**
     * Running sum of drag offsets in pixels.
     */
    private float mPosX;
    private float mPosY;
    /**
     * Pointer id, not index, of the finger that steers the bulge; ids stay fixed while indexes
     * shift as other fingers lift.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    private String mCurrentImagePath = null;
    /**
     * 0.5 is the normalised centre. After the first touch these fields hold raw pixel coordinates,
     * which updateFilterScale normalises as updateFilterCenter does.
     */
    private float mLastTouchX = 0.5f;
    private float mLastTouchY = 0.5f;
    private float mScaleFactor = DEFAULT_SCALE_FACTOR;
    boolean createflag = false;
    /**
     * Set by the first touch event; until then the seek bar leaves the filter alone.
     */
    boolean touched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.neniclrbyyr_activity_bodyshape);
        this.entryInterstitialAd = new InterstitialAd(this);
        this.entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        this.entryInterstitialAd.loadAd(new AdRequest.Builder().build());
        this.mGPUImageView = (GPUImageView) findViewById(R.id.image);
        this.mFilter = new GPUImageBulgeDistortionFilter();
        this.mScaleDetector = new ScaleGestureDetector(getBaseContext(), new ScaleListener());
        this.seek = (SeekBar) findViewById(R.id.seek);
        this.mGPUImageView.setImage(NENICLRBYYR_Utils.bits);
        this.mGPUImageView.setFilter(this.mFilter);
        this.lin = (LinearLayout) findViewById(R.id.lin);
        this.btnback = (ImageView) findViewById(R.id.back);
        this.btndone = (ImageView) findViewById(R.id.done);
        this.relsave = (RelativeLayout) findViewById(R.id.relsave);
        // Ten steps: progress p gives radius p*0.1, so 3 gives 0.3 and 10 gives 1.0, while
        // progress 0 changes nothing.
        this.seek.setMax(10);
        this.seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress != 0) {
                    float times = (float) (progress * 0.1d);
                    Log.e("time", times + "");
                    if (touched) {
                        // The cast holds because this screen only installs bulge filters. The
                        // filter is set again so the view uses the new radius; a later drag or
                        // pinch builds a fresh filter from mScaleFactor and replaces it.
                        GPUImageBulgeDistortionFilter f = (GPUImageBulgeDistortionFilter) mGPUImageView.getFilter();
                        f.setRadius(times);
                        mGPUImageView.setFilter(f);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NENICLRBYYR_BodyShap.this, NENICLRBYYR_EditActivity.class);
                startActivity(intent);
                finish();
            }
        });
        this.btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relsave.setDrawingCacheEnabled(true);
                try {
                    // capture() blocks until the GL view has produced a bitmap of its current
                    // frame. If interrupted, the activity stays open and NENICLRBYYR_Utils.bits is
                    // unchanged.
                    NENICLRBYYR_Utils.bits = Bitmap.createBitmap(mGPUImageView.capture());
                    // The caller reads the result from NENICLRBYYR_Utils.bits, not from an intent.
                    setResult(RESULT_OK);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                relsave.setDrawingCacheEnabled(false);
                // Runs whether or not the capture succeeded; if the ad has not loaded yet, nothing
                // is shown.
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
            }
        });
        setLayout();
    }

    /**
     * Converts pixels to the 0..1 range: a touch at (540, 960) on a 1080x1920 view gives centre
     * (0.5, 0.5). The filter is rebuilt with the current mScaleFactor, so a drag keeps the pinched
     * radius.
     */
    private void updateFilterCenter(float x, float y) {
        float x2 = x / this.mGPUImageView.getWidth();
        float y2 = y / this.mGPUImageView.getHeight();
        if (this.mFilter instanceof GPUImageSwirlFilter) {
            this.mFilter = new GPUImageSwirlFilter(this.mScaleFactor, 0.25f, new PointF(x2, y2));
        } else if (this.mFilter instanceof GPUImageBulgeDistortionFilter) {
            this.mFilter = new GPUImageBulgeDistortionFilter(this.mScaleFactor, 0.5f, new PointF(x2, y2));
        }
        this.mGPUImageView.setFilter(this.mFilter);
        this.mGPUImageView.requestRender();
    }

    /**
     * Keeps the centre at the last recorded touch and changes only the radius; called from the
     * pinch listener.
     */
    private void updateFilterScale(float scale) {
        if (this.mFilter instanceof GPUImageSwirlFilter) {
            this.mFilter = new GPUImageSwirlFilter(scale, 0.25f, new PointF(this.mLastTouchX / this.mGPUImageView.getWidth(), this.mLastTouchY / this.mGPUImageView.getHeight()));
        } else if (this.mFilter instanceof GPUImageBulgeDistortionFilter) {
            this.mFilter = new GPUImageBulgeDistortionFilter(scale, 0.5f, new PointF(this.mLastTouchX / this.mGPUImageView.getWidth(), this.mLastTouchY / this.mGPUImageView.getHeight()));
        }
        this.mGPUImageView.setFilter(this.mFilter);
        this.mGPUImageView.requestRender();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        this.touched = true;
        // Every event reaches the scale detector first, so isInProgress below reflects a pinch
        // under way.
        this.mScaleDetector.onTouchEvent(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.mLastTouchX = ev.getX();
                this.mLastTouchY = ev.getY();
                this.mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
                this.mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the tracked pointer is read, so a second finger does not move the centre by
                // itself.
                int pointerIndex = ev.findPointerIndex(this.mActivePointerId);
                float x = ev.getX(pointerIndex);
                float y = ev.getY(pointerIndex);
                // During a pinch the drag path is skipped, but the last touch is still recorded
                // below, and updateFilterScale uses it as the centre.
                if (!this.mScaleDetector.isInProgress()) {
                    this.mPosX += x - this.mLastTouchX;
                    this.mPosY += y - this.mLastTouchY;
                    updateFilterCenter(x, y);
                }
                this.mLastTouchX = x;
                this.mLastTouchY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the active pointer went up: switch tracking to the remaining pointer
                int actionIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (ev.getPointerId(actionIndex) == this.mActivePointerId) {
                    // With two fingers, the survivor is index 1 if index 0 lifted, otherwise index
                    // 0; a third finger is not considered.
                    int newPointerIndex = actionIndex == 0 ? 1 : 0;
                    this.mLastTouchX = ev.getX(newPointerIndex);
                    this.mLastTouchY = ev.getY(newPointerIndex);
                    this.mActivePointerId = ev.getPointerId(newPointerIndex);
                    break;
                }
                break;
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then EditActivity is started with clear-top and clear-task
        // flags rather than returning to the screen that opened this one.
        super.onBackPressed();
        Intent intent = new Intent(this, NENICLRBYYR_EditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    void setLayout() {
        // Sizes are scaled from a 1080x1920 design where the buttons are 90px. On a 720x1280
        // screen they are 60x60.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 90) / 1080, (getResources().getDisplayMetrics().heightPixels * 90) / 1920);
        params.gravity = Gravity.CENTER;
        this.btnback.setLayoutParams(params);
        this.btndone.setLayoutParams(params);
    }

    /**
     * Multiplies each pinch factor into the radius: 0.25 pinched out by 1.5 gives 0.375. The
     * result is clamped to 0.1..0.75, so repeated pinches cannot shrink the bulge away or grow it
     * past three quarters.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 0.75f));
            updateFilterScale(mScaleFactor);
            return true;
        }
    }
}
