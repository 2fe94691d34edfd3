/*
 * Shows a one-column list of items from the "youtube" category with a horizontal row of page
 * numbers beneath. onCreateView binds the views, loads page 1 with a callback that does nothing,
 * and builds pagerAdapter over the shared pageList. loadYoutubePage builds the request URL from
 * the stored domain, reads "pages" into pageCount, fills pageList once, parses the items, and on
 * the UI thread installs the list, pager and label before calling the caller's PageCallback. That
 * callback is how a pager click chains a second load and then scrolls back to the top.
 */
package com.google.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ax.lion.cinema.R;
import com.google.android.Utils.AesDecryptor;
import com.google.android.Utils.HttpRequestClient;
import com.google.android.Utils.PostParser;
import com.google.android.Utils.PrefsStore;
import com.google.android.adapter.CategoryClickAdapter;
import com.google.android.adapter.TrendAdapter;
import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;
import com.google.android.model.Page;

import java.util.ArrayList;

import org.json.JSONObject;

public final class YoutubeFragment extends Fragment {
    RecyclerView rcData;
    private TextView tvPager;
    private RecyclerView rcPager;
    private NestedScrollView nestScrollView;
    private int page = 1;
    private CategoryClickAdapter pagerAdapter;
    private HttpRequestClient loader = new HttpRequestClient();
    private ArrayList<Movie> youtubeMovies = new ArrayList<Movie>();
    /**
     * Starts at 1 and is overwritten by each response's "pages" value; when that read fails the
     * previous value stays.
     */
    int pageCount = 1;
    /**
     * Page entries "1" to pageCount, shared with pagerAdapter and filled only while empty.
     */
    private ArrayList<Page> pageList = new ArrayList<Page>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube, container, false);

        tvPager = (TextView) view.findViewById(R.id.tvPager);
        rcPager = (RecyclerView) view.findViewById(R.id.rcPager);
        rcData = (RecyclerView) view.findViewById(R.id.rcData);
        nestScrollView = (NestedScrollView) view.findViewById(R.id.nestCrollView);

        // The first load needs no follow-up, so its callback is empty.
        loadYoutubePage(1, new DiscoverFragment.PageCallback() {
            @Override
            public void onLoaded() {
            }
        });

        // Each page entry's value is a decimal string built in loadYoutubePage, so parseInt gets a
        // number string from that list.
        pagerAdapter = new CategoryClickAdapter(getActivity(), pageList, new CategoryClickAdapter.CategoryClickListener() {
            @Override
            public void onItemClick(final Page page) {
                Toast.makeText(getActivity(), "Load movies...", Toast.LENGTH_SHORT).show();

                // On a pager click the chosen page is requested twice. The second load's callback
                // scrolls the NestedScrollView to the top.
                loadYoutubePage(Integer.parseInt(page.value), new DiscoverFragment.PageCallback() {
                    @Override
                    public void onLoaded() {

                        loadYoutubePage(Integer.parseInt(page.value), new DiscoverFragment.PageCallback() {
                            @Override
                            public void onLoaded() {
                                nestScrollView.fullScroll(View.FOCUS_UP);
                            }
                        });
                    }
                });
            }
        });

        return view;
    }


    /**
     * Posts a request for one page of fifteen category items and calls callback.onLoaded on the UI
     * thread once the views are updated.
     */
    public void loadYoutubePage(final int page, final DiscoverFragment.PageCallback callback) {
        HttpRequestClient client = new HttpRequestClient();
        PrefsStore prefsStore = new PrefsStore(getActivity());
        // The server domain comes from preferences, falling back to a built-in default when none
        // is stored.
        String domain = prefsStore.getString("domain", "https://streaming.example/");

        // For page 2 this appends "youtube&page=2&limit=15" after the domain and
        // ApiConstants.CATEGORY_QUERY.
        String url = domain + ApiConstants.CATEGORY_QUERY + "youtube" + "&page=" + page + "&limit=15";

        client.postRequest(url, new HttpRequestClient.ResponseCallback() {

            public final void onResponse(String response) {
                try {
                    // Decrypted like DiscoverFragment's list when "encode" is "1".
                    if (new PrefsStore(getActivity()).getString("encode", "0").equals("1")) {
                        response = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();
                    }

                    // Kept in its own try so a missing "pages" key only leaves pageCount
                    // unchanged, and item parsing still runs.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        pageCount = jsonObject.getInt("pages");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    try {
                        // With pageCount 3 this adds "1", "2" and "3"; once filled the list is
                        // never rebuilt, even if later responses report a different count.
                        if (pageList.size() == 0) {
                            for (int i = 0; i < pageCount; i++) {
                                Page p = new Page();
                                p.label = String.valueOf(i + 1);
                                p.value = String.valueOf(i + 1);

                                pageList.add(p);
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }


                    // Replaces the shared list with this response's items; a null result skips the
                    // view update and the callback.
                    youtubeMovies = new PostParser(response).parseDataList();

                    if (youtubeMovies != null) {

                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A one-column grid in which every position returns a span of
                                    // 1, so each item takes a full row.
                                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
                                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                        public final int getSpanSize(int position) {

                                            if (position % 8 == 0) {
                                            }
                                            return 1;
                                        }
                                    });
                                    rcData.setLayoutManager(layoutManager);


                                    RecyclerView.Adapter adapter = new TrendAdapter(getActivity(), getActivity(), youtubeMovies);
                                    rcData.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();


                                    // The pager setup catches its own exceptions, so the callback
                                    // below still runs if it fails.
                                    try {
                                        LinearLayoutManager layoutManagerPage = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                        rcPager.setLayoutManager(layoutManagerPage);

                                        adapter.notifyDataSetChanged();
                                        rcPager.setAdapter(pagerAdapter);
                                        // Loading page 2 of 7 shows "Pages (2/7)".
                                        tvPager.setText("Pages (" + page + "/" + pageCount + ")");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Runs on the UI thread after the list and label are in place,
                                    // which lets the pager click's chained callback scroll to the
                                    // top once the content has changed.
                                    callback.onLoaded();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request neither updates the views nor calls the callback, so no chained
            // load or scroll follows.
            public final void onFailure() {
            }
        });

    }
}
