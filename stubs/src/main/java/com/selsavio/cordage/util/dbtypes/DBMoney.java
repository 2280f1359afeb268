// Stand-in for the host program's database money type (the host is not part of this plug-in).
package com.selsavio.cordage.util.dbtypes;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DBMoney {
    private final BigDecimal amount;
    private final String currency;

    private DBMoney(BigDecimal amount, String currency) {
        this.amount = amount.setScale(2, RoundingMode.HALF_UP);
        this.currency = currency;
    }

    public static DBMoney of(BigDecimal amount, String currency) {
        return new DBMoney(amount, currency);
    }

    /** Parses "amount currency", for example "12.50 USD". */
    public static DBMoney fromString(String s) {
        String[] parts = s.trim().split("\\s+");
        return new DBMoney(new BigDecimal(parts[0]), parts.length > 1 ? parts[1] : "");
    }

    @Override
    public String toString() {
        return amount.toPlainString() + " " + currency;
    }
}
