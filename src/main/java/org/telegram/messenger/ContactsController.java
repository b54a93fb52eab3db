/*
 * Keeps one contacts holder per account. loadContacts asks the server, caches the returned users
 * in MessagesController, swaps in the new list and posts contactsDidLoad, which observers receive
 * on the UI thread.
 */
package org.telegram.messenger;

import java.util.ArrayList;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class ContactsController {

    /**
     * Sized by MAX_ACCOUNT_COUNT, so getInstance accepts only account numbers below it; any other
     * number throws ArrayIndexOutOfBoundsException.
     */
    private static final ContactsController[] Instance = new ContactsController[UserConfig.MAX_ACCOUNT_COUNT];

    /**
     * Replaced as a whole from the network thread; volatile lets UI-thread readers see the new
     * list.
     */
    public volatile ArrayList<TLRPC.User> contacts = new ArrayList<>();
    private final int currentAccount;

    public static synchronized ContactsController getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new ContactsController(num);
        }
        return Instance[num];
    }

    private ContactsController(int account) {
        currentAccount = account;
    }

    /**
     * Asks the server on every call (there is no local cache here), caches the users and posts
     * contactsDidLoad.
     */
    public void loadContacts(boolean fromCache, int hash) {
        ConnectionsManager.getInstance(currentAccount).sendRequest(new TLRPC.TL_contacts_getContacts(), new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // Runs on the network thread. On error nothing changes and no event is posted, so
                // observers keep the old list.
                if (error == null) {
                    TLRPC.TL_contacts_contacts res = (TLRPC.TL_contacts_contacts) response;
                    // Users are cached before the list changes and the event posts, so observers
                    // can already look up each contact by id.
                    MessagesController.getInstance(currentAccount).putUsers(res.users, false);
                    contacts = res.users;
                    NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.contactsDidLoad);
                }
            }
        });
    }
}
