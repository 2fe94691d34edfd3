/*
 * Fills three movie rows from the layout, binding each through MoviesViews.bindSection to a key
 * and a heading: "2019", "cinema" and "request". The callbacks passed are empty, so the fragment
 * adds no behaviour of its own after binding.
 */
package com.google.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ax.lion.cinema.R;
import com.google.android.Views.MoviesViews;

public final class ForYouFragment extends Fragment {


    private MoviesViews requestRow;
    private MoviesViews year2019Row;
    private MoviesViews bestRow;

    public ForYouFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foryou, container, false);
        requestRow = view.findViewById(R.id.rcRequest);
        year2019Row = view.findViewById(R.id.rc2019);
        bestRow = view.findViewById(R.id.rcBest);
        year2019Row.bindSection(getActivity(), "2019", "2019 movies", new MoviesViews.MoviesSectionCallback() {

        });
        bestRow.bindSection(getActivity(), "cinema", "Top Rated Movies", new MoviesViews.MoviesSectionCallback() {

        });
        requestRow.bindSection(getActivity(), "request", "Request Movies", new MoviesViews.MoviesSectionCallback() {

        });
        return view;
    }
}
