/*
 * Shows a list of crown sticker thumbnails, one per file name in the array, each decoded from the
 * app's assets under the "Crown/" folder. onCreateViewHolder inflates a card and the holder keeps
 * its ImageView; onBindViewHolder decodes the asset for that position and attaches a tap handler.
 * A tap passes the row position to setStickerCrown on the hosting context, so that context must be
 * a NENICLRBYYR_PhotoEditor or the cast throws. The item count is the array length.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NENICLRBYYR_CrownStickerAdapter extends RecyclerView.Adapter<NENICLRBYYR_CrownStickerAdapter.ViewHolder> {
    /**
     * Shared by every bind: each call to onBindViewHolder overwrites this stream and the bitmap
     * below, so they only ever hold the most recently bound item.
     */
    InputStream inputStream;
    Bitmap bitmap = null;
    ArrayList<String> items;
    String[] imgsticker;
    Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img1;
        public ViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per inflated card, so binding a recycled holder does not search
            // the view tree again.
            img1 = (ImageView) itemView.findViewById(R.id.imgcrown);
        }
    }

    /**
     * The array is kept as given; each entry is a file name relative to the "Crown/" assets
     * folder.
     */
    public NENICLRBYYR_CrownStickerAdapter(Context context, String[] imgsticker) {
        this.imgsticker = imgsticker;
        this.context = context;
    }

    @Override
    public NENICLRBYYR_CrownStickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.neniclrbyyr_crown_cardview, parent, false);
        return new NENICLRBYYR_CrownStickerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NENICLRBYYR_CrownStickerAdapter.ViewHolder holder, final int position)

    {
        try {
            // An entry such as "c1.png" opens the asset path "Crown/c1.png".
            inputStream = context.getAssets().open("Crown/" + imgsticker[position]);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            holder.img1.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The listener is set again on every bind so a recycled holder reports its current
        // position, which the anonymous class captures through the final parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NENICLRBYYR_PhotoEditor)context).setStickerCrown(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgsticker.length;
    }
}
