/*
 * Feeds a RecyclerView one sticker thumbnail per file name, decoding each image from the ABS
 * folder of the app assets when its row is bound. Tapping a row passes the row position, not the
 * file name, back to the hosting NENICLRBYYR_PhotoEditor through setStickerAbs. The context given
 * to the constructor must therefore be that activity, or the click cast fails.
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

public class NENICLRBYYR_AbsStickerAdapter extends RecyclerView.Adapter<NENICLRBYYR_AbsStickerAdapter.ViewHolder> {
    Context con;
    InputStream inputStream;
    ArrayList<String> items;
    /**
     * File names relative to the ABS asset folder; the array length is the item count, and its
     * order defines the position reported on tap.
     */
    String[] imgsticker;
    /**
     * Scratch field reused by every bind; only the holder's ImageView keeps the decoded image.
     */
    Bitmap bitmap = null;

    public NENICLRBYYR_AbsStickerAdapter(Context con, String[] imgsticker) {
        this.imgsticker = imgsticker;
        this.con = con;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.neniclrbyyr_abs_cardview, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img1;

        public ViewHolder(View itemView) {
            super(itemView);
            this.img1 = (ImageView) itemView.findViewById(R.id.imgabs);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Opens and decodes the full-size asset on every bind with no cache, so scrolling back
            // decodes it again. If opening or reading throws, the row keeps whatever image its
            // recycled view last showed.
            this.inputStream = this.con.getAssets().open("ABS/" + this.imgsticker[position]);
            this.bitmap = BitmapFactory.decodeStream(this.inputStream);
            this.inputStream.close();
            holder.img1.setImageBitmap(this.bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The listener is replaced on each bind, so a recycled view always reports the position it
        // was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NENICLRBYYR_PhotoEditor) con).setStickerAbs(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.imgsticker.length;
    }
}
