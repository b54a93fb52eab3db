/*
 * Resolves strings from Android resources by resource id alone, with the key taking no part, and
 * reports the default locale's language code, such as "en".
 */
package org.telegram.messenger;

import java.util.Locale;

public class LocaleController {

    public static String getString(String key, int res) {
        return ApplicationLoader.applicationContext.getString(res);
    }

    public static String formatString(String key, int res, Object... args) {
        // args fill the format placeholders of the resource string.
        return ApplicationLoader.applicationContext.getString(res, args);
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
