/*
 * Lets the user rotate and flip the picture held in NENICLRBYYR_PhotoEditor.edBitmap. Each tool
 * button replaces the local bitmap with a transformed copy of the current one and shows it, so
 * steps stack on each other. Done writes the result back to edBitmap and finishes, while Back
 * finishes without writing it.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NENICLRBYYR_OrientationActivity extends Activity {

	RelativeLayout rel;
	ImageView image, leftrotate, rightrotate, verticalflip, horizontalflip;
	/**
	 * Working picture: starts as the shared edBitmap and is the input and output of each
	 * transform.
	 */
	Bitmap bitmap;
	ImageButton done;
	TextView headertext;
	Animation bottomDown;
	Animation bottomUp;
	LinearLayout footer;
	Typeface ttf ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.neniclrbyyr_activity_orientation);

		rel = (RelativeLayout) findViewById(R.id.rel);
		image = (ImageView) findViewById(R.id.image);
		leftrotate = (ImageView) findViewById(R.id.leftrotate);
		rightrotate = (ImageView) findViewById(R.id.rightrotate);
		verticalflip = (ImageView) findViewById(R.id.verticalflip);
		horizontalflip = (ImageView) findViewById(R.id.horizontalflip);
		done=(ImageButton)findViewById(R.id.done);
		headertext=(TextView) findViewById(R.id.headertext);
		
		bitmap = NENICLRBYYR_PhotoEditor.edBitmap;
		image.setImageBitmap(bitmap);
		ttf = Typeface.createFromAsset(getAssets(), "open-sans.semibold.ttf");
		headertext.setTypeface(ttf);

		findViewById(R.id.btn_bck).setOnClickListener(new Back());
		leftrotate.setOnClickListener(new Left());
		rightrotate.setOnClickListener(new Right());
		verticalflip.setOnClickListener(new VerFlip());
		horizontalflip.setOnClickListener(new HoriFlip());
		done.setOnClickListener(new DoneClickListener());
		setLayout();

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}

	/**
	 * Finishes without assigning edBitmap, so the rotations and flips made here are not kept.
	 */
	class Back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}	
	
	class DoneClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			NENICLRBYYR_PhotoEditor.edBitmap = bitmap;
			
			finish();
		}
	}	
	
	class Left implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Matrix matrix = new Matrix();
			// On the y-down screen, a positive angle turns the image clockwise, so 270 turns it a
			// quarter turn counterclockwise, and width and height swap. Each press stacks on the
			// previous result.
			matrix.postRotate(270);
			// createBitmap sizes the result to the rotated bounds, so a picture 800 wide and 600
			// tall becomes 600 wide and 800 tall.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);

			image.setImageBitmap(bitmap);

		}
	}
	
	class Right implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Matrix matrix = new Matrix();
			// 90 degrees turns the image a quarter turn clockwise.
			matrix.postRotate(90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);

			image.setImageBitmap(bitmap);

		}
	}
	
	class VerFlip implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Matrix matrix = new Matrix();
			// A y scale of -1 mirrors the rows, turning the picture upside down; width and height
			// are unchanged.
			matrix.preScale(1.0f, -1.0f);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);

			image.setImageBitmap(bitmap);

		}
	}
	
	class HoriFlip implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Matrix matrix = new Matrix();
			// An x scale of -1 mirrors left and right; width and height are unchanged.
			matrix.preScale(-1.0f, 1.0f);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);

			image.setImageBitmap(bitmap);

		}
	}
	/**
	 * Sizes buttons against a 1080×1920 reference: Back and Done get 90×90 there and each tool
	 * 270×200. On a 720×1280 screen the tools become 180×133, as integer division drops the
	 * fraction of 133.3.
	 */
	void setLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels*90)/1080,(getResources().getDisplayMetrics().heightPixels*90)/1920);
		params.gravity=Gravity.CENTER;
		findViewById(R.id.btn_bck).setLayoutParams(params);
		done.setLayoutParams(params);
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels*270)/1080,(getResources().getDisplayMetrics().heightPixels*200)/1920);
		p.gravity=Gravity.CENTER;
		leftrotate.setLayoutParams(p);
		rightrotate.setLayoutParams(p);
		verticalflip.setLayoutParams(p);
		horizontalflip.setLayoutParams(p);
		
	}	
}
