/*
 * Ten hair type codes, HT1 and HT2A through HT4C, with no fields or methods.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public enum HairType {
    HT1,
    HT2A,
    HT2B,
    HT2C,
    HT3A,
    HT3B,
    HT3C,
    HT4A,
    HT4B,
    HT4C
}
