/*
 * Lets the user pick one of two themes: the choice is stored under "themes" as "1" or "2" in
 * PrefsStore, which SplashActivity reads on later starts to skip this screen, and the matching
 * home screen opens.
 */
package com.google.android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ax.lion.cinema.R;
import com.google.android.Utils.PrefsStore;

public class SelectThemes extends AppCompatActivity {
    private ImageView themeOneButton;
    private ImageView themeTwoButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_themes);
        // Buttons
        themeOneButton = (ImageView) findViewById(R.id.btnThemes1);
        themeTwoButton = (ImageView) findViewById(R.id.btnThemes2);
        // Click Listener
        themeOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is saved before navigating, so a later start routes straight to
                // MainActivity; finish removes this chooser from the back stack.
                new PrefsStore(getApplicationContext()).putString("themes", "1");
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        themeTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Theme "2" opens HomeActivity instead; SplashActivity maps the same value to the
                // same screen.
                new PrefsStore(getApplicationContext()).putString("themes", "2");
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
