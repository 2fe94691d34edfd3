/*
 * Hosts a tab bar over a ViewPager with five tabs, For you, Movies, TV Show, Genres and Studio,
 * each backed by a fragment created here. TabAdapter keeps the fragments and their titles in two
 * parallel lists, and TabLayout reads the titles from it once attached.
 */
package com.google.android.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ax.lion.cinema.R;

import java.util.ArrayList;
import java.util.List;

public final class MoviesFragment extends Fragment {
  public MoviesFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_movies, container, false);
    ViewPager viewPager = view.findViewById(R.id.pager);
    TabAdapter tabAdapter = new TabAdapter(getFragmentManager());
    String[] tabs = new String[]{
            "For you"
            , "Movies"
            , "TV Show"
            , "Genres"
            , "Studio"};
    // All tabs are added before setAdapter, so the pager sees the final count on its first query;
    // each title comes from the tabs array at the same index.
    tabAdapter.addFragment(new ForYouFragment(), tabs[0]);
    tabAdapter.addFragment(new MovieListFragment(), tabs[1]);
    tabAdapter.addFragment(new MovieFragment(), tabs[2]);
    tabAdapter.addFragment(new GenresFragment(), tabs[3]);
    tabAdapter.addFragment(new StudioFragment(), tabs[4]);
    viewPager.setAdapter(tabAdapter);
    TabLayout tabLayout = view.findViewById(R.id.tablayout);
    tabLayout.setupWithViewPager(viewPager);
    // ViewPager raises limits below 1 to 1, so the page on each side of the current one is still
    // created ahead of time.
    viewPager.setOffscreenPageLimit(0);
    return view;
  }

  final class TabAdapter extends FragmentPagerAdapter {
    /**
     * Index i in fragments and in titles describes the same tab; addFragment appends to both, so
     * they stay the same length.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
      fragments.add(fragment);
      titles.add(title);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }
  }
}
