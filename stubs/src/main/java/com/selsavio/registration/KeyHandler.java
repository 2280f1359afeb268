// Stand-in for the host program's key handler (the host is not part of this plug-in).
package com.selsavio.registration;

/**
 * Reached only from EtsyAPI's unused private encode/decode, which hide strings from a reader. The
 * stand-in holds no cipher: both calls refuse.
 */
public class KeyHandler {
    public static byte[] bogoEncrypt(byte[] bytes) {
        throw new UnsupportedOperationException("The host's string cipher is not part of this stand-in");
    }

    public static byte[] bogoDecrypt(byte[] bytes) {
        throw new UnsupportedOperationException("The host's string cipher is not part of this stand-in");
    }
}
