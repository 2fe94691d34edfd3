package com.google.android.social;

/**
 * Holds no state; passed to its listeners as an owner only.
 */
public final class RateDialog {
}
