package com.google.android.model;

/**
 * Addresses, paths and keys of the backend. BASE_URL and CONFIG_URL point at the server on this
 * machine; the other paths are appended to the "domain" that the config stores.
 */
public final class ApiConstants {
    public static final String BASE_URL = "http://localhost:8080/";
    public static final String CONFIG_URL = BASE_URL + "config";
    /**
     * Passed by requestPost to AesDecryptor when the stored "encode" is "1".
     */
    public static final String DECRYPT_KEY = "k7Qe2VxN9pL4sT8w";
    public static final String DATABASE_NAME = "cinema.db";
    // Followed by a category slug, then "&count=" and "&page=".
    public static final String CATEGORY_PATH = "?json=get_category_posts&slug=";
    public static final String SEARCH_URL = "?json=get_search_results&search=";
    // Followed by a post slug.
    public static final String POST_PATH = "?json=get_post&slug=";
    // Followed by a post id.
    public static final String POST_ID_PATH = "?json=get_post&id=";
    public static final String TYPE_PATH = "?json=get_posts&post_type=tvshows";
    // Followed by a page number.
    public static final String MOVIE_LIST_PATH = "?json=get_posts&post_type=movies&count=30&page=";
    /**
     * Asks for tvshows posts, 30 per page.
     */
    public static final String MOVIES_PAGE_PATH = "?json=get_posts&post_type=tvshows&count=30&page=";
    // Followed by a trend source, "facebook" or "youtube".
    public static final String CATEGORY_QUERY = "?json=get_trends&source=";
    /**
     * Ends with "&" so the request's parameters are appended straight after.
     */
    public static final String requestPath = "?json=movie_request&";
}
