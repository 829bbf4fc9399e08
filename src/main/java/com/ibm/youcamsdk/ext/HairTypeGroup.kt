package com.ibm.youcamsdk.ext

import java.io.Serializable

/**
 * The nine hair type groups, each a pair of adjacent hair types. The label is "best/second" as a
 * hair analysis names it (app.util.getGroup matches on it), and the screens show it as the number.
 * Serializable, because the screens hand a group on in an intent extra.
 */
enum class HairTypeGroup(val label: String) : Serializable {
    T1_T2A("1/2A"),
    T2A_T2B("2A/2B"),
    T2B_T2C("2B/2C"),
    T2C_T3A("2C/3A"),
    T3A_T3B("3A/3B"),
    T3B_T3C("3B/3C"),
    T3C_T4A("3C/4A"),
    T4A_T4B("4A/4B"),
    T4B_T4C("4B/4C");

    val number: String
        get() = label
}
