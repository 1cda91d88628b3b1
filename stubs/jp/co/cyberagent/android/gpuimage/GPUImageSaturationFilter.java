// Stand-in for GPUImage's saturation shader, computed on the CPU (no OpenGL under Robolectric).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected int color(int c) {
        int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
        float l = 0.2125f * r + 0.7154f * g + 0.0721f * b;
        return argb(c >>> 24, l + (r - l) * saturation, l + (g - l) * saturation, l + (b - l) * saturation);
    }
}
