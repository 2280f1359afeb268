// Stand-in for the host program's Base64 helper (the host is not part of this plug-in).
package com.selsavio.cordage.util;

public class Base64 {
    public static String base64Encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] base64Decode(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
