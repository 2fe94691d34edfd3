// Stand-in for the support library's AppCompatActivity, which no registry serves: the app only
// needs it as a FragmentActivity (from the real support-v4 r7 jar).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
