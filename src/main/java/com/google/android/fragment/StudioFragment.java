/*
 * Builds the studio screen at run time from the comma-separated "studio" preference. It adds one
 * MoviesViews row per entry, with a NativeExpressViews view placed before every third row.
 */
package com.google.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ax.lion.cinema.R;
import com.google.android.Utils.PrefsStore;
import com.google.android.Views.MoviesViews;
import com.google.android.Views.NativeExpressViews;

public final class StudioFragment extends Fragment {

    public StudioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studio, container, false);

        LinearLayout layout = view.findViewById(R.id.layout_studio);
        PrefsStore prefs = new PrefsStore(getActivity());
        String studios = prefs.getString("studio",
                "");
        MoviesViews rows;
        String[] studioArr = studios.split(",");
        for (int i = 0; i < studioArr.length; i++) {
            rows = new MoviesViews(getActivity());
            rows.initViews();
            // Indexes 0, 3, 6 and so on get the extra view first, so three entries give one extra
            // view followed by three rows, and a fourth entry adds another.
            if (i % 3 == 0) {
                NativeExpressViews expressViews = new NativeExpressViews(getActivity());
                expressViews.initViews();
                layout.addView(expressViews);
            }
            layout.addView(rows);
            // Entries are not trimmed; e.g. "Studio A" binds key "studio a" under the heading
            // "STUDIO A".
            rows.bindSection(getActivity(), studioArr[i].toLowerCase(), studioArr[i].toUpperCase(), new MoviesViews.MoviesSectionCallback() {});
        }
        return view;
    }
}
