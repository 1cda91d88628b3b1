// Stand-in for GPUImage's swirl shader (no OpenGL under Robolectric). No code path of the app
// renders a swirl, so it keeps the identity behaviour of GPUImageFilter.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageSwirlFilter extends GPUImageFilter {

    /**
     * Ignores all three arguments, so images pass through unchanged; the real filter twists pixels
     * around center within radius by angle.
     */
    public GPUImageSwirlFilter(float radius, float angle, PointF center) {
    }
}
