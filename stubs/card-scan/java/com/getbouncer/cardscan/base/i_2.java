/*
 * Stand-in for the card-scan library's entry (com.getbouncer.cardscan.base, obfuscated name):
 * C() warms the scanner up before its screen opens; here it only notes that it was warmed up.
 */
package com.getbouncer.cardscan.base;

import android.content.Context;

public final class i_2 {

    private static volatile boolean warmedUp;

    private i_2() {
    }

    public static void C(Context context) {
        warmedUp = context != null;
    }

    public static boolean isWarmedUp() {
        return warmedUp;
    }
}
