// Stand-in for the host program's utilities (the host is not part of this plug-in).
package com.selsavio.cordage.util;

import java.nio.charset.StandardCharsets;

public class CoreUtil {
    /** Reversible encoding for stored credentials; decode(encode(s)) gives s back. */
    public static String encode(String s) {
        return Base64.base64Encode(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String s) {
        return new String(Base64.base64Decode(s), StandardCharsets.UTF_8);
    }

    public static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }
}
