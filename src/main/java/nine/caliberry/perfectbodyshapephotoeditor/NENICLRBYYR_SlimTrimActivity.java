/*
 * Narrows a vertical band of a picture. left and right hold the band's edges, used both as the
 * handles' left margins and as bitmap columns. Dragging a handle moves one edge and resets the
 * slider. Every slider change rebuilds result in three pieces from src, which is never drawn into,
 * so slider moves never compound.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * The across counterpart of the Make Tall tool: two handles mark a vertical band of
 * NENICLRBYYR_Utils.bits, and the seek bar narrows that band while the parts left and right of it
 * keep their width. Apply hands the narrower picture back through NENICLRBYYR_Utils.bits.
 */
@SuppressLint("ClickableViewAccessibility") public class NENICLRBYYR_SlimTrimActivity extends Activity
		implements OnSeekBarChangeListener, OnClickListener {

	ImageButton btnBack, btnApply;
	ImageView iv, thumbLeft, thumbRight;
	SeekBar sb;
	/**
	 * src stays the picture as received; result is what Apply hands back, and it starts as src
	 * itself.
	 */
	Bitmap src, result;
	/**
	 * _xDelta is set on each ACTION_DOWN and shared by both handles.
	 */
	int left, right, _xDelta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.neniclrbyyr_activity_slim);
		this.btnBack = (ImageButton) findViewById(R.id.btnBack);
		this.btnApply = (ImageButton) findViewById(R.id.btnApply);
		this.iv = (ImageView) findViewById(R.id.imageView1);
		this.thumbLeft = (ImageView) findViewById(R.id.thumbLeft);
		this.thumbRight = (ImageView) findViewById(R.id.thumbRight);
		this.sb = (SeekBar) findViewById(R.id.seek1);

		// Reads NENICLRBYYR_Utils.bits without copying it. If the slider is never moved, Apply
		// stores that same object back.
		this.src = this.result = NENICLRBYYR_Utils.bits;
		this.iv.setImageBitmap(this.src);
		// The band starts as the middle third of the picture.
		this.left = moveThumb(this.thumbLeft, this.src.getWidth() / 3);
		this.right = moveThumb(this.thumbRight, this.src.getWidth() * 2 / 3);
		this.thumbLeft.setOnTouchListener(thumbTouch);
		this.thumbRight.setOnTouchListener(thumbTouch);
		this.btnBack.setOnClickListener(this);
		this.btnApply.setOnClickListener(this);
		this.sb.setMax(100);
		this.sb.setOnSeekBarChangeListener(this);
		setLayout();
	}

	/**
	 * Expects the thumb's params to be FrameLayout params. It returns x so that callers can store
	 * the edge in the same step.
	 */
	int moveThumb(View thumb, int x) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) thumb.getLayoutParams();
		lp.leftMargin = x;
		thumb.setLayoutParams(lp);
		return x;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The band loses up to half its width: a 300 px band at progress 40 is drawn 240 px wide.
		int h = this.src.getHeight(), w = this.src.getWidth();
		// Integer division truncates: a 301 px band at progress 1 loses 301 / 200 = 1 px, and
		// progress 100 halves the band.
		int slim = (this.right - this.left) * progress / 200;
		this.result = Bitmap.createBitmap(w - slim, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(this.result);
		canvas.drawBitmap(this.src, new Rect(0, 0, this.left, h), new Rect(0, 0, this.left, h), null);
		// The band's full width is drawn into a destination slim px narrower, so it is squashed
		// across only, not in height.
		canvas.drawBitmap(this.src, new Rect(this.left, 0, this.right, h),
				new Rect(this.left, 0, this.right - slim, h), null);
		// The part right of the band keeps its width but shifts left by slim, ending at the new
		// width w - slim.
		canvas.drawBitmap(this.src, new Rect(this.right, 0, w, h), new Rect(this.right - slim, 0, w - slim, h), null);
		this.iv.setImageBitmap(this.result);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	View.OnTouchListener thumbTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			final int X = (int) event.getRawX();
			boolean isLeft = arg0 == thumbLeft;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				arg0.setBackgroundResource(isLeft ? R.drawable.top_arrow_presed : R.drawable.bottom_arrow_presed);
				// Distance from the handle's left margin to the finger, so the handle keeps its
				// grab offset while it is dragged.
				_xDelta = X - ((FrameLayout.LayoutParams) arg0.getLayoutParams()).leftMargin;
				break;
			case MotionEvent.ACTION_UP:
				arg0.setBackgroundResource(isLeft ? R.drawable.top_arrow_unpresed : R.drawable.bottom_arrow_unpresed);
				break;
			case MotionEvent.ACTION_MOVE:
				// The bounds below are strict. With right at 600, the left handle moves only
				// within columns 1..599.
				int x = X - _xDelta;
				// Each handle stays inside the picture and on its own side of the other one; a
				// new band starts again from the unslimmed picture.
				if (isLeft && x > 0 && x < right) {
					left = moveThumb(arg0, x);
				} else if (!isLeft && x > left && x < src.getWidth()) {
					right = moveThumb(arg0, x);
				} else {
					// A move outside the bounds leaves everything as it was, slider and picture
					// included.
					break;
				}
				// Resetting the slider first and then setting result to src leaves result as src,
				// even if the listener has just rebuilt an unslimmed copy.
				sb.setProgress(0);
				iv.setImageBitmap(result = src);
				break;
			default:
				break;
			}
			return true;
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnApply:
			// Only Apply writes back and sets RESULT_OK. Back leaves bits unchanged and the result
			// at the Activity default, RESULT_CANCELED.
			NENICLRBYYR_Utils.bits = this.result;
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btnBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	void setLayout() {
		// Sizes scale from a 1080x1920 reference, as in the Make Tall tool.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 90) / 1080, (getResources().getDisplayMetrics().heightPixels * 90) / 1920);
		// On a 720x1280 screen the buttons come out 720 * 90 / 1080 = 60 by 1280 * 90 / 1920 = 60
		// px. These params expect the buttons to sit in a LinearLayout.
		params.gravity = Gravity.CENTER;
		btnBack.setLayoutParams(params);
		btnApply.setLayoutParams(params);
	}
}
