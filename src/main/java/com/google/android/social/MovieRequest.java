package com.google.android.social;

/**
 * Shared holder for the request server domain, filled in by MovieRequestListener.
 */
public final class MovieRequest {
    String domain;
}
