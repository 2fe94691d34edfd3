// Stand-in for the multidex installer, which no registry serves: this runtime loads all classes
// without it, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Does nothing, unlike MultiDex.
     */
    public static void install(Context context) {
    }
}
