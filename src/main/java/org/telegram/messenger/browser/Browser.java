/*
 * Opens a URL with an ACTION_VIEW intent. A failure to start an activity, such as no app handling
 * the link, is only logged.
 */
package org.telegram.messenger.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.telegram.messenger.FileLog;

public class Browser {

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
