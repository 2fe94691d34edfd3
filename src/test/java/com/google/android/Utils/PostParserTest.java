/*
 * Feeds the server's JSON answers to PostParser and PlayerUrlExtractor and checks the Movie fields
 * the screens read. The same movie must come out alike from a category list and from a single-post
 * answer. A series must carry its episodes and an "EP n" quality. parsePostsWithAds must insert ad
 * placeholders at fixed spots. Answers that are not JSON, or that report an error, must give null.
 */
package com.google.android.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.Backend;
import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostParserTest {

    /**
     * Runs once per test instance; Backend.start hands back the running server when the encode
     * setting matches, so all tests share one server. The joins below assume base ends with a
     * slash.
     */
    private final String base = Backend.start(false).baseUrl();

    /** The server stand-in's answer to a path of its domain. */
    private String answer(String path) throws Exception {
        // Reads the whole body as UTF-8 through a plain URL stream, outside the app's own client.
        return new String(new URL(base + path).openStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void listAndSinglePostGiveTheFieldsTheScreensRead() throws Exception {
        Movie listed = new PostParser(answer(ApiConstants.CATEGORY_PATH + "action&count=3")).parsePosts().get(0);
        Movie single = new PostParser(answer(ApiConstants.POST_PATH + "iron-tide")).parseSinglePost();
        String watch = base.replace("http://", "https://") + "watch/iron-tide/";
        // Both ways of parsing must agree on every field.
        for (Movie movie : Arrays.asList(listed, single)) {
            assertEquals("101", movie.id);
            assertEquals("Iron Tide", movie.title);
            assertEquals("movies", movie.type);
            assertTrue(movie.description.startsWith("Iron Tide is a made-up film of the stand-in catalogue."));
            assertEquals(base + "images/iron-tide-banner.png", movie.banner);
            assertEquals(base + "images/iron-tide.png", movie.poster);
            assertEquals("5.2", movie.rate);
            assertEquals("79039", movie.views);
            assertEquals("HD", movie.quality);
            assertEquals(watch + "1", movie.link);
            assertEquals(Arrays.asList(watch + "1", watch + "2"), movie.servers);
        }
    }

    @Test
    public void aSeriesGetsItsEpisodesAndIsListedOnce() throws Exception {
        List<Movie> shows = new PostParser(answer(ApiConstants.TYPE_PATH + "&count=20")).parsePosts();
        List<String> titles = new ArrayList<>();
        for (Movie show : shows) {
            titles.add(show.title);
        }
        // Four titles in the server's order, with no series listed twice.
        assertEquals(Arrays.asList("Quiet Harbor", "Signal Station", "Lantern Street", "Ember Academy"), titles);
        Movie single = new PostParser(answer(ApiConstants.POST_PATH + "quiet-harbor")).parseSinglePost();
        for (Movie show : Arrays.asList(shows.get(0), single)) {
            assertEquals(Arrays.asList("quiet-harbor-1x1", "quiet-harbor-1x2", "quiet-harbor-1x3"), show.epSlugs);
            assertEquals(Arrays.asList("Episode 1: Arrival", "Episode 2: Low Tide", "Episode 3: The Keeper"), show.epTitles);
            // A series' quality is "EP" followed by its episode count, here 3.
            assertEquals("EP 3", show.quality);
        }
        // The smallest tvshows post: one episode, one player, empty content.
        String trailer = "{\"posts\":[{\"id\":\"9\",\"title\":\"Q\",\"type\":\"tvshows\",\"content\":\"\",\"custom_fields\":"
                + "{\"temporadas_0_episodios\":[\"1\"],\"player_0_embed_player\":[\"https://example.com/t\"]}}]}";
        assertEquals(1, new PostParser(trailer).parsePosts().size());
        // The same single post gains one placeholder before it, so the count is 1 + 1 = 2.
        assertEquals(2, new PostParser(trailer).parsePostsWithAds().size());
    }

    @Test
    public void postsWithAdsGetAPlaceholderBeforePosts0And9And18() throws Exception {
        String json = answer("?json=get_recent_posts&count=20");
        List<Movie> posts = new PostParser(json).parsePosts();
        List<Movie> withAds = new PostParser(json).parsePostsWithAds();
        assertEquals(20, posts.size());
        // 20 posts plus placeholders before posts 0, 9 and 18 make 23.
        assertEquals(23, withAds.size());
        int post = 0;
        for (int i = 0; i < withAds.size(); i++) {
            // Indices shift by the placeholders already placed: post 0 sits at index 1, post 9 at
            // 11 after the placeholder at 10, and post 18 at 21 after the one at 20.
            if (i == 0 || i == 10 || i == 20) {
                // A placeholder has id "-1" and no title.
                assertEquals("-1", withAds.get(i).id);
                assertNull(withAds.get(i).title);
            } else {
                assertEquals(posts.get(post++).id, withAds.get(i).id);
            }
        }
    }

    @Test
    public void badJsonGivesNull() {
        assertNull(new PostParser("<html>not json").parsePosts());
        assertNull(new PostParser("{\"status\":\"error\"}").parsePostsWithAds());
        // The player extractor also gives null for a body that is not JSON.
        assertNull(PlayerUrlExtractor.extractPlayerUrl("<html>not json"));
    }

    @Test
    public void playerUrlIsTheFirstPlayersAddressWithoutWrapperOrScheme() throws Exception {
        // The expected value is the first watch link without its scheme; for example,
        // localhost:8080/watch/iron-tide/1.
        assertEquals(base.replace("http://", "") + "watch/iron-tide/1",
                PlayerUrlExtractor.extractPlayerUrl(answer(ApiConstants.POST_PATH + "iron-tide")));
    }
}
