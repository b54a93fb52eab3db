/*
 * Builds FrameLayout and LinearLayout parameters, converting every size and margin to pixels with
 * AndroidUtilities.dp. The shorter createLinear overloads fill in gravity -1 and zero margins,
 * then call the seven-argument createLinear. So conversion lives only in getSize and the two full
 * builders.
 */
package org.telegram.ui.Components;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

/** Layout params from sizes and margins in dp; MATCH_PARENT and WRAP_CONTENT pass through. */
public class LayoutHelper {

    /**
     * These equal the platform's MATCH_PARENT and WRAP_CONTENT values, so they reach the
     * LayoutParams unchanged.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    /**
     * Any negative size is returned as is, so -1 and -2 keep their meaning as layout constants.
     * Every non-negative value is treated as dp: the tab bar's height 50 becomes dp(50) pixels.
     */
    private static int getSize(int size) {
        return size < 0 ? size : AndroidUtilities.dp(size);
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
        // Margins are always converted, with no negative check, unlike widths and heights.
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        // LinearLayout.LayoutParams takes gravity as a field rather than a constructor argument,
        // so it is set after construction.
        layoutParams.gravity = gravity;
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Gravity -1 is the LinearLayout.LayoutParams value for no gravity.
        return createLinear(width, height, -1, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity) {
        return createLinear(width, height, gravity, 0, 0, 0, 0);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return createLinear(width, height, -1);
    }
}
