/*
 * Wire types of the JSON protocol, where each nested class is one request or one answer. fastjson
 * maps public fields to JSON keys by name, so renaming a field changes the wire format. Requests
 * pair with answers in the way the controllers cast them, such as TL_messages_getDialogs with
 * TL_messages_dialogs, TL_contacts_getContacts with TL_contacts_contacts and
 * TL_messages_getFullChat with TL_messages_chatFull.
 */
package org.telegram.tgnet;

import java.util.ArrayList;

public class TLRPC {

    public static class TL_error extends TLObject {
        /**
         * ConnectionsManager sets this to -1 when a request fails locally, for example when there
         * is no connection.
         */
        public int code;
        public String text;
    }

    public static class Vector extends TLObject {
        public ArrayList<Object> objects = new ArrayList<>();
    }

    public static class User extends TLObject {
        public int id;
        public String first_name;
        public String username;
        /**
         * Read by UserObject.isContact.
         */
        public boolean contact;
    }

    public static class Chat extends TLObject {
        public int id;
        public String title;
    }

    public static class ChatFull extends TLObject {
        public int id;
        public String about;
    }

    /** id is the peer: a user's id, or minus a chat's id. */
    public static class Dialog extends TLObject {
        public int id;
    }

    public static class InputUser extends TLObject {
        public int user_id;
    }

    public static class TL_inputUser extends InputUser {
    }

    public static class TL_inputUserSelf extends InputUser {
    }

    public static class TL_users_getUsers extends TLObject {
        public ArrayList<InputUser> id = new ArrayList<>();
    }

    public static class TL_contacts_getContacts extends TLObject {
    }

    public static class TL_contacts_contacts extends TLObject {
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_messages_getDialogs extends TLObject {
    }

    public static class TL_messages_dialogs extends TLObject {
        /**
         * The peers of these dialogs are looked up in users and chats, which MessagesController
         * caches before it replaces its dialog list.
         */
        public ArrayList<Dialog> dialogs = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
    }

    public static class TL_messages_getFullChat extends TLObject {
        public int chat_id;
    }

    public static class TL_messages_chatFull extends TLObject {
        /**
         * Sent to chatInfoDidLoad observers as the event's argument, while chats is stored by
         * MessagesController.putChats.
         */
        public ChatFull full_chat;
        public ArrayList<Chat> chats = new ArrayList<>();
    }

    /** A call of the server's JSON API: the method's name and its JSON body. */
    public static class TL_json_api extends TLObject {
        public String method;
        public String body;

        public TL_json_api() {
        }

        public TL_json_api(boolean request) {
        }
    }

    public static class TL_dataJSON extends TLObject {
        public String data;
    }
}
