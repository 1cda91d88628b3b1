package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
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

/**
 * Applies a bulge distortion to the shared bitmap NENICLRBYYR_Utils.bits. Dragging moves the
 * centre, pinching changes the scale, and the seek bar sets the radius. Done writes the captured
 * result back to that same static field.
 */
public class NENICLRBYYR_BodyShap extends Activity {
    /**
     * Starting value for mScaleFactor. Pinching keeps it within 0.1 to 0.75.
     */
    private static final float DEFAULT_SCALE_FACTOR = 0.25f;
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
    private float mPosX;
    private float mPosY;
    private int mActivePointerId = -1;
    private String mCurrentImagePath = null;
    /**
     * 0.5 is the normalised centre. After the first touch these fields hold raw pixel coordinates,
     * which updateFilterScale normalises as updateFilterCenter does.
     */
    private float mLastTouchX = 0.5f;
    private float mLastTouchY = 0.5f;
    private float mScaleFactor = DEFAULT_SCALE_FACTOR;
    boolean createflag = false;
    boolean onlytuch = false;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN. The orientation value 1 means
        // portrait.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setRequestedOrientation(1);
        setContentView(R.layout.neniclrbyyr_activity_bodyshape);
        this.entryInterstitialAd = new InterstitialAd(this);
        this.entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest.Builder builder = new AdRequest.Builder();
        this.entryInterstitialAd.loadAd(builder.build());
        this.mGPUImageView = (GPUImageView) findViewById(R.id.image);
        this.mFilter = new GPUImageBulgeDistortionFilter();
        this.mScaleDetector = new ScaleGestureDetector(getBaseContext(), new ScaleListener());
        this.seek = (SeekBar) findViewById(R.id.seek);
        // The input comes only from the static bitmap, which must be set before this activity
        // starts.
        this.mGPUImageView.setImage(NENICLRBYYR_Utils.bits);
        this.mGPUImageView.setFilter(this.mFilter);
        this.lin = (LinearLayout) findViewById(R.id.lin);
        this.btnback = (ImageView) findViewById(R.id.back);
        this.btndone = (ImageView) findViewById(R.id.done);
        this.relsave = (RelativeLayout) findViewById(R.id.relsave);
        // Progress from 1 to 10 maps to a radius of 0.1 to 1.0, so progress 3 gives 0.3. Progress
        // 0 is ignored, so the radius is never set to 0.
        this.seek.setMax(10);
        this.seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress != 0) {
                    float times = (float) (progress * 0.1d);
                    Log.e("time", times + "");
                    // The radius changes only after the screen has been touched once. The cast
                    // holds because mFilter starts as a bulge filter and the update methods keep
                    // its type.
                    if (NENICLRBYYR_BodyShap.this.onlytuch) {
                        GPUImageBulgeDistortionFilter f = (GPUImageBulgeDistortionFilter) NENICLRBYYR_BodyShap.this.mGPUImageView.getFilter();
                        f.setRadius(times);
                        NENICLRBYYR_BodyShap.this.mGPUImageView.setFilter(f);
                    }
                }
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.btnback.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Intent intent = new Intent(NENICLRBYYR_BodyShap.this, NENICLRBYYR_EditActivity.class);
                NENICLRBYYR_BodyShap.this.startActivity(intent);
                NENICLRBYYR_BodyShap.this.finish();
            }
        });
        this.btndone.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                NENICLRBYYR_BodyShap.this.relsave.setDrawingCacheEnabled(true);
                try {
                    // capture() waits for the GL render and may throw InterruptedException. In
                    // that case the activity stays open, but the ad may still show.
                    Bitmap b = NENICLRBYYR_BodyShap.this.mGPUImageView.capture();
                    NENICLRBYYR_Utils.bits = Bitmap.createBitmap(Bitmap.createBitmap(b));
                    // -1 is RESULT_OK. The caller reads the result from NENICLRBYYR_Utils.bits,
                    // not from an intent.
                    NENICLRBYYR_BodyShap.this.setResult(-1);
                    NENICLRBYYR_BodyShap.this.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                NENICLRBYYR_BodyShap.this.relsave.setDrawingCacheEnabled(false);
                if (NENICLRBYYR_BodyShap.this.entryInterstitialAd.isLoaded()) {
                    NENICLRBYYR_BodyShap.this.entryInterstitialAd.show();
                }
            }
        });
        setLayout();
    }

    /**
     * Converts view pixels to the 0 to 1 range used for the filter centre. For example, x=540 on a
     * 1080-wide view gives 0.5.
     */
    private void updateFilterCenter(float x, float y) {
        float x2 = x / this.mGPUImageView.getWidth();
        float y2 = y / this.mGPUImageView.getHeight();
        // Each call builds a new filter from mScaleFactor. Any radius set by the seek bar is
        // replaced on the next drag.
        if (this.mFilter instanceof GPUImageSwirlFilter) {
            this.mFilter = new GPUImageSwirlFilter(this.mScaleFactor, 0.25f, new PointF(x2, y2));
        } else if (this.mFilter instanceof GPUImageBulgeDistortionFilter) {
            this.mFilter = new GPUImageBulgeDistortionFilter(this.mScaleFactor, 0.5f, new PointF(x2, y2));
        }
        this.mGPUImageView.setFilter(this.mFilter);
        this.mGPUImageView.requestRender();
    }

    /**
     * Keeps the centre at the last touch point and rebuilds the filter with the new scale.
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

    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent ev) {
        this.onlytuch = true;
        // The scale detector sees every event first, so isInProgress() is current when the move
        // branch runs.
        this.mScaleDetector.onTouchEvent(ev);
        int action = ev.getAction();
        int newPointerIndex = 0;
        // Masked actions: 0 is down, 1 is up, 2 is move, 3 is cancel, and 6 is a secondary pointer
        // going up.
        switch (action & 255) {
            case 0:
                float x = ev.getX();
                float y = ev.getY();
                this.mLastTouchX = x;
                this.mLastTouchY = y;
                this.mActivePointerId = ev.getPointerId(0);
                break;
            case 1:
                this.mActivePointerId = -1;
                break;
            case 2:
                // Relies on an earlier down event having recorded mActivePointerId.
                int pointerIndex = ev.findPointerIndex(this.mActivePointerId);
                float x2 = ev.getX(pointerIndex);
                float y2 = ev.getY(pointerIndex);
                // Moves the centre only while no pinch is in progress, so a pinch does not also
                // drag the bulge.
                if (!this.mScaleDetector.isInProgress()) {
                    float dy = y2 - this.mLastTouchY;
                    this.mPosX += x2 - this.mLastTouchX;
                    this.mPosY += dy;
                    updateFilterCenter(x2, y2);
                }
                this.mLastTouchX = x2;
                this.mLastTouchY = y2;
                break;
            case 3:
                this.mActivePointerId = -1;
                break;
            case 6:
                // the active pointer went up: switch tracking to the remaining pointer
                int actionIndex = (ev.getAction() & 65280) >> 8;
                if (ev.getPointerId(actionIndex) == this.mActivePointerId) {
                    // If index 0 lifted, tracking moves to index 1. Otherwise it moves to index 0.
                    if (actionIndex == 0) {
                        newPointerIndex = 1;
                    }
                    this.mLastTouchX = ev.getX(newPointerIndex);
                    this.mLastTouchY = ev.getY(newPointerIndex);
                    this.mActivePointerId = ev.getPointerId(newPointerIndex);
                    break;
                }
                break;
        }
        return true;
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NENICLRBYYR_EditActivity.class);
        // 67108864 is FLAG_ACTIVITY_CLEAR_TOP and 32768 is FLAG_ACTIVITY_CLEAR_TASK, so the editor
        // starts in a fresh task.
        intent.addFlags(67108864);
        intent.addFlags(32768);
        startActivity(intent);
        finish();
    }

    void setLayout() {
        // Sizes are scaled from a 1080x1920 design where the buttons are 90px. On a 720x1280
        // screen they are 60x60. Gravity 17 is CENTER.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 90) / 1080, (getResources().getDisplayMetrics().heightPixels * 90) / 1920);
        params.gravity = 17;
        this.btnback.setLayoutParams(params);
        this.btndone.setLayoutParams(params);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
        public boolean onScale(ScaleGestureDetector detector) {
            NENICLRBYYR_BodyShap.this.mScaleFactor *= detector.getScaleFactor();
            // The scale is clamped to the range 0.1 to 0.75. For example, 0.5 times a pinch factor
            // of 2 gives 1.0, which becomes 0.75.
            NENICLRBYYR_BodyShap.this.mScaleFactor = Math.max(0.1f, Math.min(NENICLRBYYR_BodyShap.this.mScaleFactor, 0.75f));
            NENICLRBYYR_BodyShap.this.updateFilterScale(NENICLRBYYR_BodyShap.this.mScaleFactor);
            return true;
        }
    }
}
