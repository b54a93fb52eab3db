/*
 * Callback for a finished request, called on the network thread with either the answer or an
 * error.
 */
package org.telegram.tgnet;

public interface RequestDelegate {
    void run(TLObject response, TLRPC.TL_error error);
}
