/*
 * Inflates the settings layout and gives each of its four buttons a listener that builds a new
 * dialog helper on every tap, passing the hosting activity. The Facebook and YouTube rows read
 * their page or channel from the prefs at tap time, so a value stored after the screen opened is
 * still used, and an unset one arrives as an empty string.
 */
package com.google.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ax.lion.cinema.R;
import com.google.android.Utils.PrefsStore;
import com.google.android.social.FacebookLauncher;
import com.google.android.social.MovieRequest;
import com.google.android.social.RateDialog;
import com.google.android.social.YoutubeSubscribeDialog;

/**
 * Settings rows: request a movie, rate the app, the Facebook page and the YouTube channel, each
 * opening its dialog.
 */
public final class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        view.findViewById(R.id.btnRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MovieRequest().showRequestDialog(getActivity());
            }
        });
        view.findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RateDialog().showRateDialog(getActivity());
            }
        });
        view.findViewById(R.id.btnFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FacebookLauncher().showPageDialog(getActivity(), new PrefsStore(getActivity()).getString("page", ""));
            }
        });
        view.findViewById(R.id.btnYoutube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new YoutubeSubscribeDialog().showSubscribeDialog(getActivity(), new PrefsStore(getActivity()).getString("youtube", ""));
            }
        });
        return view;
    }
}
