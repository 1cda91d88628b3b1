/*
 * Binds sticker thumbnails from the ALL asset folder into a RecyclerView, one row per entry in the
 * name array, decoding each image when its row is shown. A tap hands the row index to
 * NENICLRBYYR_PhotoEditor.setStickerAll, so the constructor's context has to be that editor
 * activity. Row layout and view ids differ from the other sticker adapters, but the
 * decode-and-click flow is the same.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NENICLRBYYR_AllStickerAdapter extends RecyclerView.Adapter<NENICLRBYYR_AllStickerAdapter.ViewHolder> {
    Context con;
    InputStream inputStream;
    ArrayList<String> items;
    /**
     * Asset file names under ALL/; index order here is the index the editor receives on tap.
     */
    String[] imgsticker;
    /**
     * Holds only the most recent decode; each bind overwrites it before handing the image to the
     * row.
     */
    Bitmap bitmap = null;

    public NENICLRBYYR_AllStickerAdapter(Context con, String[] imgsticker) {
        this.imgsticker = imgsticker;
        this.con = con;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.neniclrbyyr_love_cardview, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardview;
        public ImageView img1;

        public ViewHolder(View itemView) {
            super(itemView);
            this.img1 = (ImageView) itemView.findViewById(R.id.imglove);
            this.cardview = (CardView) itemView.findViewById(R.id.cardview);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // A fresh stream is opened and closed per bind, and nothing is cached, so each rebind
            // costs a full decode. An IOException is only logged, leaving the recycled row's
            // previous image in place.
            this.inputStream = this.con.getAssets().open("ALL/" + this.imgsticker[position]);
            this.bitmap = BitmapFactory.decodeStream(this.inputStream);
            this.inputStream.close();
            holder.img1.setImageBitmap(this.bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set anew on every bind so a reused view reports its current position rather than an
        // earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NENICLRBYYR_PhotoEditor) con).setStickerAll(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.imgsticker.length;
    }
}
