/*
 * Turns the text read from a QR code into an action on the given fragment. The text is parsed as a
 * URI, and an opaque one such as "mailto:x" gets an invalid-link toast. A numeric user_id query
 * parameter opens that user's profile: a cached contact opens at once, and any other user is first
 * fetched from the server. Failing that, a numeric chat_id only asks MessagesController to load
 * the chat. Failing that too, an http or https link opens in a web view. The first branch that
 * matches returns, so user_id wins over chat_id, and both win over the URL.
 */
package org.telegram.common;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import chat.hongyan.android.R;

import org.telegram.common.utils.ToastUtils;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.WebviewActivity;

public class QrcodeHandler {

    public static void handle(final BaseFragment fragment, final String text) {
        Uri uri = Uri.parse(text);
        if (uri.isOpaque()) {
            ToastUtils.showShort(LocaleController.getString("InvalidLink", R.string.InvalidLink));
            return;
        }

        String userParam = uri.getQueryParameter("user_id");
        // The digits-only check still lets through values above Integer.MAX_VALUE; "99999999999"
        // throws in parseInt, userId stays 0, and control falls through to the chat_id check.
        if (!TextUtils.isEmpty(userParam) && userParam.matches("\\d+")) {
            int userId = 0;
            try {
                userId = Integer.parseInt(userParam);
            } catch (Throwable e) {
                FileLog.e(e);
            }
            if (userId > 0) {
                // Scanning your own code does nothing, with no toast.
                if (userId == UserConfig.getInstance(UserConfig.selectedAccount).clientUserId) {
                    return;
                }
                final Bundle args = new Bundle();
                args.putInt("user_id", userId);
                // A user already cached as a contact needs no network round trip; the profile
                // opens after a 200 ms UI-thread delay.
                if (UserObject.isContact(MessagesController.getInstance(UserConfig.selectedAccount).getUser(userId))) {
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.presentFragment(new ProfileActivity(args));
                        }
                    }, 200);
                } else {
                    // Anyone else is looked up with users.getUsers for that single id.
                    TLRPC.TL_users_getUsers req = new TLRPC.TL_users_getUsers();
                    final TLRPC.TL_inputUser inputUser = new TLRPC.TL_inputUser();
                    inputUser.user_id = userId;
                    req.id.add(inputUser);
                    fragment.getConnectionsManager().sendRequest(req, new RequestDelegate() {
                        @Override
                        public void run(TLObject response, TLRPC.TL_error error) {
                            if (error == null) {
                                // The response is cast to a vector of users, and an empty vector
                                // means the server knows no such id.
                                final TLRPC.Vector vector = (TLRPC.Vector) response;
                                if (vector.objects.isEmpty()) {
                                    ToastUtils.showShort(LocaleController.getString("UserNotFound", R.string.UserNotFound));
                                } else {
                                    AndroidUtilities.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TLRPC.User user = (TLRPC.User) vector.objects.get(0);
                                            // The fetched user is put into MessagesController
                                            // before ProfileActivity is created with only the id.
                                            MessagesController.getInstance(UserConfig.selectedAccount).putUser(user, false);
                                            Bundle args = new Bundle();
                                            args.putInt("user_id", inputUser.user_id);
                                            fragment.presentFragment(new ProfileActivity(args));
                                        }
                                    }, 200);
                                }
                            }
                        }
                    });
                }
                // Returns even while the request is still pending, so the chat and URL branches
                // never run for a user link.
                return;
            }
        }

        String chatParam = uri.getQueryParameter("chat_id");
        if (!TextUtils.isEmpty(chatParam) && chatParam.matches("\\d+")) {
            int chatId = 0;
            try {
                chatId = Integer.parseInt(chatParam);
            } catch (Throwable e) {
                FileLog.e(e);
            }
            if (chatId > 0) {
                // Only loads full chat data; no screen is opened from here.
                MessagesController.getInstance(UserConfig.selectedAccount).loadFullChat(chatId, 2000, true);
                return;
            }
        }
        // Only absolute http or https text reaches the web view; any other text that matched no
        // branch is dropped silently.
        if (text.startsWith("https://") || text.startsWith("http://")) {
            AndroidUtilities.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    fragment.presentFragment(new WebviewActivity("", text));
                }
            }, 200);
        }
    }
}
