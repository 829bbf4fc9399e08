/*
 * Stand-in for the card-scan library's (com.getbouncer.cardscan.base) view ids, under the library's
 * obfuscated name: the views of its scan screen that the SDK's scan activity changes.
 */
package com.getbouncer.cardscan.base;

public final class c_2 {

    public static final int closeButton = 0x00CA5001;
    public static final int cardRectangle = 0x00CA5002;
    public static final int scanCard = 0x00CA5003;
    public static final int positionCard = 0x00CA5004;
    public static final int flashlightButton = 0x00CA5005;
    public static final int shadedBackground = 0x00CA5006;

    private c_2() {
    }
}
