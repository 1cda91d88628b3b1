/*
 * Shows animal sticker thumbnails in a RecyclerView, reading each file named in the array from the
 * Animal asset folder and decoding it when the row binds. Clicking a row forwards its index to
 * NENICLRBYYR_PhotoEditor.setStickerAnimal, so the adapter only works when constructed with that
 * activity as its context.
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

public class NENICLRBYYR_AnimalStickerAdapter extends RecyclerView.Adapter<NENICLRBYYR_AnimalStickerAdapter.ViewHolder> {
    Context con;
    InputStream inputStream;
    ArrayList<String> items;
    /**
     * Names of files inside the Animal asset folder; length gives the row count and order gives
     * the index passed on tap.
     */
    String[] imgsticker;
    /**
     * Overwritten on each bind; the ImageView holds the reference that stays on screen.
     */
    Bitmap bitmap = null;

    public NENICLRBYYR_AnimalStickerAdapter(Context con, String[] imgsticker) {
        this.imgsticker = imgsticker;
        this.con = con;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.neniclrbyyr_animal_cardview, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img1;

        public ViewHolder(View itemView) {
            super(itemView);
            this.img1 = (ImageView) itemView.findViewById(R.id.imganimal);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Decodes the whole asset on every bind without caching. On an IOException only a
            // stack trace is logged, and the recycled row keeps its old picture.
            this.inputStream = this.con.getAssets().open("Animal/" + this.imgsticker[position]);
            this.bitmap = BitmapFactory.decodeStream(this.inputStream);
            this.inputStream.close();
            holder.img1.setImageBitmap(this.bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Replaced at each bind so the captured position matches the row the view now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NENICLRBYYR_PhotoEditor) con).setStickerAnimal(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.imgsticker.length;
    }
}
