/*
 * Grid adapter that shows image files from a list of paths, each in a square cell half the screen
 * width across. getView reuses the recycled cell when one is given, decodes the file at that
 * position and sizes both the picture and the border ImageView to the same square. getItem and
 * getItemId both return the position, so callers index the list themselves to get a path.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class NENICLRBYYR_ImageAdapter extends BaseAdapter {

	private Activity activity;
	ArrayList<String> array;
	/**
	 * Static, so each new adapter's constructor replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;

	// screen width, used so every grid image gets the same size
	int width ;
	int height ;

	public NENICLRBYYR_ImageAdapter(Activity activity, ArrayList<String> list) {
		this.activity = activity;
		this.array = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Resources.getSystem() gives the whole device display metrics, not the activity's
		// configuration.
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;

	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the path string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		if (convertView == null) {
			// Inflated without a parent, so the root's XML layout params are not applied; the
			// children's sizes are set explicitly below.
			vi = inflater.inflate(R.layout.neniclrbyyr_activity_grid_layout, null);
		}
		ImageView image = (ImageView) vi.findViewById(R.id.image);
		ImageView imgBorder = (ImageView) vi.findViewById(R.id.imgBorder);
		String data = array.get(position);
		// decodeFile returns null for an unreadable path, and setImageBitmap(null) then clears the
		// cell, so a recycled view does not keep the old picture.
		Bitmap bmp = BitmapFactory.decodeFile(data);

		RelativeLayout.LayoutParams image_drawlay = new RelativeLayout.LayoutParams(
				width / 2, width/ 2);

		image.setLayoutParams(image_drawlay);
		image.setScaleType(ScaleType.FIT_XY);
		image.setPadding(5,5,5,5);

		RelativeLayout.LayoutParams imgBorderParam = new RelativeLayout.LayoutParams(
				width / 2, width / 2);
		imgBorder.setLayoutParams(imgBorderParam);
		imgBorder.setScaleType(ScaleType.FIT_XY);
		// The border uses the same square and 5-pixel padding as the picture so the two line up.
		imgBorder.setPadding(5,5,5,5);

		image.setImageBitmap(bmp);

		return vi;

	}
}
