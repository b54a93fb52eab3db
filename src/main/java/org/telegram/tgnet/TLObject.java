package org.telegram.tgnet;

/**
 * Base of every request and answer. On the wire each one is JSON whose "@type" names its class.
 */
public class TLObject {
}
