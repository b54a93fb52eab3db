/*
 * Application entry point that publishes the app context and a main-thread handler as statics.
 * They are volatile so the network thread sees them once onCreate has set them, and nothing that
 * uses them works before that.
 */
package org.telegram.messenger;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class ApplicationLoader extends Application {

    public static volatile Context applicationContext;
    public static volatile Handler applicationHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());
    }
}
