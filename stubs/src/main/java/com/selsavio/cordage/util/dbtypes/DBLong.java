// Stand-in for the host program's database long type (the host is not part of this plug-in).
package com.selsavio.cordage.util.dbtypes;

public final class DBLong {
    private final long value;

    private DBLong(long value) {
        this.value = value;
    }

    public static DBLong of(long value) {
        return new DBLong(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
