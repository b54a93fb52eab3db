/*
 * Small app-wide helpers that all rely on the context and handler set in
 * ApplicationLoader.onCreate: posting work to the main thread, a typeface cache, dp-to-pixel
 * conversion and copying text to the clipboard.
 */
package org.telegram.messenger;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class AndroidUtilities {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        // The handler runs on the main looper, so even a delay of 0 defers the runnable to a later
        // turn of the main loop instead of running it inline.
        ApplicationLoader.applicationHandler.postDelayed(runnable, delay);
    }

    public static Typeface getTypeface(String assetPath) {
        // The lock makes the check-then-create step atomic, so each asset path is loaded once even
        // when threads race; a failed load throws and caches nothing.
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    public static int dp(float value) {
        // Rounds up: at density 2.75, dp(2) is ceil(5.5) = 6 pixels, and dp(0) stays 0.
        return (int) Math.ceil(ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density * value);
    }

    public static void addToClipboard(CharSequence str) {
        try {
            ClipboardManager clipboard = (ClipboardManager) ApplicationLoader.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("label", str));
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
