/*
 * Entry screen with three buttons. Gallery and camera start a picker or a capture activity for a
 * result. onActivityResult then records where the picture is and opens the crop screen: the picked
 * URI goes in NENICLRBYYR_Utils.selectedImageUri, while for the camera that URI is set to null and
 * a "camera" extra is added. My Work opens the grid of saved pictures directly.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.io.File;

/**
 * Launcher: picks a photo from the gallery or takes one with the camera and opens the crop
 * screen on it, or opens the saved work.
 */
public class NENICLRBYYR_MainActivity extends Activity {
    /**
     * Request codes that tell onActivityResult which button started the returning activity.
     */
    public final static int PICK_FROM_GALLERY = 1;
    public final static int PICK_FROM_CAMERA = 2;
    Button gallery, camera, mywork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView; the window rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.neniclrbyyr_activity_main);
        gallery = (Button) findViewById(R.id.gallery);
        camera = (Button) findViewById(R.id.camera);
        mywork = (Button) findViewById(R.id.mywork);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_FROM_GALLERY);
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop screen reads the picture back from this same temp.jpg.
                File file = new File(NENICLRBYYR_Utils.storageDir(NENICLRBYYR_MainActivity.this), "temp.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app gets a content URI from the FileProvider with this authority, not
                // a file path. The authority must match a provider the app declares, or
                // getUriForFile throws.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(NENICLRBYYR_MainActivity.this,
                        "nine.caliberry.perfectbodyshapephotoeditor.provider", file));
                // Lets the receiving camera app write the picture into that URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, PICK_FROM_CAMERA);
            }
        });
        mywork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NENICLRBYYR_MainActivity.this, NENICLRBYYR_MyWork.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves this screen and the shared state untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent(this, NENICLRBYYR_Crop_ImageActivity.class);
        intent.putExtra("isFromMain", true);
        if (requestCode == PICK_FROM_GALLERY) {
            NENICLRBYYR_Utils.selectedImageUri = data.getData();
        } else if (requestCode == PICK_FROM_CAMERA) {
            // Cleared so that a URI left from an earlier gallery pick does not stay set alongside
            // the camera marker.
            NENICLRBYYR_Utils.selectedImageUri = null;
            intent.putExtra("camera", "camera");
        } else {
            // Unknown request codes start nothing.
            return;
        }
        startActivity(intent);
    }
}
