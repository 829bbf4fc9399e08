package com.selviren.mobile.sdk.core.natives.experiments

/**
 * An experiment the page takes part in: which one (reference) and in which variant (variate).
 */
data class Experiment(val reference: String?, val variate: String?)
