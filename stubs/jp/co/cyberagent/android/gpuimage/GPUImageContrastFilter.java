// Stand-in for GPUImage's contrast shader, computed on the CPU (no OpenGL under Robolectric).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected int color(int c) {
        return argb(c >>> 24, ch(c >> 16), ch(c >> 8), ch(c));
    }

    private float ch(int v) {
        return ((v & 0xFF) - 127.5f) * contrast + 127.5f;
    }
}
