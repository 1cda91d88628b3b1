// Stand-in for GPUImage's sharpen shader, computed on the CPU (no OpenGL under Robolectric):
// a 3x3 cross kernel, edges clamped to the nearest pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {

    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected void filter(int[] in, int[] out, int w, int h) {
        float s = sharpness, k = 1 + 4 * s;
        for (int y = 0; y < h; y++) {
            int up = Math.max(y - 1, 0) * w, down = Math.min(y + 1, h - 1) * w;
            for (int x = 0; x < w; x++) {
                int c = in[y * w + x];
                int u = in[up + x], d = in[down + x];
                int l = in[y * w + Math.max(x - 1, 0)], r = in[y * w + Math.min(x + 1, w - 1)];
                out[y * w + x] = argb(c >>> 24, ch(c, u, d, l, r, 16, s, k), ch(c, u, d, l, r, 8, s, k),
                        ch(c, u, d, l, r, 0, s, k));
            }
        }
    }

    private static float ch(int c, int u, int d, int l, int r, int sh, float s, float k) {
        return ((c >> sh) & 0xFF) * k - s * (((u >> sh) & 0xFF) + ((d >> sh) & 0xFF)
                + ((l >> sh) & 0xFF) + ((r >> sh) & 0xFF));
    }
}
