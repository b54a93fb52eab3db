/*
 * Shows a short toast from any thread by posting it to the main-thread handler;
 * ApplicationLoader.onCreate must have run first, because both that handler and the context come
 * from it.
 */
package org.telegram.common.utils;

import android.widget.Toast;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;

public class ToastUtils {

    /** Callable from any thread: the toast is shown from the UI thread. */
    public static void showShort(final String text) {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationLoader.applicationContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
