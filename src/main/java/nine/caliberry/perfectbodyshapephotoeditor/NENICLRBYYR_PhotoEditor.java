/*
 * Last editing screen before saving. The starting picture is copied from
 * NENICLRBYYR_Utill.finalbmp into the static edBitmap. onResume fits whatever edBitmap holds into
 * the screen and sizes the frame to match. The sticker buttons fill the horizontal list from an
 * assets folder, and a chosen sticker is added to the frame as a draggable view. save captures the
 * frame, with everything on it, as a JPEG.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Finishes the picture from the Edit screen: adjust, orientation and stickers, then saves it as a
 * JPEG. Adjust and Orientation read and write edBitmap and finish, so onResume shows it again.
 */
@SuppressLint("ClickableViewAccessibility") public class NENICLRBYYR_PhotoEditor extends Activity {
    /**
     * Static, so other screens can read and replace it without an intent. onResume dereferences
     * it, so it must not be null by then.
     */
    public static Bitmap edBitmap;
    private FrameLayout frame;
    private ImageView img;
    RecyclerView recycler;
    /**
     * Screen size in pixels, read once in onCreate and used as the fitting box in onResume.
     */
    int w, h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.neniclrbyyr_activity_photo_editor);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        h = displayMetrics.heightPixels;
        w = displayMetrics.widthPixels;
        frame = (FrameLayout) findViewById(R.id.frame);
        img = (ImageView) findViewById(R.id.img);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Copied only here, so coming back to this instance from another screen keeps the edited
        // edBitmap instead of resetting it to finalbmp.
        edBitmap = NENICLRBYYR_Utill.finalbmp;
        findViewById(R.id.adjust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NENICLRBYYR_PhotoEditor.this, NENICLRBYYR_CBSSActivity.class));
            }
        });
        findViewById(R.id.orientation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NENICLRBYYR_PhotoEditor.this, NENICLRBYYR_OrientationActivity.class));
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // One listener serves all six category buttons. Each case lists its assets folder and
        // gives the names to that category's adapter, replacing whatever the list showed before.
        View.OnClickListener stickers = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    switch (v.getId()) {
                        case R.id.abs:
                            recycler.setAdapter(new NENICLRBYYR_AbsStickerAdapter(NENICLRBYYR_PhotoEditor.this, getAssets().list("ABS")));
                            break;
                        case R.id.all:
                            recycler.setAdapter(new NENICLRBYYR_AllStickerAdapter(NENICLRBYYR_PhotoEditor.this, getAssets().list("ALL")));
                            break;
                        case R.id.animal:
                            recycler.setAdapter(new NENICLRBYYR_AnimalStickerAdapter(NENICLRBYYR_PhotoEditor.this, getAssets().list("Animal")));
                            break;
                        case R.id.crown:
                            recycler.setAdapter(new NENICLRBYYR_CrownStickerAdapter(NENICLRBYYR_PhotoEditor.this, getAssets().list("Crown")));
                            break;
                        case R.id.flower:
                            recycler.setAdapter(new NENICLRBYYR_FlowerStickerAdapter(NENICLRBYYR_PhotoEditor.this, getAssets().list("Flower")));
                            break;
                        case R.id.love:
                            recycler.setAdapter(new NENICLRBYYR_LoveStickerAdapter(NENICLRBYYR_PhotoEditor.this, getAssets().list("Love")));
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        for (int id : new int[]{R.id.abs, R.id.all, R.id.animal, R.id.crown, R.id.flower, R.id.love}) {
            findViewById(id).setOnClickListener(stickers);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The frame is sized exactly to the fitted picture, so a capture of it has that size.
        Bitmap bitmap = NENICLRBYYR_Utils.ResizeBitmap(edBitmap, w, h - 500);
        // This runs on every return from another screen, so a changed edBitmap is shown. The box
        // is the screen width by the height less 500: on a 1080x1920 screen a 2000x1000 picture
        // gets scale min(0.54, 1.42) = 0.54 and becomes 1080x540, the size these params give the
        // frame.
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        // Centring the frame in its parent means stickers added with Gravity.CENTER start over the
        // middle of the picture.
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        frame.setLayoutParams(relParams);
        img.setImageBitmap(bitmap);
    }

    /**
     * Called with a position in the ABS list. The folder names in these six methods match the ones
     * the category buttons list, so the position picks the same file the adapter showed.
     */
    public void setStickerAbs(int position) {
        addSticker("ABS", position);
    }

    public void setStickerAll(int position) {
        addSticker("ALL", position);
    }

    public void setStickerAnimal(int position) {
        addSticker("Animal", position);
    }

    public void setStickerCrown(int position) {
        addSticker("Crown", position);
    }

    public void setStickerFlower(int position) {
        addSticker("Flower", position);
    }

    public void setStickerLove(int position) {
        addSticker("Love", position);
    }

    /**
     * Puts the sticker in the middle of the picture; dragging it moves it.
     */
    void addSticker(String folder, int position) {
        try {
            ImageView sticker = new ImageView(this);
            // Lists the folder again and opens the file at that position; the stream is decoded
            // without sampling.
            sticker.setImageBitmap(BitmapFactory.decodeStream(getAssets().open(folder + "/" + getAssets().list(folder)[position])));
            sticker.setOnTouchListener(new View.OnTouchListener() {
                // Offset between the view's translation and the finger's screen position, fixed at
                // ACTION_DOWN.
                float dX, dY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw coordinates are relative to the screen, so they stay valid while
                            // the sticker moves under the finger.
                            dX = v.getTranslationX() - event.getRawX();
                            dY = v.getTranslationY() - event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The new translation is the finger position plus the saved offset.
                            // Grabbing at raw x 500 with translation 0 gives dX = -500, and a move
                            // to 560 then sets translation 60.
                            v.setTranslationX(event.getRawX() + dX);
                            v.setTranslationY(event.getRawY() + dY);
                            break;
                    }
                    // Claiming every event keeps the MOVE events coming to this sticker after
                    // DOWN.
                    return true;
                }
            });
            // WRAP_CONTENT shows the sticker at the drawable's own size. Each call adds another
            // view, and later ones are drawn on top.
            frame.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the frame, picture and stickers, as a JPEG into the app's folder and opens it.
     */
    void save() {
        frame.setDrawingCacheEnabled(true);
        frame.buildDrawingCache();
        // The cache is copied so the pixels survive destroyDrawingCache on the next line. The
        // capture holds the picture and all sticker views at the frame's on-screen size, not at
        // the original picture's size.
        Bitmap bitmap = Bitmap.createBitmap(frame.getDrawingCache());
        frame.destroyDrawingCache();
        frame.setDrawingCacheEnabled(false);
        File folder = new File(NENICLRBYYR_Utils.storageDir(this), getString(R.string.app_name));
        // Creates the folder on the first save; NENICLRBYYR_MyWork lists this same folder.
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, the display screen is not opened.
            return;
        }
        Intent intent = new Intent(this, NENICLRBYYR_DisplayImage.class);
        intent.putExtra("filepath", file.getAbsolutePath());
        startActivity(intent);
    }
}
