/*
 * Per-account cache of users and chats that also holds the dialog list, all filled from server
 * answers. Each load method sends a request through ConnectionsManager, and its callback runs on
 * the network thread. That callback stores the users and chats, then posts a NotificationCenter
 * event, which observers receive on the UI thread. The maps are written on the network thread and
 * read from the UI, so they are concurrent maps, and the dialog list is replaced as a whole
 * instead of being edited in place.
 */
package org.telegram.messenger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class MessagesController {

    private static final MessagesController[] Instance = new MessagesController[UserConfig.MAX_ACCOUNT_COUNT];

    /**
     * Keyed by user id. A second put with the same id replaces the first, so the latest server
     * copy wins.
     */
    private final ConcurrentHashMap<Integer, TLRPC.User> users = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, TLRPC.Chat> chats = new ConcurrentHashMap<>();
    public volatile ArrayList<TLRPC.Dialog> dialogs = new ArrayList<>();
    public String linkPrefix;
    private final int currentAccount;

    public static synchronized MessagesController getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new MessagesController(num);
        }
        return Instance[num];
    }

    private MessagesController(int account) {
        currentAccount = account;
    }

    public TLRPC.User getUser(Integer id) {
        // Returns null for an unknown id; a null id throws, because ConcurrentHashMap rejects null
        // keys.
        return users.get(id);
    }

    public TLRPC.Chat getChat(Integer id) {
        return chats.get(id);
    }

    public void putUser(TLRPC.User user, boolean fromCache) {
        users.put(user.id, user);
    }

    public void putUsers(ArrayList<TLRPC.User> users, boolean fromCache) {
        for (TLRPC.User user : users) {
            putUser(user, fromCache);
        }
    }

    public void putChats(ArrayList<TLRPC.Chat> chats) {
        for (TLRPC.Chat chat : chats) {
            this.chats.put(chat.id, chat);
        }
    }

    public void loadDialogs() {
        ConnectionsManager.getInstance(currentAccount).sendRequest(new TLRPC.TL_messages_getDialogs(), new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error == null) {
                    TLRPC.TL_messages_dialogs res = (TLRPC.TL_messages_dialogs) response;
                    // Users and chats are cached before dialogs is replaced and the event posts,
                    // so an observer can resolve each dialog's peer through getUser or getChat.
                    putUsers(res.users, false);
                    putChats(res.chats);
                    dialogs = res.dialogs;
                    NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.dialogsNeedReload);
                }
            }
        });
    }

    /**
     * Caches the chat and posts chatInfoDidLoad with its full info. An error (such as an unknown
     * chat) is only logged.
     */
    public void loadFullChat(int chatId, int classGuid, boolean force) {
        TLRPC.TL_messages_getFullChat req = new TLRPC.TL_messages_getFullChat();
        req.chat_id = chatId;
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error == null) {
                    TLRPC.TL_messages_chatFull res = (TLRPC.TL_messages_chatFull) response;
                    putChats(res.chats);
                    // The full chat travels as the event's first argument, while the chats it
                    // belongs to are reached through getChat.
                    NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.chatInfoDidLoad, res.full_chat);
                } else {
                    // For a failed connection, error.text is the exception's message and may be
                    // null, which logs as "null".
                    FileLog.d("loadFullChat " + chatId + " : " + error.text);
                }
            }
        });
    }
}
