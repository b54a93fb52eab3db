/*
 * Fixed colour table and drawable factories. getColor looks a key up in a map that is filled once
 * when the class loads, and the drawable helpers build rounded rectangles, either plain or
 * reacting to presses.
 */
package org.telegram.ui.ActionBar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.HashMap;

public class Theme {

    public static final String key_windowBackgroundWhite = "windowBackgroundWhite";
    public static final String key_windowBackgroundGray = "windowBackgroundGray";
    public static final String key_windowBackgroundWhiteBlackText = "windowBackgroundWhiteBlackText";
    public static final String key_windowBackgroundWhiteGrayText = "windowBackgroundWhiteGrayText";

    /**
     * Written only in the static block below, so class initialization publishes it, and later
     * reads from any thread see it complete.
     */
    private static final HashMap<String, Integer> defaultColors = new HashMap<>();

    static {
        defaultColors.put(key_windowBackgroundWhite, 0xffffffff);
        defaultColors.put(key_windowBackgroundGray, 0xfff0f0f0);
        defaultColors.put(key_windowBackgroundWhiteBlackText, 0xff222222);
        defaultColors.put(key_windowBackgroundWhiteGrayText, 0xff8a8a8a);
        // Keys without a constant are used by their string, as TextCell does with "divider".
        defaultColors.put("windowBackgroundWhiteGrayIcon", 0xff737373);
        defaultColors.put("windowBackgroundWhiteGrayLine", 0xffdbdbdb);
        defaultColors.put("windowBackgroundWhiteBlueButton", 0xff1e88d3);
        defaultColors.put("windowBackgroundWhiteBlueText", 0xff0d5c94);
        defaultColors.put("windowBackgroundWhiteGreenText", 0xff26972c);
        defaultColors.put("divider", 0xffd9d9d9);
    }

    public static int getColor(String key) {
        Integer color = defaultColors.get(key);
        // An unknown or null key falls back to 0xff000000 instead of throwing.
        return color != null ? color : 0xff000000;
    }

    public static Drawable createRoundRectDrawable(int rad, int defaultColor) {
        GradientDrawable drawable = new GradientDrawable();
        // rad is in pixels, not dp.
        drawable.setCornerRadius(rad);
        drawable.setColor(defaultColor);
        return drawable;
    }

    /** Shows pressedColor while pressed, defaultColor otherwise. */
    public static Drawable createSimpleSelectorRoundRectDrawable(int rad, int defaultColor, int pressedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state must be added first, because StateListDrawable uses the first entry
        // that matches, and the empty state set added below matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundRectDrawable(rad, pressedColor));
        stateListDrawable.addState(new int[0], createRoundRectDrawable(rad, defaultColor));
        return stateListDrawable;
    }
}
