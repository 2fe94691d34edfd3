/*
 * Shows the saved favorites as a three-column grid on a full-screen screen, all from onCreate. It
 * reads the list from FavoritesDatabase, which is opened before the read and closed afterwards,
 * and hands it to ItemAdapter on the RecyclerView; a null list gives a short toast instead.
 * Separately it may start an interstitial ad load, and it hides the ads label after a fixed delay.
 */
package com.google.android.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ax.lion.cinema.R;
import com.google.android.Utils.AdHelper;
import com.google.android.Utils.AdMobInterstitialLoader;
import com.google.android.Utils.FavoritesDatabase;
import com.google.android.adapter.ItemAdapter;

import java.sql.SQLException;
import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {
   private RecyclerView movieList;
   TextView adsText;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The no-title feature must be requested before setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Applied, like the no-title request, before the layout is set.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.activity_favorite);
      this.movieList = (RecyclerView)this.findViewById(R.id.rcMovie);
      this.adsText = (TextView)this.findViewById(R.id.tvLoadAds);
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public final void run() {
            // Hides the ads label 3456 ms after creation.
            adsText.setVisibility(View.GONE);
         }
      }, 3456L);
      // adHelper is used only as the owner of the fallback handed to the interstitial loader.
      AdHelper adHelper = new AdHelper();
      Context applicationContext = this.getApplicationContext();
      // Ads are only loaded when enabled in the resources.
      if(applicationContext.getResources().getString(R.string.ads).equals("1")) {
         (new AdMobInterstitialLoader()).loadInterstitial(applicationContext, new AdHelper.FacebookFallback(adHelper, applicationContext));
      }

      FavoritesDatabase database = new FavoritesDatabase(this.getApplicationContext());

      try {
         database.openDatabase();
         final ArrayList favorites = database.getFavorites();
         // Only a null result shows the toast; an empty list still builds an empty grid.
         if(favorites != null) {
            final GridLayoutManager layoutManager = new GridLayoutManager(this.getApplicationContext(), 3);

            try {
               // onCreate runs on the main thread, so runOnUiThread executes this block
               // immediately, before close() below.
               this.runOnUiThread(new Runnable() {
                  @Override
                  public final void run() {
                     RecyclerView.Adapter adapter = new ItemAdapter(getApplicationContext(), favorites, (byte)0);
                     adapter.notifyDataSetChanged();
                     movieList.setLayoutManager(layoutManager);
                     // setHasFixedSize tells the RecyclerView that adapter changes do not alter
                     // its own size, and nested scrolling is turned off so an enclosing scroll
                     // container handles the scroll.
                     movieList.setHasFixedSize(true);
                     movieList.setAdapter(adapter);
                     movieList.setNestedScrollingEnabled(false);
                  }
               });
            } catch (Exception ignored) {
            }
         } else {
            Toast.makeText(this, "No Movie Favorite !", Toast.LENGTH_SHORT).show();
         }

         database.close();
      } catch (SQLException e) {
         e.printStackTrace();
      }
   }
}
