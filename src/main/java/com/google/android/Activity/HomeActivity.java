/*
 * Builds the full-screen home screen and its navigation. onCreate first checks VIP state and may
 * open ProActivity, then compares the stored "version" preference with the installed version name
 * and may prompt an update. Only when the "hd" preference is "1" and the stored "packagename"
 * equals this app's package does it wire the search box, the bottom bar and five fragments, one
 * per container, switching between them by visibility. onBackPressed asks for a second press
 * within two seconds before exiting.
 */
package com.google.android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amsen.par.searchview.AutoCompleteSearchView;
import com.ax.lion.cinema.R;
import com.google.android.Utils.BillingHelper;
import com.google.android.Utils.PrefsStore;
import com.google.android.model.ApiConstants;
import com.google.android.fragment.DiscoverFragment;
import com.google.android.fragment.MoviesFragment;
import com.google.android.fragment.SettingsFragment;
import com.google.android.fragment.UserFragment;
import com.google.android.fragment.YoutubeFragment;
import com.google.android.social.AppUpdater;
import com.iammert.library.readablebottombar.ReadableBottomBar;

public class HomeActivity extends AppCompatActivity {
   ReadableBottomBar bottomBar;
   LinearLayout contentLayout;
   LinearLayout discoverLayout;
   LinearLayout youtubeLayout;
   LinearLayout profileLayout;
   LinearLayout aboutLayout;
   /**
    * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
    * while it is true exits.
    */
   boolean backPressedOnce = false;
   private AutoCompleteSearchView searchView;

   /**
    * Each call adds a new fragment to the given container with add() and commit(), which is
    * applied asynchronously, so the fragment is not attached yet when this returns.
    */
   private void showFragment(int containerId, Fragment fragment, String tag) {
      this.getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
   }

