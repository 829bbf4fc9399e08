/*
 * Stand-in for the card-scan library's card-number helpers (com.getbouncer.cardscan.base,
 * obfuscated name): d() tells the network from the number's first digits, c() gives the drawable
 * shown for a network (a framework drawable here).
 */
package com.getbouncer.cardscan.base;

public final class p_2 {

    private p_2() {
    }

    public static n_2 d(String cardNumber) {
        if (cardNumber == null || cardNumber.isEmpty()) {
            return n_2.UNKNOWN;
        }
        if (cardNumber.startsWith("4")) {
            return n_2.VISA;
        }
        if (cardNumber.startsWith("34") || cardNumber.startsWith("37")) {
            return n_2.AMEX;
        }
        char first = cardNumber.charAt(0);
        if (first == '5' || first == '2') {
            return n_2.MASTERCARD;
        }
        return n_2.UNKNOWN;
    }

    public static int c(n_2 network) {
        return network == n_2.UNKNOWN ? android.R.drawable.ic_menu_help : android.R.drawable.ic_menu_info_details;
    }
}
