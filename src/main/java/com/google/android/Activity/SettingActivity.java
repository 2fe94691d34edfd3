package com.google.android.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ax.lion.cinema.R;
import com.google.android.fragment.SettingsFragment;

/**
 * Shows the settings fragment inside the content_view container.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SettingsFragment setting = new SettingsFragment();
        // The fragment is added under the tag "5" and the transaction is committed right away; a
        // recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.content_view, setting, "5").commit();
    }
}
