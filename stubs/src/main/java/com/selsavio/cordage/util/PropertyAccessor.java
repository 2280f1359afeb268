// Stand-in for the host program's property accessor (the host is not part of this plug-in).
package com.selsavio.cordage.util;

import com.selsavio.cordage.config.ModuleConfiguration;

public interface PropertyAccessor<T> {
    /** Null when the key is absent. */
    T getValue(ModuleConfiguration configuration);

    /** Null removes the key. */
    void setValue(ModuleConfiguration configuration, T value);
}
