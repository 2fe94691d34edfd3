package com.google.android.model;

/**
 * One chip of a list: the label shown and the value it stands for (a genre slug or a page number).
 */
public class Page {
    public String label;
    /**
     * In DetailActivity the value is an episode's slug.
     */
    public String value;
}
