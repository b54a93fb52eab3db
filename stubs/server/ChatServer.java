/*
 * A stand-in for the chat server, for tests and local runs. It keeps users, the signed-in user's
 * contacts, dialogs, chats and invite codes in memory, seeded from stubs/data.json, and serves
 * every request as that one signed-in user (the sign-in stand-in).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.telegram.common.utils.DigestUtils;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/**
 * Decodes each HTTP request body with ConnectionsManager.read, picks an answer by the request's
 * class inside the synchronized answer method, and writes it back with status 200 every time.
 * Errors also go out as TL_error objects: 500 for a thrown exception, 400 for an unsupported
 * method or an unknown chat. Positive dialog ids are looked up as users, and any other id as a
 * chat under the negated id. Generated invite codes live only in memory and are never written back
 * to the data file, and stop needs a prior start.
 */
public class ChatServer implements HttpHandler {

    private final JSONObject data;
    private final int selfId;
    private final List<TLRPC.User> users;
    public final List<Integer> contacts;
    private final JSONArray inviteCodes;
    private HttpServer httpServer;

    public ChatServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        selfId = data.getIntValue("self");
        users = data.getJSONArray("users").toJavaList(TLRPC.User.class);
        contacts = data.getJSONArray("contacts").toJavaList(Integer.class);
        inviteCodes = data.getJSONArray("inviteCodes");
    }

    public static void main(String[] args) throws IOException {
        new ChatServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8444);
    }

    public void start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this);
        httpServer.start();
    }

    public void stop() {
        httpServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        TLObject response;
        try {
            response = answer(ConnectionsManager.read(exchange.getRequestBody()));
        } catch (Exception e) {
            response = error(500, e.toString());
        }
        exchange.sendResponseHeaders(200, 0);
        ConnectionsManager.write(exchange.getResponseBody(), response);
    }

    private synchronized TLObject answer(TLObject request) {
        if (request instanceof TLRPC.TL_users_getUsers) {
            TLRPC.Vector vector = new TLRPC.Vector();
            for (TLRPC.InputUser inputUser : ((TLRPC.TL_users_getUsers) request).id) {
                TLRPC.User user = getUser(inputUser instanceof TLRPC.TL_inputUserSelf ? selfId : inputUser.user_id);
                if (user != null) {
                    vector.objects.add(user);
                }
            }
            return vector;
        } else if (request instanceof TLRPC.TL_contacts_getContacts) {
            TLRPC.TL_contacts_contacts res = new TLRPC.TL_contacts_contacts();
            for (int id : contacts) {
                res.users.add(getUser(id));
            }
            return res;
        } else if (request instanceof TLRPC.TL_messages_getDialogs) {
            TLRPC.TL_messages_dialogs res = new TLRPC.TL_messages_dialogs();
            for (int id : data.getJSONArray("dialogs").toJavaList(Integer.class)) {
                TLRPC.Dialog dialog = new TLRPC.Dialog();
                dialog.id = id;
                res.dialogs.add(dialog);
                if (id > 0) {
                    res.users.add(getUser(id));
                } else {
                    res.chats.add(getChat(-id).toJavaObject(TLRPC.Chat.class));
                }
            }
            return res;
        } else if (request instanceof TLRPC.TL_messages_getFullChat) {
            JSONObject chat = getChat(((TLRPC.TL_messages_getFullChat) request).chat_id);
            if (chat == null) {
                return error(400, "CHAT_ID_INVALID");
            }
            TLRPC.TL_messages_chatFull res = new TLRPC.TL_messages_chatFull();
            res.full_chat = chat.toJavaObject(TLRPC.ChatFull.class);
            res.chats.add(chat.toJavaObject(TLRPC.Chat.class));
            return res;
        } else if (request instanceof TLRPC.TL_json_api) {
            return answerJsonApi((TLRPC.TL_json_api) request);
        }
        return error(400, "METHOD_NOT_SUPPORTED");
    }

    /** Answers {"code", "msg", "data"}: code 0 on success, else 1 with a msg. */
    private TLObject answerJsonApi(TLRPC.TL_json_api api) {
        JSONObject body = JSON.parseObject(api.body);
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("msg", "");
        if ("getMyInviteCodes".equals(api.method)) {
            int pageNo = body.getIntValue("pageNo");
            int pageSize = body.getIntValue("pageSize");
            int total = inviteCodes.size();
            int from = Math.min((pageNo - 1) * pageSize, total);
            JSONObject page = new JSONObject();
            page.put("pageNum", pageNo);
            page.put("pageSize", pageSize);
            page.put("totalPage", (total + pageSize - 1) / pageSize);
            page.put("total", total);
            page.put("list", inviteCodes.subList(from, Math.min(from + pageSize, total)));
            result.put("data", page);
        } else if ("generateInviteCode".equals(api.method)) {
            generateInviteCode();
        } else {
            result.put("code", 1);
            result.put("msg", "Unknown method " + api.method);
        }
        TLRPC.TL_dataJSON res = new TLRPC.TL_dataJSON();
        res.data = result.toJSONString();
        return res;
    }

    /** Adds a new unused code, newest first. */
    public synchronized void generateInviteCode() {
        JSONObject code = new JSONObject();
        code.put("inviteCode", DigestUtils.md5sum((selfId + ":" + inviteCodes.size() + ":" + System.nanoTime()).getBytes()).substring(0, 8).toUpperCase());
        code.put("isUsed", 0);
        code.put("invitedUserName", "");
        code.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        inviteCodes.add(0, code);
    }

    private TLRPC.User getUser(int id) {
        for (TLRPC.User user : users) {
            if (user.id == id) {
                user.contact = contacts.contains(id);
                return user;
            }
        }
        return null;
    }

    private JSONObject getChat(int id) {
        for (JSONObject chat : data.getJSONArray("chats").toJavaList(JSONObject.class)) {
            if (chat.getIntValue("id") == id) {
                return chat;
            }
        }
        return null;
    }

    private static TLRPC.TL_error error(int code, String text) {
        TLRPC.TL_error error = new TLRPC.TL_error();
        error.code = code;
        error.text = text;
        return error;
    }
}
