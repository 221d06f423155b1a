// Stand-in for the unserved ttyy.com.sp.multiprocess library: the app only creates the store.
package ttyy.com.sp.multiprocess;

import android.content.Context;

/** The process-wide store; the app calls nothing on it beyond creating it. */
public final class AppStores {
    private static volatile AppStores instance;

    private AppStores(Context context) {
    }

    public static AppStores get(Context context) {
        if (instance == null) {
            synchronized (AppStores.class) {
                if (instance == null) instance = new AppStores(context);
            }
        }
        return instance;
    }
}
