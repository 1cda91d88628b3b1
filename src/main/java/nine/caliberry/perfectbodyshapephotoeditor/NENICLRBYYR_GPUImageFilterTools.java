/*
 * Builds the four GPUImage adjustment filters and drives each one from an integer slider.
 * createFilterForType returns a filter already at its no-change value. A FilterAdjuster wrapped
 * round that same filter then turns each slider position into a value in the filter's own range
 * and sets it.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

/**
 * Creates the adjustment filters, each at its neutral value, and maps a 0..100 slider onto them.
 */
public class NENICLRBYYR_GPUImageFilterTools {

    public enum FilterType {
        CONTRAST, BRIGHTNESS, SATURATION, SHARPEN
    }

    /**
     * These starting values are what adjust(50) would give, so a fresh filter and a centred slider
     * agree.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter(1.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.0f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case SHARPEN:
            // Any type not matched above also gets a sharpen filter.
            default:
                return new GPUImageSharpenFilter(0.0f);
        }
    }

    /**
     * 0 and 100 give the ends of the filter's range and 50 its neutral middle: contrast 0..2,
     * brightness -1..1, saturation 0..2, sharpen -4..4.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * The setter is chosen by the filter's runtime class; a filter of any other class is left
         * untouched.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            }
        }

        private float range(int percentage, float start, float end) {
            // This is a straight-line map. Brightness at 75 gives 2 * 75 / 100 - 1 = 0.5, and
            // sharpen at 25 gives 8 * 25 / 100 - 4 = -2. Values outside 0..100 are not clamped and
            // map past the ends.
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
