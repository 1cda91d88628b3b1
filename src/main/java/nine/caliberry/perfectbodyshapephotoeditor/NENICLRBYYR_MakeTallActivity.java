/*
 * Lets the user lengthen one horizontal band of the shared picture in NENICLRBYYR_Utils.bits.
 * onCreate fits that picture to the screen and places two draggable handles, and their touch
 * listeners keep the cut rows in the static fields TTT and TBT. The main button snapshots the
 * shown picture, splits it into three strips at those rows and enters edit mode, where the seek
 * bar redraws the middle strip taller. Apply snapshots the stacked strips back into
 * NENICLRBYYR_Utils.bits and finishes; Back first leaves edit mode and finishes only from the
 * cropping view.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.io.File;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("ClickableViewAccessibility") public class NENICLRBYYR_MakeTallActivity extends Activity
		implements OnSeekBarChangeListener, OnClickListener, NENICLRBYYR_TouchChangeListener{

	ImageButton btnBack, main, btnApply, next;
	ImageView ivBottom, iv, ivCenter, ivTop;
	/**
	 * TTT and TBT are the top and bottom cut rows read by the main button; TTB trails the top
	 * handle and bounds how high the bottom handle may go. Being static, they are shared by every
	 * instance of this activity.
	 */
	public static int TTT, TTB = 150, TBT = 180;
	SeekBar sb;
	int ivHeight;
	Bitmap bmCenter;
	/**
	 * isEditMode selects what Back does, and createflag tells Apply that the three strips exist.
	 */
	boolean isEditMode, touchflag = true, createflag = false;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static File mFileTemp;
	/**
	 * bmpH is the lowest margin the bottom handle may take; thumbH, the divider image height, is
	 * the gap kept between the handles.
	 */
	private int bmpH, thumbH;
	FrameLayout flSlider;
	RelativeLayout rlCropper, toply, seek_rel, bottomlay;
	LinearLayout llEditor;
	TextView tvHeader, txt1, txt2;

	Bitmap bmpFace, src;
	/**
	 * Offset between the finger and the dragged handle's top margin, reset on each press and
	 * shared by both handle listeners.
	 */
	private int _yDelta;
	private DisplayMetrics Dm;
	int h, w, shortLength;
	Rect bmpRect;
	Bitmap ic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.neniclrbyyr_activity_make_tall);
		Dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Dm);
		this.h = Dm.heightPixels;
		this.w = Dm.widthPixels;
		this.tvHeader = (TextView) findViewById(R.id.screen_title);
		this.btnBack = (ImageButton) findViewById(R.id.btnBack);
		this.btnApply = (ImageButton) findViewById(R.id.btnApply);
		this.main = (ImageButton) findViewById(R.id.mainbtn);
		this.next = (ImageButton) findViewById(R.id.next);
		this.ivTop = (ImageView) findViewById(R.id.thumbTop);
		this.toply = (RelativeLayout) findViewById(R.id.thumbToplay);
		this.bottomlay = (RelativeLayout) findViewById(R.id.thumbBottomlay);
		this.ivBottom = (ImageView) findViewById(R.id.thumbBottom);
		this.rlCropper = (RelativeLayout) findViewById(R.id.rl_cropper);

		NENICLRBYYR_Utils.h = h;
		NENICLRBYYR_Utils.w = w;
		this.src = NENICLRBYYR_Utils.bits;

		this.iv = (ImageView) findViewById(R.id.imageView1);
		this.llEditor = (LinearLayout) findViewById(R.id.llEditor);
		this.flSlider = (FrameLayout) findViewById(R.id.flSlider);
		this.sb = (SeekBar) findViewById(R.id.seek1);
		this.seek_rel = (RelativeLayout) findViewById(R.id.rel);

		this.btnBack.setOnClickListener(this);
		this.btnApply.setOnClickListener(this);
		this.main.setOnClickListener(this);
		this.toply.setOnTouchListener(topTouch);
		this.bottomlay.setOnTouchListener(bottomTouch);

		sb.setMax(100);
		sb.setProgress(25);
		sb.setOnSeekBarChangeListener(this);
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.divider, bfo);
		this.thumbH = bfo.outHeight;
		// inJustDecodeBounds above gave the divider's size without loading its pixels. For a 1500
		// px source and a 40 px divider, bmpH = 1500 - 20 = 1480.
		this.bmpH = this.src.getHeight() - bfo.outHeight / 2;

		ic = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
		// Replaces the shared picture with a screen-fitted one; src keeps the picture read on
		// entry until the main button reassigns it.
		NENICLRBYYR_Utils.bits = scaleDownLargeImageWithAspectRatio(NENICLRBYYR_Utils.bits);
		this.iv.setImageBitmap(NENICLRBYYR_Utils.bits);
		ViewTreeObserver vto = this.iv.getViewTreeObserver();
		// Runs once, after the image view is measured, since its height is 0 before layout;
		// ivHeight then caps the bottom handle.
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// removing this observer first
				iv.getViewTreeObserver().removeOnPreDrawListener(this);
				ivHeight = iv.getMeasuredHeight();
				// Top handle at a third of the view height, bottom at half: for a 1200 px view,
				// margins 400 and 600.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivTop.getLayoutParams();
				lp.topMargin = (iv.getHeight()) / 3;
				ivTop.setLayoutParams(lp);

				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) ivBottom.getLayoutParams();
				lp1.topMargin = (iv.getHeight()) / 2;
				ivBottom.setLayoutParams(lp1);
				// Until a handle is dragged, the cuts are where the handles are drawn.
				TTT = lp.topMargin;
				TBT = lp1.topMargin;

				return true;
			}
		});
		// These bounds use src as read on entry, before the scaling below. For a height of 1500:
		// yy = 500 - 300 = 200 and yy1 = 300 + 250 = 550. onPreDraw later moves the handles and
		// sets the cuts TTT and TBT to them, but it does not update TTB.
		int yy = src.getHeight() / 3 - (src.getHeight() / 5);
		int yy1 = (src.getHeight() / 5) + (src.getHeight() / 6);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) ivTop
				.getLayoutParams();
		lp2.topMargin = yy;
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) ivBottom
				.getLayoutParams();
		lp3.topMargin = yy1;

		TBT = yy1;
		TTB = yy;
		setLayout();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The middle strip grows by progress/2 px, 0 to 50 for max 100. A 300 px strip at progress
		// 40 is redrawn 320 px tall. This needs bmCenter and bmpRect from the main button; before
		// the first cut (Back resetting the slider after a failed one) there is nothing to draw.
		if (bmCenter == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bmCenter.getWidth(),
				bmCenter.getHeight() + progress / 2);
		// Drawing the whole strip, bmpRect, into the taller rect stretches it vertically only; the
		// width stays the same.
		Bitmap stretched = Bitmap.createBitmap((int) rect.right,
				(int) rect.bottom, Config.ARGB_8888);
		Canvas canvas = new Canvas(stretched);
		canvas.drawBitmap(bmCenter, bmpRect, rect, null);
		ivCenter.setImageBitmap(stretched);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void clickApply(View v) {
	}

	/**
	 * Drags the top handle: on move the margin becomes rawY - _yDelta, keeping the finger's offset
	 * from press time, and is taken only when above 0 and below TBT - thumbH. Example: press at
	 * rawY 400 on margin 300 gives _yDelta 100; moving to 450 gives y 350, kept when TBT is 600
	 * and thumbH 40 (350 < 560), so TTT becomes 350 and TTB 330.
	 */
	View.OnTouchListener topTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			final int rawY = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				ivTop.setBackgroundResource(R.drawable.top_arrow_presed);
				FrameLayout.LayoutParams lParams3 = (FrameLayout.LayoutParams) arg0
						.getLayoutParams();
				_yDelta = rawY - lParams3.topMargin;

				break;
			case MotionEvent.ACTION_UP:
				ivTop.setBackgroundResource(R.drawable.top_arrow_unpresed);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				int y = rawY - _yDelta;
				if (y < TBT - thumbH && y > 0) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arg0
							.getLayoutParams();
					TTT = y;
					layoutParams.topMargin = y;
					TTB = TTT - 20;
					arg0.setLayoutParams(layoutParams);
				}

				break;

			default:
				break;
			}
			return true;

		}
	};

	/**
	 * Same drag scheme for the bottom handle, but y is first capped at ivHeight - 70 and then
	 * taken only between TTB + thumbH and bmpH. TBT is set 20 px below the margin. Example:
	 * ivHeight 1200 caps y at 1130; with TTB 330 and thumbH 40, y 700 is kept and TBT becomes 720.
	 */
	View.OnTouchListener bottomTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			final int rawY = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				ivBottom.setBackgroundResource(R.drawable.bottom_arrow_presed);
				FrameLayout.LayoutParams lParams3 = (FrameLayout.LayoutParams) arg0
						.getLayoutParams();
				_yDelta = rawY - lParams3.topMargin;

				break;
			case MotionEvent.ACTION_UP:
				ivBottom.setBackgroundResource(R.drawable.bottom_arrow_unpresed);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				int y = rawY - _yDelta;
				if (y>(ivHeight- 70)) {
					y=(ivHeight- 70);
				}
				if (y > (TTB + thumbH) && y < bmpH) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arg0
							.getLayoutParams();
					TBT = y;
					layoutParams.topMargin = y;
					TBT += 20;
					arg0.setLayoutParams(layoutParams);
				}

				break;

			default:
				break;
			}
			return true;

		}
	};

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBackPressed() {

		// Outside edit mode Back finishes with RESULT_OK. In edit mode it sets the slider to 0,
		// which redraws the middle strip at its own height, and brings back the cropping view
		// without finishing.
		if (!this.isEditMode) {
			setResult(RESULT_OK);
			finish();
		} else {
			this.sb.setProgress(0);
			this.btnApply.setVisibility(View.GONE);
			this.main.setVisibility(View.VISIBLE);
			this.touchflag = true;
			this.createflag = false;
			this.isEditMode = false;
			this.rlCropper.setVisibility(View.VISIBLE);
			this.flSlider.setVisibility(View.VISIBLE);
			this.llEditor.setVisibility(View.GONE);
			this.seek_rel.setVisibility(View.GONE);
		}

	}

	/**
	 * When the source is larger than the screen in either dimension, maps it into the screen width
	 * by the screen height less mar_pic; CENTER takes the smaller scale, keeping the aspect ratio.
	 * Example: 2000×3000 into 1080×1800 uses min(0.54, 0.6) = 0.54, giving 1080×1620. Smaller
	 * sources map onto themselves.
	 */
	Bitmap scaleDownLargeImageWithAspectRatio(Bitmap src) {
		Matrix m = new Matrix();

		if (src.getHeight() > NENICLRBYYR_Utils.h
				|| src.getWidth() > NENICLRBYYR_Utils.w) {
			// fit into the screen, leaving room for the picture margin
			m.setRectToRect(new RectF(0, 0, src.getWidth(), src.getHeight()),
					new RectF(0, 0, NENICLRBYYR_Utils.w,
							NENICLRBYYR_Utils.h - getResources().getDimension(R.dimen.mar_pic)),
					Matrix.ScaleToFit.CENTER);
		} else {
			m.setRectToRect(
					new RectF(0, 0, src.getWidth(), src.getHeight()),
					new RectF(0, 0, src.getWidth(), src.getHeight()),
					Matrix.ScaleToFit.CENTER);
		}

		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				m, true);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Cuts a snapshot of the image view as drawn, at view size, not the bitmap it holds.
		case R.id.mainbtn:
			iv.setDrawingCacheEnabled(true);
			NENICLRBYYR_Utils.bits=Bitmap.createBitmap(iv.getDrawingCache());
			iv.setDrawingCacheEnabled(false);
			this.src = NENICLRBYYR_Utils.bits;
			try {
				this.main.setVisibility(View.GONE);
				this.btnApply.setVisibility(View.VISIBLE);
				this.rlCropper.setVisibility(View.GONE);
				this.flSlider.setVisibility(View.GONE);
				this.next.setVisibility(View.GONE);
				this.llEditor.setVisibility(View.VISIBLE);
				// Edit mode is set before the cuts, so if a cut throws, onBackPressed in the catch
				// restores the cropping view instead of finishing.
				this.isEditMode = true;
				this.seek_rel.setVisibility(View.VISIBLE);
				// Both rows are clamped to at least 1 so the top strip has height. Example: a 900
				// px snapshot with TTT 300 and TBT 600 gives three strips of 300 rows.
				int top = TTT < 1 ? 1 : TTT;
				int bot = TBT < 1 ? 1 : TBT;

				Bitmap bmLeft = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
						top);
				bmCenter = Bitmap.createBitmap(src, 0, top, src.getWidth(),
						bot - top);
				bmpRect = new Rect(0, 0, bmCenter.getWidth(),
						bmCenter.getHeight());
				Bitmap bmRight = Bitmap.createBitmap(src, 0, bot,
						src.getWidth(), src.getHeight() - bot);

				ImageView ivLeft = (ImageView) findViewById(R.id.ivTop);
				this.ivCenter = (ImageView) findViewById(R.id.ivCenter);
				ImageView ivRight = (ImageView) findViewById(R.id.ivBottom);

				ivLeft.setImageBitmap(bmLeft);
				ivCenter.setImageBitmap(bmCenter);
				ivRight.setImageBitmap(bmRight);
				touchflag = false;
				createflag = true;
			} catch (Exception e) {
				onBackPressed();
			}
			break;

		// Stores a snapshot of the editor layout, the strips stacked with the middle one
		// stretched, less shortLength / 2 columns from its left edge.
		case R.id.btnApply:
			if (this.createflag) {
				this.llEditor.setDrawingCacheEnabled(true);
				Bitmap temp = this.llEditor.getDrawingCache();
				NENICLRBYYR_Utils.bits = Bitmap
						.createBitmap(temp, this.shortLength / 2, 0, temp
								.getWidth() - this.shortLength / 2, temp
								.getHeight());
				this.llEditor.setDrawingCacheEnabled(false);

				setResult(RESULT_OK);
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}
			break;

		case R.id.btnBack:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Captures the image view as currently drawn, turning its drawing cache on only for the
	 * capture.
	 */
	public Bitmap getFrameBitmap() {
		
		this.iv.setDrawingCacheEnabled(true);
		Bitmap b=Bitmap.createBitmap(this.iv.getDrawingCache());
		this.iv.setDrawingCacheEnabled(false);
		return b;
		
	}

	@Override
	public void TouchUP() {
	}
	/**
	 * Sizes buttons against a 1080×1920 reference: Back and Apply get 90×90 there and 60×60 on a
	 * 720×1280 screen; the main button gets half the width and 96/1920 of the height, with integer
	 * division dropping fractions.
	 */
	void setLayout() {
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( (getResources().getDisplayMetrics().widthPixels*90)/1080,(getResources().getDisplayMetrics().heightPixels*90)/1920);
		params.gravity=Gravity.CENTER;
		btnBack.setLayoutParams(params);
		btnApply.setLayoutParams(params);
		
		
		LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams( (getResources().getDisplayMetrics().widthPixels*540)/1080,(getResources().getDisplayMetrics().heightPixels*96)/1920);
		pp.gravity=Gravity.CENTER;
		
		main.setLayoutParams(pp);
	
}
	
}
