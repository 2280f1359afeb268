// Stand-in for the host program's icon names (the host is not part of this plug-in).
package com.selsavio.cordage.base;

public class Icons {
    public static final String etsySmallIcon = "etsy-16";
    public static final String etsyMediumIcon = "etsy-32";
}
