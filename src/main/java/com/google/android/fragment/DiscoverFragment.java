/*
 * Shows one page of a category feed as a single-column list, with a horizontal row of numbered
 * page buttons, inside a scroll view. loadPage builds the request URL from the stored domain and
 * decrypts the reply if needed. It then reads the total page count and fills the page buttons
 * once. On the UI thread it swaps in a fresh list adapter, updates the "Pages (n/m)" label and
 * runs the caller's PageCallback. The response handler and the views share pageCount, pageItems
 * and movies.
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

public final class DiscoverFragment extends Fragment {
    /**
     * Only the initial request reads this field; loadPage's parameter of the same name shadows it,
     * so the label always shows the parameter.
     */
    private int page = 1;
    private TextView pagerText;
    private RecyclerView pagerRecycler;
    private CategoryClickAdapter pagerAdapter;
    RecyclerView pageList;
    private HttpRequestClient loader = new HttpRequestClient();
    private ArrayList<Movie> movies = new ArrayList<>();
    /**
     * Total pages from the last reply's "pages" value; it keeps its previous value (1 at start)
     * when that value can't be read.
     */
    int pageCount = 1;
    /**
     * Page button models, built once from the first reply and reused by pagerAdapter on every
     * later load.
     */
    private ArrayList<Page> pageItems = new ArrayList<>();
    private NestedScrollView scrollView;

    public DiscoverFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        pagerText = view.findViewById(R.id.tvPager);
        pagerRecycler = view.findViewById(R.id.rcPager);
        pageList = view.findViewById(R.id.rcData);
        scrollView = view.findViewById(R.id.nestCrollView);
        // Requests page 1 with a no-op callback; pagerAdapter is assigned after this call, and the
        // response runnable reads the field only when it runs on the UI thread.
        loadPage(page, new PageCallback() {
            @Override
            public void onLoaded() {

            }
        });
        pagerAdapter = new CategoryClickAdapter(getActivity(), pageItems, new CategoryClickAdapter.CategoryClickListener() {
            @Override
            public void onItemClick( final Page pageItem) {
                Toast.makeText(getActivity(), "Load movies...", Toast.LENGTH_SHORT).show();
                // Button values are the strings "1".."n" written by loadPage, so parseInt gives
                // the page number, e.g. the third button loads page 3.
                loadPage(Integer.parseInt(pageItem.value), new PageCallback() {
                    @Override
                    public void onLoaded() {
                        // Loads the selected page once more, then scrolls back to the top
                        loadPage(Integer.parseInt(pageItem.value), new PageCallback() {
                            @Override
                            public void onLoaded() {
                                scrollView.fullScroll(NestedScrollView.FOCUS_UP);
                            }
                        });
                    }
                });
            }
        });
        return view;
    }

    interface PageCallback {
        void onLoaded();
    }

    /**
     * Requests one page of 15 items; when the reply parses to a non-null movie list, it rebuilds
     * the list on the UI thread and then calls callback.onLoaded. If the request fails or the
     * reply can't be parsed, the callback is never called.
     */
    public void loadPage(final int page, final PageCallback callback) {
        HttpRequestClient requestClient = new HttpRequestClient();
        PrefsStore prefs = new PrefsStore(getActivity());
        String domain = prefs.getString("domain",
                "https://movies.example/");
        // For page 2 the URL ends in "&page=2&limit=15", after the category query and its fixed
        // category value.
        String url = domain + ApiConstants.CATEGORY_QUERY + "facebook" + "&page=" + page + "&limit=15";
        requestClient.postRequest(url, new HttpRequestClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                PrefsStore prefs = new PrefsStore(getActivity());
                // Replies are decrypted only when the stored "encode" flag is exactly "1"; the
                // decrypted text feeds both the JSON read and the list parsing below.
                if (prefs.getString("encode", "0").equals("1")) {
                    response = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();

                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    DiscoverFragment.this.pageCount = jsonObject.getInt("pages");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The empty check builds the buttons once, e.g. "pages": 4 gives buttons 1 to
                    // 4; later replies never change them, even with a different page count.
                    if (pageItems.size() == 0) {
                        for (int i =0;i<pageCount; i++){
                            Page pageItem = new Page();
                            pageItem.label = String.valueOf(i+1);
                            pageItem.value = String.valueOf(i+1);
                            pageItems.add(pageItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    movies = new PostParser(response).parseDataList();

                    if (movies != null) {
                        try {

                            // Views may only be changed on the UI thread, so all adapter and label
                            // updates happen inside this runnable.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                        @Override
                                        public int getSpanSize(int position) {
                                            // Every position gets a span of 1 in this one-column
                                            // grid, so each movie fills a full row.
                                            switch (position % 8) {
                                                case 0:
                                                    break;
                                            }
                                            return 1;
                                        }
                                    });
                                    pageList.setLayoutManager(gridLayoutManager);
                                    final RecyclerView.Adapter gridAdapter = new TrendAdapter(getActivity(), getActivity(), movies);
                                    pageList.setAdapter(gridAdapter);
                                    gridAdapter.notifyDataSetChanged();
                                    try {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                        pagerRecycler.setLayoutManager(layoutManager);
                                        gridAdapter.notifyDataSetChanged();
                                        pagerRecycler.setAdapter(pagerAdapter);
                                        // Uses the requested page, e.g. page 3 of 4 shows "Pages
                                        // (3/4)".
                                        pagerText.setText("Pages ("+ page +"/"+ pageCount +")" );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Still runs if the pager step threw, because that step's
                                    // exceptions are caught just above.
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

            @Override
            public void onFailure() {

            }
        });
    }


}