   @Override
   public void onBackPressed() {
      if(this.backPressedOnce) {
         super.onBackPressed();
         this.finish();
      } else {
         this.backPressedOnce = true;
         Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
               backPressedOnce = false;
            }
         }, 2000L);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.activity_home);
      this.searchView = (AutoCompleteSearchView)this.findViewById(R.id.svText);
      this.contentLayout = (LinearLayout)this.findViewById(R.id.layout_content);
      this.discoverLayout = (LinearLayout)this.findViewById(R.id.layout_discover);
      this.youtubeLayout = (LinearLayout)this.findViewById(R.id.layout_ytb);
      this.profileLayout = (LinearLayout)this.findViewById(R.id.layout_profile);
      this.aboutLayout = (LinearLayout)this.findViewById(R.id.layout_about);
      BillingHelper.checkVipStatus(this.getApplicationContext());
      // ProActivity opens only when "showpro" is "1" and "vip" is false, with false as the default
      // when unset; the home screen is still built underneath.
      if((new PrefsStore(this.getApplicationContext())).getString("showpro", "0").equals("1") && !(new PrefsStore(this.getApplicationContext())).getBoolean("vip", Boolean.FALSE)) {
         this.startActivity(new Intent(this.getApplicationContext(), ProActivity.class));
      }

      try {
         // getPackageInfo can throw when the package is not found; the outer catch logs it and
         // onCreate continues.
         String versionName = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
         // The installed version is the default, so with no stored "version" the strings match and
         // no prompt appears; stored "2.1" against installed "2.0" prompts with the stored "link",
         // which defaults to empty.
         String savedVersion = (new PrefsStore(this.getApplicationContext())).getString("version", versionName);
         final String link = (new PrefsStore(this.getApplicationContext())).getString("link", "");

         try {
            if(!savedVersion.equals(versionName)) {
               // Already on the main thread, so the prompt runs at once; any exception from
               // AppUpdater is swallowed.
               this.runOnUiThread(new Runnable() {
                  @Override
                  public final void run() {
                     try {
                        (new AppUpdater()).promptUpdate(HomeActivity.this, link);
                     } catch (Exception ignored) {
                     }

                  }
               });
            }
         } catch (Exception updateError) {
            updateError.printStackTrace();
         }
      } catch (Exception versionError) {
         versionError.printStackTrace();
      }

      // When either check fails, none of this block runs: the search listener, bottom bar and
      // fragments are never set up and bottomBar stays null.
      if((new PrefsStore(this.getApplicationContext())).getString("hd", "0").equals("1") && (new PrefsStore(this.getApplicationContext())).getString("packagename", "").equals(this.getPackageName())) {
         this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String query) {
               // The query is passed under the "id" extra together with the search URL under "url"
               // for QuerryActivity.
               Intent intent = new Intent(HomeActivity.this.getApplicationContext(), QuerryActivity.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               intent.putExtra("url", ApiConstants.SEARCH_URL);
               intent.putExtra("id", query);
               HomeActivity.this.startActivity(intent);
               return true;
            }

            @Override
            public final boolean onQueryTextChange(String query) {
               // Returning true marks text changes as handled, so the SearchView takes no default
               // action while typing.
               return true;
            }
         });
         // Only the content layout stays visible at first, matching bottom bar position 0.
         this.discoverLayout.setVisibility(View.GONE);
         this.youtubeLayout.setVisibility(View.GONE);
         this.profileLayout.setVisibility(View.GONE);
         this.aboutLayout.setVisibility(View.GONE);
         this.bottomBar = (ReadableBottomBar)this.findViewById(R.id.mentBottom);
         this.bottomBar.a();
         this.bottomBar.setOnItemSelectListener(new ReadableBottomBar.ItemSelectListener() {
            @Override
            public final void onItemSelected(int position) {
               // Positions 0 to 3 show one layout, hide the other three and break to the line
               // after the switch, which hides the about layout; any other position except 4
               // returns without changing anything.
               switch(position) {
               case 0:
                  contentLayout.setVisibility(View.VISIBLE);
                  discoverLayout.setVisibility(View.GONE);
                  youtubeLayout.setVisibility(View.GONE);
                  profileLayout.setVisibility(View.GONE);
                  break;
               case 1:
                  contentLayout.setVisibility(View.GONE);
                  discoverLayout.setVisibility(View.VISIBLE);
                  profileLayout.setVisibility(View.GONE);
                  youtubeLayout.setVisibility(View.GONE);
                  break;
               case 2:
                  contentLayout.setVisibility(View.GONE);
                  discoverLayout.setVisibility(View.GONE);
                  youtubeLayout.setVisibility(View.VISIBLE);
                  profileLayout.setVisibility(View.GONE);
                  break;
               case 3:
                  contentLayout.setVisibility(View.GONE);
                  discoverLayout.setVisibility(View.GONE);
                  youtubeLayout.setVisibility(View.GONE);
                  profileLayout.setVisibility(View.VISIBLE);
                  break;
               case 4:
                  contentLayout.setVisibility(View.GONE);
                  discoverLayout.setVisibility(View.GONE);
                  youtubeLayout.setVisibility(View.GONE);
                  profileLayout.setVisibility(View.GONE);
                  aboutLayout.setVisibility(View.VISIBLE);
                  // falls through so the about layout stays visible
               default:
                  return;
               }

               aboutLayout.setVisibility(View.GONE);
            }
         });
         // All five fragments are added at once into separate containers, and the bottom bar only
         // toggles container visibility, so every fragment stays alive while hidden.
         this.showFragment(R.id.layout_discover, new DiscoverFragment(), "com.ax.lion.cinema.DEBUG_EXAMPLE_ONE_FRAGMENT_TAG");
         this.showFragment(R.id.layout_content, new MoviesFragment(), "com.ax.lion.cinema.DEBUG_EXAMPLE_TWO_FRAGMENT_TAG");
         this.showFragment(R.id.layout_ytb, new YoutubeFragment(), "com.ax.lion.cinema.DEBUG_EXAMPLE_Three_FRAGMENT_TAG");
         this.showFragment(R.id.layout_profile, new UserFragment(), "4");
         this.showFragment(R.id.layout_about, new SettingsFragment(), "5");
      }

   }
}
