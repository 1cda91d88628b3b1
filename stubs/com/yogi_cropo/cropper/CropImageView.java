// Stand-in for the cropper library's CropImageView (no registry serves it): shows a fixed,
// centred crop frame for the chosen mode and crops the bitmap to it. No dragging of the frame.
package com.yogi_cropo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode { FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE }

    private volatile Bitmap bitmap;
    private volatile CropMode mode = CropMode.FIT_IMAGE;
    private final Paint dim = new Paint();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dim.setColor(0xAA000000);
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(3);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    // Largest centred rectangle of the mode's width:height ratio inside a w x h image.
    private static Rect frame(int w, int h, CropMode mode) {
        int rw, rh;
        switch (mode) {
            case SQUARE: case CIRCLE: case CIRCLE_SQUARE: rw = 1; rh = 1; break;
            case RATIO_3_4: rw = 3; rh = 4; break;
            case RATIO_4_3: rw = 4; rh = 3; break;
            case RATIO_9_16: rw = 9; rh = 16; break;
            case RATIO_16_9: rw = 16; rh = 9; break;
            default: return new Rect(0, 0, w, h);
        }
        int fw = w, fh = h;
        if ((long) w * rh > (long) h * rw) {
            fw = Math.max(1, h * rw / rh);
        } else {
            fh = Math.max(1, w * rh / rw);
        }
        int x = (w - fw) / 2, y = (h - fh) / 2;
        return new Rect(x, y, x + fw, y + fh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bm = bitmap;
        if (bm == null) {
            return;
        }
        RectF f = new RectF(frame(bm.getWidth(), bm.getHeight(), mode));
        getImageMatrix().mapRect(f);
        f.offset(getPaddingLeft(), getPaddingTop());
        boolean circle = mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE;
        Path p = new Path();
        p.setFillType(Path.FillType.EVEN_ODD);
        p.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (circle) {
            p.addOval(f, Path.Direction.CW);
        } else {
            p.addRect(f, Path.Direction.CW);
        }
        canvas.drawPath(p, dim);
        if (circle) {
            canvas.drawOval(f, line);
        } else {
            canvas.drawRect(f, line);
        }
    }

    // Reads only the stored bitmap and mode, so it is safe off the UI thread.
    public Bitmap getCroppedBitmap() {
        Bitmap bm = bitmap;
        CropMode m = mode;
        if (bm == null) {
            return null;
        }
        Rect r = frame(bm.getWidth(), bm.getHeight(), m);
        Bitmap out = Bitmap.createBitmap(bm, r.left, r.top, r.width(), r.height());
        if (m != CropMode.CIRCLE) {
            return out;
        }
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        float c = w / 2f, rad2 = c * c;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = x + 0.5f - c, dy = y + 0.5f - c;
                if (dx * dx + dy * dy > rad2) {
                    px[y * w + x] = 0;
                }
            }
        }
        Bitmap round = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        round.setPixels(px, 0, w, 0, 0, w, h);
        return round;
    }
}
