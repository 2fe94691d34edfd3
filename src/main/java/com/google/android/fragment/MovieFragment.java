/*
 * Shows a paginated three-column grid of movies fetched from the server, with a horizontal row of
 * page numbers for switching pages. onCreateView binds the views, requests page 1 through
 * loadPage, and builds the pager adapter over the shared pages list; a click on a page calls
 * loadPage again with that page's number. loadPage posts the request, decrypts the body when the
 * stored "encode" preference is "1", reads "count" and "pages" from the JSON, and only when count
 * is above zero parses the movies, fills pages, and installs both lists on the UI thread. The
 * pages list is filled only while it is empty, so the page entries come from the first response
 * that had items.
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

public final class MovieFragment extends Fragment {
    /**
     * Pager adapter built in onCreateView over the pages list; each successful load attaches it to
     * rcPager.
     */
    private CategoryClickAdapter movieAdapter;
    private RecyclerView rcMovies;
    private LinearLayout layoutLoad;
    private TextView tvPager;
    private RecyclerView rcPager;
    private AVLoadingIndicatorView aviLoad;
    private NestedScrollView nestScrollView;
    /**
     * One client reused for every page request this fragment makes.
     */
    private HttpRequestClient loader = new HttpRequestClient();
    /**
     * Replaced by the parsed list of each page that has items.
     */
    private ArrayList<Movie> movies = new ArrayList<Movie>();
    /**
     * Page entries whose label and value are the decimal strings "1" to N, shared with
     * movieAdapter and filled once.
     */
    private ArrayList<Page> pages = new ArrayList<Page>();


    /**
     * Fetches one page of movies and, on a non-empty result, rebuilds the grid, pager row and page
     * label.
     */
    private void loadPage(int page) {
        // The page number is appended as text to the base URL and path, so page 3 ends the URL
        // with "3".
        loader.postRequest(ApiConstants.BASE_URL + ApiConstants.MOVIES_PAGE_PATH + page, new HttpRequestClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    PrefsStore prefsStore = new PrefsStore(getActivity());
                    // The stored "encode" flag defaults to "0", and only the exact value "1"
                    // triggers decryption with ApiConstants.DECRYPT_KEY.
                    String encode = prefsStore.getString("encode", "0");
                    if (encode.equals("1")) {
                        response = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();
                    }

                    JSONObject responseObj = new JSONObject(response);
                    // getInt throws when "count" or "pages" is missing or not numeric; the outer
                    // catch then skips every update below, so the loading layout stays shown.
                    int count = responseObj.getInt("count");
                    final int pagesCount = responseObj.getInt("pages");

                    // A count of zero leaves the views untouched.
                    if (count > 0) {
                        PostParser parser = new PostParser(response);
                        final ArrayList<Movie> pageMovies = parser.parsePostsWithAds();
                        movies = pageMovies;

                        // With pagesCount 4 this adds entries "1" to "4"; later responses never
                        // add to or trim the list.
                        if (pages.size() == 0) {
                            for (int i = 0; i < pagesCount; i++) {
                                Page p = new Page();
                                p.label = String.valueOf(i + 1);
                                p.value = String.valueOf(i + 1);

                                pages.add(p);
                            }
                        }

                        if (movies != null) {
                            try {
                                // The response callback is not assumed to be on the main thread,
                                // so every view change is posted through runOnUiThread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutLoad.setVisibility(View.GONE);
                                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                            public final int getSpanSize(int position) {

                                                // Positions 0, 10, 20 and so on fill all three
                                                // columns, and every other position takes one;
                                                // position 10 gives 3 and 11 gives 1.
                                                if(position % 10 == 0) {
                                                    return 3;
                                                }
                                                return 1;
                                            }
                                        });
                                        rcMovies.setLayoutManager(layoutManager);

                                        // This response's own list, so the grid always
                                        // matches the page label set below.
                                        RecyclerView.Adapter adapter = new AdItemAdapter(getActivity(), pageMovies);
                                        rcMovies.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                        LinearLayoutManager layoutManagerPage = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                        rcPager.setLayoutManager(layoutManagerPage);
                                        adapter.notifyDataSetChanged();

                                        // Reattaching the same pager adapter on each load redraws
                                        // the page row from the shared pages list.
                                        rcPager.setAdapter(movieAdapter);

                                        // Loading page 2 of 5 shows "Pages (2/5)".
                                        tvPager.setText("Pages (" + page + "/" + pagesCount + ")");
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

            // A failed request changes nothing on screen.
            @Override
            public void onFailure() {
            }
        });
    }



    /**
     * Inflates the layout, binds the views, requests page 1, then creates the pager adapter whose
     * clicks load the chosen page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mov, container, false);

        rcMovies = (RecyclerView) view.findViewById(R.id.rcMovies);
        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
        tvPager = (TextView) view.findViewById(R.id.tvPager);
        rcPager = (RecyclerView) view.findViewById(R.id.rcPager);
        aviLoad = (AVLoadingIndicatorView) view.findViewById(R.id.aviLoad);
        nestScrollView = (NestedScrollView) view.findViewById(R.id.nestCrollView);

        try {
            // unused anonymous instance, has no effect
            new Object() {};
            loadPage(1);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // page.value is one of the decimal strings built in loadPage, so parseInt receives a
        // number string from that list.
        movieAdapter = new CategoryClickAdapter(getActivity(), pages, new CategoryClickAdapter.CategoryClickListener() {
            @Override
            public void onItemClick(final Page page) {
                // The toast is shown before the request starts, since results arrive later through
                // loadPage's callback.
                Toast.makeText(getActivity(), "Load movies...", Toast.LENGTH_SHORT).show();

                // unused anonymous instance, has no effect
                new Object() {};
                loadPage(Integer.parseInt(page.value));
            }
        });


        return view;
    }
}
