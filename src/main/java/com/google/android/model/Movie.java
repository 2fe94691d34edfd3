package com.google.android.model;

import java.util.ArrayList;

/**
 * One post of the catalogue as the parsers fill it and the adapters, lists and database read it.
 */
public class Movie {
    /**
     * "-1" marks an ad place in the grid lists.
     */
    public String id;
    public String title;
    public String type;
    public String description;
    public String banner;
    public String poster;
    public String views;
    public String youtubeId;
    public String quality;
    public String country;
    public String runtime;
    public String rate;
    public String link;
    public String epCount;
    /**
     * These three lists stay null until a parser fills them; DetailActivity treats null as empty.
     */
    public ArrayList<String> servers;
    public ArrayList<String> epSlugs;
    public ArrayList<String> epTitles;
}
