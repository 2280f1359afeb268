// Stand-in for the host program's database weight type (the host is not part of this plug-in).
package com.selsavio.cordage.util.dbtypes;

public final class DBWeight {
    public static final DBWeight UNSET = new DBWeight(null);

    private final String value;

    private DBWeight(String value) {
        this.value = value;
    }

    /** Keeps the weight as written, for example "2 lb". */
    public static DBWeight of(String value) {
        return new DBWeight(value);
    }

    public boolean isSet() {
        return value != null;
    }

    @Override
    public String toString() {
        return value != null ? value : "";
    }
}
