/*
 * Shows a list of flower sticker thumbnails, one per file name in the array, each decoded from the
 * app's assets under the "Flower/" folder. onCreateViewHolder inflates the flower card and the
 * holder keeps its ImageView; onBindViewHolder decodes the asset for that position and wires a tap
 * handler. A tap passes the position to setStickerFlower on the hosting context, which must be a
 * NENICLRBYYR_PhotoEditor for the cast to succeed.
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

public class NENICLRBYYR_FlowerStickerAdapter extends RecyclerView.Adapter<NENICLRBYYR_FlowerStickerAdapter.ViewHolder> {
    /**
     * Overwritten by every bind, so these fields only hold the latest decoded thumbnail and its
     * stream.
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
            // Found once per inflated card and reused whenever RecyclerView rebinds the holder.
            img1 = (ImageView) itemView.findViewById(R.id.imgflower);
        }
    }

    /**
     * Each array entry is a file name relative to the "Flower/" assets folder; the list size
     * equals the array length.
     */
    public NENICLRBYYR_FlowerStickerAdapter(Context context, String[] imgsticker) {
        this.imgsticker = imgsticker;
        this.context = context;
    }

    @Override
    public NENICLRBYYR_FlowerStickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.neniclrbyyr_flower_cardview, parent, false);
        return new NENICLRBYYR_FlowerStickerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NENICLRBYYR_FlowerStickerAdapter.ViewHolder holder, final int position)  {

        try {
            // An entry such as "f1.png" resolves to the asset "Flower/f1.png".
            inputStream = context.getAssets().open("Flower/" + imgsticker[position]);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            holder.img1.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set on each bind so the captured final position matches the item this holder now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NENICLRBYYR_PhotoEditor)context).setStickerFlower(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgsticker.length;
    }
}
