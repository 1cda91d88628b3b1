// Stand-in for GPUImage's OpenGL filter (the real library needs OpenGL ES 2.0, which Robolectric
// lacks): filters run on the CPU over the pixel array. This base class is the identity filter.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    // Returns a new ARGB_8888 bitmap with the filter applied to src.
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        filter(in, out, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(out, 0, w, 0, 0, w, h);
        return b;
    }

    // Whole-image hook; by default maps each pixel through color().
    protected void filter(int[] in, int[] out, int w, int h) {
        for (int i = 0; i < in.length; i++) {
            out[i] = color(in[i]);
        }
    }

    // Per-pixel hook for point filters.
    protected int color(int c) {
        return c;
    }

    // Packs alpha a with clamped channel values in 0..255.
    protected static int argb(int a, float r, float g, float b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
