// Stand-in for the host program's auto-import period (the host is not part of this plug-in).
package com.selsavio.autoimport;

public class Period {
    public static final Period[] infrequentPeriods = {
            new Period("Every hour", 60), new Period("Every 4 hours", 240), new Period("Every day", 1440)};

    private final String name;
    private final int minutes;

    public Period(String name, int minutes) {
        this.name = name;
        this.minutes = minutes;
    }

    /** How long the auto-import timer waits between two downloads. */
    public long getMillis() {
        return minutes * 60_000L;
    }

    @Override
    public String toString() {
        return name;
    }
}
