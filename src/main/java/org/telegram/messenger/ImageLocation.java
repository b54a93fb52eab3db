/*
 * Supplies image locations for users; getForUser ignores both of its arguments and always returns
 * null.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ImageLocation {

    /**
     * Users carry no photo here (there is no file server), so there is never a location and the
     * avatar is always drawn by its AvatarDrawable.
     */
    public static ImageLocation getForUser(TLRPC.User user, boolean big) {
        return null;
    }
}
