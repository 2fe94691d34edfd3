/*
 * Shows the user's favorites and viewing history as two three-column grids read from the local
 * favorites database. onCreateView opens the database, loads recent favorites into rcFavorite and
 * closes it, then opens it again to load the history into rcHistory. Each block catches its own
 * SQLException, so a failure while reading favorites still lets the history block run. A text
 * button opens FavoriteActivity for the full favorites list.
 */
package com.google.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.Activity.FavoriteActivity;
import com.google.android.Utils.FavoritesDatabase;
import com.google.android.adapter.ItemAdapter;
import com.google.android.model.Movie;

import java.sql.SQLException;
import java.util.ArrayList;

public final class UserFragment extends Fragment {
    /**
     * Created in onCreateView and notified from the posted runnable, which reads it after the
     * method has assigned it.
     */
    ItemAdapter favoriteAdapter;

    RecyclerView rcFavorite, rcHistory;
    private NestedScrollView nsTop;
    private TextView btnMoreFavorite;
    private TextView tvLoadAds;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);

        rcFavorite = (RecyclerView) view.findViewById(R.id.rcFavorite);
        rcHistory = (RecyclerView) view.findViewById(R.id.rcHistory);

        // Nested scrolling is turned off for both lists so they scroll as part of the enclosing
        // NestedScrollView rather than on their own.
        rcFavorite.setNestedScrollingEnabled(false);
        rcFavorite.setHasFixedSize(true);

        rcHistory.setHasFixedSize(true);
        rcHistory.setNestedScrollingEnabled(false);

        nsTop = (NestedScrollView) view.findViewById(R.id.nsTop);
        btnMoreFavorite = (TextView) view.findViewById(R.id.btnMoreFavorite);

        btnMoreFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens FavoriteActivity, the full favorites screen.
                Intent favorite = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(favorite);
            }
        });

        tvLoadAds = (TextView) view.findViewById(R.id.tvLoadAds);


        FavoritesDatabase favoritesDatabase = new FavoritesDatabase(getActivity());

        try {
            favoritesDatabase.openDatabase();
            final ArrayList<Movie> list = favoritesDatabase.getRecentFavorites(666);
            favoriteAdapter = new ItemAdapter(getActivity(), list);

            // The adapter is attached right away, but the grid layout manager is only set later
            // inside the runnable.
            rcFavorite.setAdapter(favoriteAdapter);

            // A null list leaves rcFavorite without a layout manager.
            if (list != null) {
                final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            favoriteAdapter.notifyDataSetChanged();
                            rcFavorite.setLayoutManager(layoutManager);
                        }
                    });
                } catch (Exception e) {
                }
            }

            // Closed here so the second block can reopen the same database for the history query.
            favoritesDatabase.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }


        try {
            favoritesDatabase.openDatabase();
            final ArrayList<Movie> list = favoritesDatabase.getHistory();
            if (list != null) {
                final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The history adapter is created inside the runnable and set after the
                            // layout manager, unlike the favorites block.
                            final RecyclerView.Adapter adapter = new ItemAdapter(getActivity(), list);
                            adapter.notifyDataSetChanged();
                            rcHistory.setLayoutManager(layoutManager);
                            rcHistory.setAdapter(adapter);
                        }
                    });
                } catch (Exception e) {
                }
            }
            favoritesDatabase.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return view;
    }
}
