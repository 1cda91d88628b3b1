/*
 * Lists the JPEG files in the folder where the photo editor saves, newest first by modification
 * time, and shows them in a grid through an image adapter. The same list backs both the adapter
 * and the click handler, so a grid position is also an index into it. A tap passes that path on to
 * the display screen.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Grid of the pictures saved by the photo editor, newest first; a tap opens one.
 */
public class NENICLRBYYR_MyWork extends Activity {
    GridView grid;
    ArrayList<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.neniclrbyyr_activity_my_work);
        grid = (GridView) findViewById(R.id.grid);
        File[] files = new File(NENICLRBYYR_Utils.storageDir(this), getString(R.string.app_name)).listFiles();
        // listFiles returns null when the folder is missing or unreadable, as it is before
        // anything has been saved; the grid is then empty.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Comparing b before a puts the larger timestamp, which is the newer file,
                    // first.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Filtering after the sort keeps the newest-first order; other files in the folder
                // are skipped.
                if (file.getName().endsWith(".jpg")) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        grid.setAdapter(new NENICLRBYYR_ImageAdapter(this, list));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NENICLRBYYR_MyWork.this, NENICLRBYYR_DisplayImage.class);
                intent.putExtra("filepath", list.get(position));
                startActivity(intent);
            }
        });
    }
}
