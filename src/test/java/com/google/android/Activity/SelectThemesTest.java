/*
 * Checks both buttons of the theme picker, building a fresh SelectThemes screen for each row of
 * the cases table. Clicking a button is expected to store that row's value under "themes", start
 * that row's home screen class and finish the picker.
 */
package com.google.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ax.lion.cinema.R;
import com.google.android.Utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectThemesTest {

    @Test
    public void eachThemeIsStoredAndOpensItsHomeScreen() {
        // Each row holds a button id, the stored value and the next screen; for example,
        // btnThemes2 must store "2" and open HomeActivity.
        Object[][] cases = {{R.id.btnThemes1, "1", MainActivity.class}, {R.id.btnThemes2, "2", HomeActivity.class}};
        for (Object[] c : cases) {
            SelectThemes activity = Robolectric.buildActivity(SelectThemes.class).setup().get();
            activity.findViewById((Integer) c[0]).performClick();
            assertEquals(c[1], new PrefsStore(activity).getString("themes", null));
            assertEquals(((Class<?>) c[2]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
