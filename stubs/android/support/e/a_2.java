// Stand-in for the multidex installer, which no registry serves: this runtime loads all classes
// without it, so there is nothing to install.
package android.support.e;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static void a(Context context) {
    }
}
