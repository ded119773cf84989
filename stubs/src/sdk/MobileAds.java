// Stand-in for Google Mobile Ads' MobileAds (not served here), under the spelling its caller uses:
// sdk.MobileAds. There is no ad server to start: no ad ever fills.
package sdk;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
