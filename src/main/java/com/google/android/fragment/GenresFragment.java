/*
 * Builds the genres screen: a horizontal strip of 21 genre chips from a fixed list, followed by
 * ten MoviesViews rows, each bound to one genre key and heading. Each chip model is a Page whose
 * label is the display name and whose value is its lowercase form. That value matches the key
 * passed to the row, e.g. "Sci-fi" becomes "sci-fi". All work happens once in onCreateView, and
 * the fragment keeps no state beyond the views it looks up.
 */
package com.google.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ax.lion.cinema.R;
import com.google.android.Views.MoviesViews;
import com.google.android.adapter.CategoryAdapter;
import com.google.android.model.Page;

import java.util.ArrayList;

public final class GenresFragment extends Fragment {
    private MoviesViews scifiRow;
    private MoviesViews actionRow;
    private MoviesViews comedyRow;
    private MoviesViews horrorRow;
    private MoviesViews animationRow;
    private MoviesViews familyRow;
    private MoviesViews musicRow;
    private MoviesViews fantasyRow;
    private MoviesViews romanceRow;
    private MoviesViews thrillerRow;
    /**
     * Horizontal strip of genre chips, filled once in onCreateView.
     */
    RecyclerView genresList;

    public GenresFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genres, container, false);
        actionRow = view.findViewById(R.id.rcAction);
        scifiRow = view.findViewById(R.id.rcScifi);
        comedyRow = view.findViewById(R.id.rcComedy);
        horrorRow = view.findViewById(R.id.rcHorror);
        animationRow = view.findViewById(R.id.rcAnimation);
        familyRow = view.findViewById(R.id.rcFamily);
        musicRow = view.findViewById(R.id.rcMusic);
        fantasyRow = view.findViewById(R.id.rcFantasy);
        romanceRow = view.findViewById(R.id.rcRomance);
        thrillerRow = view.findViewById(R.id.rcThriller);
        genresList = view.findViewById(R.id.rcGenres);
        final ArrayList<Page> pageItems = new ArrayList<>();
        // The order here is the order of chips in the strip; adding a name adds a chip but no row
        // below.
        String genres[] = {"Action"
                , "Animation"
                , "Adventure"
                , "Biography"
                , "Bollywood"
                , "Comedy"
                , "Crime"
                , "Drama"
                , "Family"
                , "Fantasy"
                , "History"
                , "Horror"
                , "Music"
                , "Musical"
                , "Mystery"
                , "Romance"
                , "Sci-fi"
                , "Short"
                , "Sport"
                , "Thriller"
                , "Western"};
        for (int i = 0; i < genres.length; i++) {
            Page pageItem = new Page();
            pageItem.label = genres[i].toString();
            // Lowercasing changes only the case, so "Sci-fi" keeps its hyphen and becomes
            // "sci-fi".
            pageItem.value = genres[i].toString().toLowerCase();
            pageItems.add(pageItem);
        }
        // onCreateView already runs on the UI thread, where Activity.runOnUiThread runs the
        // runnable at once, so the strip is set up before the rows are bound.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                genresList.setLayoutManager(layoutManager);
                final RecyclerView.Adapter gridAdapter = new CategoryAdapter(getActivity(), pageItems);
                gridAdapter.notifyDataSetChanged();
                genresList.setAdapter(gridAdapter);
                // The chip list doesn't change size once set, and with nested scrolling disabled
                // the list takes no part in nested scrolling with a scrolling parent.
                genresList.setHasFixedSize(true);
                genresList.setNestedScrollingEnabled(false);
            }
        });
        // Each key here matches one chip value from the list above; the headings are display text
        // only, and the empty callbacks leave all behaviour to MoviesViews.
        scifiRow.bindSection(getActivity(), "sci-fi", "Sci-fi movies", new MoviesViews.MoviesSectionCallback() {

        });
        actionRow.bindSection(getActivity(), "action", "Action movies", new MoviesViews.MoviesSectionCallback() {

        });
        comedyRow.bindSection(getActivity(), "comedy", "Comedy movies", new MoviesViews.MoviesSectionCallback() {

        });
        horrorRow.bindSection(getActivity(), "horror", "Horror movies", new MoviesViews.MoviesSectionCallback() {

        });
        animationRow.bindSection(getActivity(), "animation", "Animation movies", new MoviesViews.MoviesSectionCallback() {

        });
        familyRow.bindSection(getActivity(), "family", "Family movies", new MoviesViews.MoviesSectionCallback() {

        });
        musicRow.bindSection(getActivity(), "music", "Music movies", new MoviesViews.MoviesSectionCallback() {

        });
        fantasyRow.bindSection(getActivity(), "fantasy", "Fantasy movies", new MoviesViews.MoviesSectionCallback() {

        });
        romanceRow.bindSection(getActivity(), "romance", "Romance movies", new MoviesViews.MoviesSectionCallback() {

        });
        thrillerRow.bindSection(getActivity(), "thriller", "Thriller movies", new MoviesViews.MoviesSectionCallback() {

        });
        return view;
    }
}
