/*
 * Request transport. fastjson serializes each TLObject together with its class name, the result is
 * posted to the server, and the reply is parsed back into the class that its "@type" names. A
 * reply is therefore handled entirely on the network thread, and callers must hand results to the
 * UI themselves, as the controllers do through NotificationCenter.
 */
package org.telegram.tgnet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import chat.hongyan.android.R;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.UserConfig;

/**
 * Sends each request as JSON in an HTTP POST to the server named by the string resource
 * server_url, one at a time on one background thread, and calls the delegate on that thread.
 */
public class ConnectionsManager {

    public static final int RequestFlagFailOnServerErrors = 2;

    private static final ConnectionsManager[] Instance = new ConnectionsManager[UserConfig.MAX_ACCOUNT_COUNT];
    /**
     * A single worker thread serves every account, so one slow request delays all the requests
     * queued after it.
     */
    private static final ExecutorService networkQueue = Executors.newSingleThreadExecutor();

    static {
        // Only the TL classes may be named by "@type".
        ParserConfig.getGlobalInstance().addAccept(TLRPC.class.getName() + "$");
    }

    public static synchronized ConnectionsManager getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new ConnectionsManager();
        }
        return Instance[num];
    }

    public static TLObject read(InputStream stream) throws IOException {
        // Because TLRPC's nested classes are accepted for autotype, the "@type" in the reply
        // decides which subclass comes back, such as TL_contacts_contacts.
        return JSON.parseObject(stream, TLObject.class);
    }

    public static void write(OutputStream stream, TLObject object) throws IOException {
        JSON.writeJSONString(stream, object, SerializerFeature.WriteClassName);
        // Closing the body before the reply is read completes the upload; the stream cannot be
        // used after this.
        stream.close();
    }

    public void sendRequest(TLObject object, RequestDelegate onComplete) {
        sendRequest(object, onComplete, 0);
    }

    /**
     * The delegate gets the answer, or a TL_error both for the server's errors and for a failed
     * connection.
     */
    public void sendRequest(final TLObject object, final RequestDelegate onComplete, int flags) {
        networkQueue.execute(new Runnable() {
            @Override
            public void run() {
                TLObject response;
                try {
                    URL url = new URL(ApplicationLoader.applicationContext.getString(R.string.server_url));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Enabling output makes HttpURLConnection send a POST.
                    connection.setDoOutput(true);
                    write(connection.getOutputStream(), object);
                    response = read(connection.getInputStream());
                } catch (Throwable e) {
                    FileLog.e(e);
                    TLRPC.TL_error error = new TLRPC.TL_error();
                    // Local failures get code -1 and the exception's message as text, which may be
                    // null.
                    error.code = -1;
                    error.text = e.getMessage();
                    response = error;
                }
                // A TL_error sent by the server and a local failure both reach the delegate as
                // (null, error); any other answer arrives as (response, null).
                if (response instanceof TLRPC.TL_error) {
                    onComplete.run(null, (TLRPC.TL_error) response);
                } else {
                    // The delegate runs outside the try, so an exception it throws is not turned
                    // into a TL_error.
                    onComplete.run(response, null);
                }
            }
        });
    }
}
