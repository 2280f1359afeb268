// Stand-in for the host program's per-account configuration (the host is not part of this plug-in).
package com.selsavio.cordage.config;

import java.util.HashMap;
import java.util.Map;

public class ModuleConfiguration {
    private final Map<String, String> properties = new HashMap<String, String>();

    public String getProperty(String key) {
        return properties.get(key);
    }

    /** A null value removes the key. */
    public void setProperty(String key, String value) {
        if (value == null)
            properties.remove(key);
        else
            properties.put(key, value);
    }
}
