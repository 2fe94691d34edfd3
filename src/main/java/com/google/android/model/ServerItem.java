package com.google.android.model;

/**
 * One playable server or episode of the movie screen: the title shown and the link it plays.
 */
public class ServerItem {
    /**
     * DetailActivity sets titles as "Server n", counting from 1.
     */
    public String title;
    public String link;
}
