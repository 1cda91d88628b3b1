/*
 * Loads a picture, scales it so its longer side is 1800 px, and shows it in a CropImageView. The
 * picture comes from NENICLRBYYR_Utils.selectedImageUri when that is set, otherwise from a
 * temp.jpg camera file. The ratio buttons send each click to onClick, which picks the crop shape.
 * Done runs SkipTask, which stores the cropped bitmap in NENICLRBYYR_Utils.bits off the main
 * thread and then opens NENICLRBYYR_EditActivity. Back reopens NENICLRBYYR_MainActivity when the
 * isFromMain extra was set, and otherwise just closes.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yogi_cropo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NENICLRBYYR_Crop_ImageActivity extends Activity implements View.OnClickListener {
	String ImagePath;
	CropImageView cropImageView;
	ImageView imgdummy,btnDone,backdone;
	int screenHeight, screenWidth;
	Uri selectedImageUri;
	Bitmap bmp;
	ProgressDialog pd;
	Boolean isFromMain = false;
	private File mFileTemp;
	TextView ratio34Button,skip;
	TextView ratio11Button;
	TextView ratio43Button;
	TextView ratio916Button;
	TextView ratio169Button;
	TextView customButton;
	TextView freeButton;
	TextView circleButton;
	TextView circleSquareButton;
	TextView fitImageButton;


	/**
	 * The window flags and the title feature are set before setContentView, as
	 * requestWindowFeature requires.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.neniclrbyyr_activity_crop_view);
		// findById looks up views in the inflated layout, so it must run after setContentView.
		findById();
		
		// The screen size is passed to decodeFile below as the bounds for decoding the camera
		// file.
		DisplayMetrics displaymetrics = getApplicationContext()
				.getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		
		isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		
		// The camera extra is copied into a static field. It becomes null when the intent carries
		// no such extra.
		NENICLRBYYR_Utils.camera = getIntent().getStringExtra("camera");
		if (NENICLRBYYR_Utils.selectedImageUri != null) {
			// from gallery
			selectedImageUri = NENICLRBYYR_Utils.selectedImageUri;
			
			try {
				bmp = useImage(selectedImageUri);
				// The copy gives a mutable ARGB_8888 bitmap whichever format the decoder produced.
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing to crop: close and go back to where the picture was picked.
				super.onCreate(savedInstanceState);
				finish();
				return;
			}
		} else {
			// from camera
			
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
				// The camera file is looked for on external storage when it is mounted, and
				// otherwise in the app's private files directory.
				mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			} else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");
			}
			
			bmp = NENICLRBYYR_AdjustBitmap.decodeFile(mFileTemp,screenHeight,screenWidth);
			// The orientation is corrected from the file before the mutable copy is made.
			bmp = NENICLRBYYR_AdjustBitmap.adjustImageOrientation(mFileTemp, bmp); 
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		}
		
		// Both paths meet here, so gallery and camera pictures reach the crop view at the same
		// maximum size.
		bmp = getResizedBitmap(bmp, 1800);
		
		cropImageView.setImageBitmap(bmp);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Scales the bitmap so that its longer side equals maxSize and keeps the aspect ratio,
	 * enlarging small pictures as well. For example, 4000x3000 has a ratio of 1.333, giving
	 * 1800x1350. A 3000x4000 picture gives 1350x1800, and a square goes to the else branch, giving
	 * 1800x1800. The int casts truncate the shorter side.
	 */
	public Bitmap getResizedBitmap(Bitmap resultBitmap, int maxSize) {

		int width = resultBitmap.getWidth();
		int height = resultBitmap.getHeight();

		float aspectRatio = width/ (float)height;
		
		int newWidth,newHeight;

		if (aspectRatio > 1) {
			newWidth = maxSize;
			newHeight = (int) (maxSize / aspectRatio);
		} else {
			newHeight = maxSize;
			newWidth = (int) (maxSize * aspectRatio);
		}

		return Bitmap.createScaledBitmap(resultBitmap, newWidth, newHeight,
				true);
	}
	
	 @Override
	 public void onBackPressed() {
		 
		 // CLEAR_TOP brings an existing main screen to the front and drops any screens above it.
		 // Without isFromMain the previous screen simply resumes.
		 if (isFromMain) {
			 finish();
			 Intent intent = new Intent(NENICLRBYYR_Crop_ImageActivity.this,NENICLRBYYR_MainActivity.class);
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
		} else {
			finish();
		}
		 
	 }

	 void findById() {
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		imgdummy = (ImageView) findViewById(R.id.mydumy);

        ratio34Button = (TextView) findViewById(R.id.button3_4);
        ratio43Button = (TextView) findViewById(R.id.button4_3);
        ratio916Button = (TextView) findViewById(R.id.button9_16);
        ratio169Button = (TextView) findViewById(R.id.button16_9);
        customButton = (TextView) findViewById(R.id.buttonCustom);
        freeButton = (TextView) findViewById(R.id.buttonFree);
        circleButton = (TextView) findViewById(R.id.buttonCircle);
        circleSquareButton = (TextView) findViewById(R.id.buttonShowCircleButCropAsSquare);
        fitImageButton = (TextView) findViewById(R.id.buttonFitImage);
        ratio11Button = (TextView) findViewById(R.id.button1_1);

        ratio34Button.setOnClickListener(this);
        ratio43Button.setOnClickListener(this);
        ratio916Button.setOnClickListener(this);
        ratio169Button.setOnClickListener(this);
        customButton.setOnClickListener(this);
        freeButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
        circleSquareButton.setOnClickListener(this);
        fitImageButton.setOnClickListener(this);
        ratio11Button.setOnClickListener(this);
        
        Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
			}
		}, 500);

		// Done and back are image views wired here, before setLayout resizes them.
		btnDone = (ImageView) findViewById(R.id.btnDone);

		backdone = (ImageView)findViewById(R.id.btnback);

		backdone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The crop runs in SkipTask so that getCroppedBitmap does not block the main
				// thread.
				new SkipTask().execute();
			}
		});
		setLayout();
	}

	 @Override
		protected void onDestroy() {
			// Clears the keep-screen-on flag that onCreate added.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			super.onDestroy();
		}
	
	
	/**
	 * Queries the media DATA column for the URI and returns the first row's value. The finally
	 * block closes the cursor whether the lookup returns or throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri,proj, null, null,null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


    @Override
    public void onClick(View v) {
        // Each ratio button's id selects one crop mode, and any other id is ignored.
        switch (v.getId()) {
            case R.id.button1_1:
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.button16_9:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.buttonCustom:
                cropImageView.setCropMode(CropImageView.CropMode.CUSTOM);
                break;
            case R.id.buttonFree:
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.buttonCircle:
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            case R.id.buttonShowCircleButCropAsSquare:
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                break;
            case R.id.buttonFitImage:
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
        }
    }

    public Bitmap useImage(Uri uri) throws FileNotFoundException, IOException {
		// Decodes the full image behind the content URI through the content resolver.
		Bitmap bitmapfile = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		// Older systems hand back null for a picture they cannot decode.
		if (bitmapfile == null) {
			throw new IOException("Cannot decode " + uri);
		}
		return bitmapfile;
	}

	private class SkipTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The cropped result is kept in a static field, where the edit screen opened next can
			// reach it.
			NENICLRBYYR_Utils.bits = cropImageView.getCroppedBitmap();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// This runs on the main thread once the crop has been stored, so the edit screen
			// starts with the bitmap already set.
			finish();
			Intent gotoFilter = new Intent(NENICLRBYYR_Crop_ImageActivity.this, NENICLRBYYR_EditActivity.class);
			startActivity(gotoFilter);
			finish();
			super.onPostExecute(result);
		}

	}
	void setLayout(){
		// Uses the same 90 px on 1080x1920 scaling as the other screens. For example, a 1440x2560
		// screen gives 120x120 px buttons.
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(90 * (getResources().getDisplayMetrics().widthPixels)/1080, 90 * (getResources().getDisplayMetrics().heightPixels)/1920);
		parms.gravity = Gravity.CENTER;
		backdone.setLayoutParams(parms);
		btnDone.setLayoutParams(parms);
	}
}
