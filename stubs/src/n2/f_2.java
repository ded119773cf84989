// Stand-in for Google Mobile Ads' AdRequest (not served here), under the spelling most callers use:
// n2.f_2, built with new n2.f_2.a_2().c() (= new AdRequest.Builder().build()), with extras added by
// b(AdMobAdapter.class, bundle) (= addNetworkExtrasBundle). It carries only those extras: no ad ever fills.
package n2;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class f_2 {

    private final Map<Class<?>, Bundle> extras;

    f_2(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    /** getNetworkExtrasBundle(adapter): the extras added for that adapter, or null */
    public Bundle getNetworkExtrasBundle(Class<?> adapter) {
        return extras.get(adapter);
    }

    /** AdRequest.Builder */
    public static class a_2 {

        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        /** addNetworkExtrasBundle(adapter, extras) */
        public a_2 b(Class<?> adapter, Bundle bundle) {
            extras.put(adapter, bundle);
            return this;
        }

        /** build() */
        public f_2 c() {
            return new f_2(new HashMap<>(extras));
        }
    }
}
