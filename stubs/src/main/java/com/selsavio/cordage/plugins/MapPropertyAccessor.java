// Stand-in for the host program's configuration accessor (the host is not part of this plug-in).
package com.selsavio.cordage.plugins;

import com.selsavio.cordage.config.ModuleConfiguration;
import com.selsavio.cordage.util.PropertyAccessor;

public class MapPropertyAccessor implements PropertyAccessor<String> {
    private final String key;

    public MapPropertyAccessor(String key) {
        this.key = key;
    }

    public String getValue(ModuleConfiguration configuration) {
        return configuration.getProperty(key);
    }

    public void setValue(ModuleConfiguration configuration, String value) {
        configuration.setProperty(key, value);
    }

    /** Values are stored as their toString() and read back through the type's static of(String). */
    public <T> PropertyAccessor<T> withConversionTo(Class<T> type) {
        return new PropertyAccessor<T>() {
            public T getValue(ModuleConfiguration configuration) {
                String value = MapPropertyAccessor.this.getValue(configuration);
                try {
                    return value == null ? null : type.cast(type.getMethod("of", String.class).invoke(null, value));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("No " + type.getName() + ".of(String)", e);
                }
            }

            public void setValue(ModuleConfiguration configuration, T value) {
                MapPropertyAccessor.this.setValue(configuration, value == null ? null : value.toString());
            }
        };
    }
}
