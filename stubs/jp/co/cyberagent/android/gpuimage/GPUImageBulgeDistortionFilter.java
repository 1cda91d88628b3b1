// Stand-in for GPUImage's bulge distortion shader, computed on the CPU (no OpenGL under
// Robolectric). radius is a fraction of the image width; center is normalised to width/height.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageBulgeDistortionFilter extends GPUImageFilter {

    private float radius;
    private final float scale;
    private final PointF center;

    public GPUImageBulgeDistortionFilter() {
        this(0.25f, 0.5f, new PointF(0.5f, 0.5f));
    }

    public GPUImageBulgeDistortionFilter(float radius, float scale, PointF center) {
        this.radius = radius;
        this.scale = scale;
        this.center = center;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void filter(int[] in, int[] out, int w, int h) {
        float r = radius * w, cx = center.x * w, cy = center.y * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = x - cx, dy = y - cy;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                int i = y * w + x;
                if (d >= r) {
                    out[i] = in[i];
                    continue;
                }
                float p = 1 - ((r - d) / r) * scale;
                p = p * p;
                // Takes the colour of the nearest source pixel, unlike GPUImage, whose shader
                // samples its texture with linear filtering and so blends neighbouring pixels.
                int sx = Math.min(Math.max(Math.round(cx + dx * p), 0), w - 1);
                int sy = Math.min(Math.max(Math.round(cy + dy * p), 0), h - 1);
                out[i] = in[sy * w + sx];
            }
        }
    }
}
