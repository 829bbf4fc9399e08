/*
 * Declares an empty final class with no fields or methods.
 */
package com.selviren.mobile.sdk.core.natives.delegates;

public final class PlaceholderDelegates {
}
