// Stand-in for the host program's database string type (the host is not part of this plug-in).
package com.selsavio.cordage.util.dbtypes;

public final class DBString {
    private final String value;

    private DBString(String value) {
        this.value = value;
    }

    public static DBString of(String value) {
        return new DBString(value);
    }

    /** An unset value. */
    public static DBString of() {
        return new DBString(null);
    }

    public boolean isSet() {
        return value != null;
    }

    public boolean isEmpty() {
        return value == null || value.isEmpty();
    }

    public String toString(String ifUnset) {
        return value != null ? value : ifUnset;
    }

    @Override
    public String toString() {
        return toString("");
    }
}
