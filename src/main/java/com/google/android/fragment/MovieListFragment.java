/*
 * Shows a paged movie grid with ad items mixed in, plus a horizontal row of numbered page buttons.
 * loadMovies posts the page number to the list endpoint and decrypts the reply if needed. Only
 * when the reply's "count" is above zero does it parse the items, build the page buttons once and
 * rebuild the three-column grid on the UI thread, hiding the loading layout. onCreateView requests
 * page 1 and wires the buttons to load the tapped page. The response handler and the views share
 * the movies and pageItems fields.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ax.lion.cinema.R;
import com.google.android.Utils.AesDecryptor;
import com.google.android.Utils.HttpRequestClient;
import com.google.android.Utils.PostParser;
import com.google.android.Utils.PrefsStore;
import com.google.android.adapter.AdItemAdapter;
import com.google.android.adapter.CategoryClickAdapter;
import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;
import com.google.android.model.Page;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MovieListFragment extends Fragment {
  private RecyclerView movieGrid;
   private LinearLayout loadLayout;
   private TextView pagerText;
   private RecyclerView pagerRecycler;
   private AVLoadingIndicatorView loadingView;
   private CategoryClickAdapter adapter;
   private NestedScrollView scrollView;

   private HttpRequestClient loader = new HttpRequestClient();
    private ArrayList<Movie> movies = new ArrayList<>();

    /**
     * Page button models, created from the first reply with items and kept for all later loads.
     */
    private ArrayList<Page> pageItems = new ArrayList<>();

    public MovieListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mov, container, false);
        movieGrid = view.findViewById(R.id.rcMovies);
        loadLayout = view.findViewById(R.id.layout_load);
        pagerText = view.findViewById(R.id.tvPager);
        pagerRecycler = view.findViewById(R.id.rcPager);
        loadingView = view.findViewById(R.id.aviLoad);
        scrollView = view.findViewById(R.id.nestCrollView);


            try {
                // Runs before adapter is assigned; the response runnable reads that field only
                // when it runs on the UI thread.
                loadMovies(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        adapter = new CategoryClickAdapter(getActivity(), pageItems, new CategoryClickAdapter.CategoryClickListener() {
            @Override
            public void onItemClick( final Page pageItem) {
                Toast.makeText(getActivity(), "Load movies...", Toast.LENGTH_SHORT).show();
                // Values are "1".."n" from loadMovies, so the tapped button's number is the page
                // fetched; the scroll position is left as it is.
                int curPage = Integer.parseInt(pageItem.value);
                loadMovies(curPage);
            }
        });
        return view;
    }

    private void loadMovies(final int pageIndex) {
        // The page number is appended directly to the path, e.g. page 2 gives BASE_URL +
        // MOVIE_LIST_PATH + "2".
        this.loader.postRequest(ApiConstants.BASE_URL + ApiConstants.MOVIE_LIST_PATH + pageIndex, new HttpRequestClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    PrefsStore prefs = new PrefsStore(getActivity());
                    if (prefs.getString("encode", "0").equals("1")) {
                        response = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();
                    }
                    JSONObject jsonObject = new  JSONObject(response);
                    // getInt throws when "count" or "pages" is missing or not a number; the outer
                    // catch then ends the handler and the screen stays as it was.
                    int itemCount = jsonObject.getInt("count");
                    final int pageCount = jsonObject.getInt("pages");
                    // A count of 0 skips everything, so the loading layout stays visible and the
                    // grid is not replaced.
                    if (itemCount > 0) {
                        movies = new PostParser(response).parsePostsWithAds();
                        // Filled only while empty, e.g. "pages": 5 gives buttons 1 to 5; later
                        // replies leave them as they are.
                        if (pageItems.size() == 0) {
                            for (int i = 0; i < pageCount; i++) {
                                Page pageItem = new Page();
                                pageItem.label = String.valueOf(i + 1);
                                pageItem.value = String.valueOf(i + 1);
                                pageItems.add(pageItem);
                            }
                        }
                        if (movies != null) {
                            try {

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The loading layout is hidden on every successful load,
                                        // not just the first.
                                        loadLayout.setVisibility(View.GONE);
                                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                            @Override
                                            public int getSpanSize(int position) {
                                                // Positions 0, 10, 20 and so on take all 3 spans as
                                                // a full-width row and the others take 1, so
                                                // positions 1 to 9 fill three rows of three.
                                                switch (position % 10) {
                                                    case 0:
                                                        return 3;
                                                }
                                                return 1;
                                            }
                                        });
                                        movieGrid.setLayoutManager(gridLayoutManager);
                                        final RecyclerView.Adapter gridAdapter = new AdItemAdapter(getActivity(), movies);
                                        movieGrid.setAdapter(gridAdapter);
                                        gridAdapter.notifyDataSetChanged();
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                        pagerRecycler.setLayoutManager(layoutManager);
                                        gridAdapter.notifyDataSetChanged();
                                        pagerRecycler.setAdapter(adapter);
                                        // Shows the requested page, e.g. loading page 2 of 5 gives
                                        // "Pages (2/5)".
                                        pagerText.setText("Pages (" + pageIndex + "/" + pageCount + ")");
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
