/*
 * Builds a profile screen from FavoritesDatabase: the list from getRecentFavorites(66) in a
 * horizontal row, the list from getHistory in a three-column grid, and a button that opens
 * FavoriteActivity. The database is opened and closed around each read, so the two reads are
 * independent, and an SQLException in one is only logged while the other still runs. A Runnable
 * posted at the end hides the ads label after onCreate returns.
 */
package com.google.android.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.Utils.FavoritesDatabase;
import com.google.android.adapter.ItemAdapter;
import com.google.android.model.Movie;

import java.sql.SQLException;
import java.util.ArrayList;

public class ProfilesActivity extends AppCompatActivity {
    private NestedScrollView scrollView;
    private RecyclerView favoriteRecycler;
    private RecyclerView historyRecycler;
    private ItemAdapter favoriteAdapter;
    private TextView moreFavoriteButton;
    private TextView adsLabel;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profiles);
        this.favoriteRecycler = (RecyclerView) findViewById(R.id.rcFavorite);
        this.historyRecycler = (RecyclerView) findViewById(R.id.rcHistory);
        // With nested scrolling off, the outer NestedScrollView scrolls both lists as one page
        // instead of each list scrolling inside it.
        this.favoriteRecycler.setNestedScrollingEnabled(false);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        this.favoriteRecycler.setHasFixedSize(true);
        this.historyRecycler.setHasFixedSize(true);
        this.historyRecycler.setNestedScrollingEnabled(false);
        this.scrollView = (NestedScrollView) findViewById(R.id.nsTop);
        this.moreFavoriteButton = (TextView) findViewById(R.id.btnMoreFavorite);
        this.moreFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfilesActivity.this.startActivity(new Intent(ProfilesActivity.this.getApplication(), FavoriteActivity.class));
            }
        });
        this.adsLabel = (TextView) findViewById(R.id.tvLoadAds);
        FavoritesDatabase favoritesDatabase = new FavoritesDatabase(getApplicationContext());
        try {
            favoritesDatabase.openDatabase();
            // The argument 66 is passed unchanged to getRecentFavorites.
            final ArrayList<Movie> arrayList = favoritesDatabase.getRecentFavorites(66);
            this.favoriteAdapter = new ItemAdapter(getApplicationContext(), arrayList);
            this.favoriteRecycler.setAdapter(this.favoriteAdapter);
            if (arrayList != null) {
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                try {
                    // onCreate runs on the UI thread, so runOnUiThread runs this Runnable
                    // immediately rather than posting it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ProfilesActivity.this.favoriteAdapter.notifyDataSetChanged();
                            ProfilesActivity.this.favoriteRecycler.setLayoutManager(linearLayoutManager);
                            ProfilesActivity.this.favoriteRecycler.setBackgroundColor(Color.parseColor("#141414"));
                        }
                    });
                } catch (Exception unused) {
                }
            }

            // Closed before the history block reopens the same database object.
            favoritesDatabase.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            favoritesDatabase.openDatabase();
            // getHistory returns a raw ArrayList, which is passed unchecked to ItemAdapter.
            final ArrayList history = favoritesDatabase.getHistory();
            if (history != null) {
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            RecyclerView.Adapter itemAdapter = new ItemAdapter(ProfilesActivity.this.getApplicationContext(), history);
                            // The adapter is not attached yet, so this call has no views to
                            // refresh; binding happens when setAdapter runs below.
                            itemAdapter.notifyDataSetChanged();
                            ProfilesActivity.this.historyRecycler.setLayoutManager(gridLayoutManager);
                            ProfilesActivity.this.historyRecycler.setAdapter(itemAdapter);
                        }
                    });
                } catch (Exception unused2) {
                }
            }

            favoritesDatabase.close();
        } catch (SQLException e2) {
            e2.printStackTrace();
        }
        // A zero delay still posts the hide to the end of the message queue, so it runs after
        // onCreate returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                ProfilesActivity.this.adsLabel.setVisibility(View.GONE);
            }
        }, 0L);
    }

}
