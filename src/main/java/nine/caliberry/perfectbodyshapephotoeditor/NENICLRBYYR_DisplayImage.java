/*
 * Full-screen, portrait-only screen that shows one saved image and lets the user share it, delete
 * it or go back. onCreate reads the image path from the "filepath" extra, decodes it for display
 * and builds the File that the share and delete handlers both use. Share wraps that file in a
 * FileProvider content URI and sends it with promotional text. Delete asks for confirmation,
 * removes the file and then returns to the main activity. Back, whether from the button or the
 * system key, goes to NENICLRBYYR_MyWork, and setLayout sizes the buttons to the screen at the end
 * of onCreate.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

public class NENICLRBYYR_DisplayImage extends Activity {
    ImageView saveimage;
    ImageView btnshare, btnback1, btnDelete;
    String filePath;
    File file;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature has to run before setContentView; the framework throws if it is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.neniclrbyyr_activity_display_image);
        btnshare = (ImageView) findViewById(R.id.btnshare);
        saveimage = (ImageView) findViewById(R.id.saveimage);
        btnback1 = (ImageView) findViewById(R.id.btnback);
        // The launching intent must carry extras with a "filepath" string: getExtras() returns
        // null when there are none, and a null path makes new File throw further down.
        filePath = getIntent().getExtras().getString("filepath");
        BitmapFactory.Options bo = new BitmapFactory.Options();
        // Default options decode at full resolution; decodeFile returns null if the file cannot be
        // decoded, and the view then stays empty.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, bo);
        saveimage.setImageBitmap(bitmap);
        file = new File(filePath);


        btnback1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotoNext = new Intent(NENICLRBYYR_DisplayImage.this, NENICLRBYYR_MyWork.class);
                // CLEAR_TOP removes any activities above an existing NENICLRBYYR_MyWork instance
                // instead of stacking a second copy on top.
                gotoNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                gotoNext.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(gotoNext);
                finish();
            }
        });

        btnshare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The pieces are joined without separators:
                                            // "Download:-", the app name, "From This Link:-", then
                                            // the my_url string with the package name appended
                                            // directly after it.
                                            String shareBody = "Download:-" + getResources().getString(R.string.app_name) + "From This Link:-" + getResources().getString(R.string.my_url) + getPackageName();
                                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                            // FileProvider.getUriForFile throws
                                            // IllegalArgumentException when the file lies outside
                                            // the paths configured for this authority, so the
                                            // saved file's folder must be covered by the provider.
                                            final Uri imageFileUri =
                                                    FileProvider.getUriForFile(NENICLRBYYR_DisplayImage.this,
                                                            "nine.caliberry.perfectbodyshapephotoeditor.provider",
                                                            file);
                                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                            // The MIME type is always sent as image/jpeg, whatever
                                            // format the file has.
                                            sharingIntent.setType("image/jpeg");
                                            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
                                            startActivity(Intent.createChooser(sharingIntent, "Share using"));

                                        }
                                    }
        );
        btnDelete=(ImageView)findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NENICLRBYYR_DisplayImage.this);
                builder.setTitle("Confirm Delete...");
                builder.setMessage("Are you sure you want delete this file?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // This local refers to the same File object that onCreate built from the
                        // path.
                        File file = NENICLRBYYR_DisplayImage.this.file;
                        // If the file is already gone or delete() returns false, nothing happens:
                        // no toast is shown and the user stays on this screen.
                        if (file.exists()) {
                            if (file.delete()) {
                                Toast.makeText(getApplicationContext(), "Photo Deleted succesfully", Toast.LENGTH_SHORT).show();
                                // After a successful delete the screen goes to the main activity,
                                // because the file it was showing no longer exists.
                                Intent refresh = new Intent(getApplicationContext(), NENICLRBYYR_MainActivity.class);
                                refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(refresh);
                                finish();
                            }
                        }

                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() only dismisses the dialog; the file is left untouched.
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });
        // setLayout must run after every findViewById above, since it sets layout params on those
        // buttons.
        setLayout();
    }  @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity; the intent after it sends the user to
        // NENICLRBYYR_MyWork instead of the previous screen.
        super.onBackPressed();
        Intent intent = new Intent(NENICLRBYYR_DisplayImage.this,NENICLRBYYR_MyWork.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    void setLayout() {

        // sizes are scaled from a 1080x1920 reference screen
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().heightPixels * 90 / 1920);
        layoutParams.gravity = Gravity.CENTER;
        btnback1.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams
                (getResources().getDisplayMetrics().widthPixels * 120 / 1080, getResources().getDisplayMetrics().heightPixels * 100 / 1920);
        layoutParams1.gravity = Gravity.CENTER;
        btnshare.setLayoutParams(layoutParams1);
        // Share and delete use the same params object, so they always get the same size.
        btnDelete.setLayoutParams(layoutParams1);


    }

}
