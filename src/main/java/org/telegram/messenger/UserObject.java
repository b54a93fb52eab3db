/*
 * Tells whether a user is a contact, and treats a null user as not one.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class UserObject {

    public static boolean isContact(TLRPC.User user) {
        return user != null && user.contact;
    }
}
