/*
 * Stand-in for the card-scan library's card network (com.getbouncer.cardscan.base, obfuscated
 * name): a() gives the network's display name.
 */
package com.getbouncer.cardscan.base;

public enum n_2 {
    VISA("Visa"),
    MASTERCARD("Mastercard"),
    AMEX("American Express"),
    UNKNOWN("Unknown");

    private final String displayName;

    n_2(String displayName) {
        this.displayName = displayName;
    }

    public String a() {
        return displayName;
    }
}
