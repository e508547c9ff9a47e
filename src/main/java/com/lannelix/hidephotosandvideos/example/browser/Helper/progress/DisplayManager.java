package com.lannelix.hidephotosandvideos.example.browser.Helper.progress;

import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;

/**
 * Manages the display density and metrics.
 */
@AddonSDKPublic
public class DisplayManager {

    /**
     * The display density.
     */
    public static final float DENSITY =
            Resources.getSystem().getDisplayMetrics().density;

    /**
     * The scaled density.
     */
    public static final float SCALED_DENSITY =
            Resources.getSystem().getDisplayMetrics().scaledDensity;

    /**
     * Converts dips to pixels.
     * @param dipValue
     * The dip value.
     * @return
     * The pixel value.
     */
    public static int dipToPixel(final float dipValue) {
        // Rounds to nearest, with halves going away from zero for either sign: 1.3 dip at density
        // 2.0 gives 2.6 + 0.5 = 3.1, so 3 px; -1.3 dip gives -3 px.
        if (dipValue < 0) {
            return -(int) (-dipValue * DENSITY + 0.5f);
        } else {
            return (int) (dipValue * DENSITY + 0.5f);
        }
    }

    /**
     * Converts pixels to dips.
     * @param pixelValue
     * The pixel value.
     * @return
     * The dip value.
     */
    public static int pixelToDip(final int pixelValue) {
        // Rounds to nearest, with halves going away from zero for either sign: 3 px at density 2.0
        // gives 1.5 + 0.5 = 2.0, so 2 dip; 0 px gives 0.
        if (pixelValue < 0) {
            return -(int) (-pixelValue / DENSITY + 0.5f);
        } else {
            return (int) (pixelValue / DENSITY + 0.5f);
        }
    }
    /**
     * Builtin int value of the software layer type.
     */
    private static final int LAYER_TYPE_SOFTWARE = 1;

    /**
     * Sets software rendering for the given view.
     * @param view
     * The view.
     */
    public static void setSoftwareRendering(final View view) {
        // The value 1 matches View.LAYER_TYPE_SOFTWARE, and no paint is passed for the layer.
        SetLayerTypeWrapper.setLayerType(
                view,
                LAYER_TYPE_SOFTWARE,
                null);
    }

    /**
     * Class that wraps the setLayerType call.
     */
    public static class SetLayerTypeWrapper {

        /**
         * Constructor.
         */
        private SetLayerTypeWrapper() { }

        /**
         * @param view
         * The view.
         * @param layerType
         * The requested rendering layer.
         * @param paint
         * The paint.
         */
        public static void setLayerType(
                final View view,
                final int layerType,
                final Paint paint) {
            view.setLayerType(layerType, paint);
        }
    }
}
