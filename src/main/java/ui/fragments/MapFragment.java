/*
 * Hosts an interactive map in a WebView with an ad banner below it. onCreateView inflates the
 * layout, hands the WebView to the main activity, exposes a JavaScript bridge, then loads the map
 * URL built from the model's map token when a network is connected, or an inline no-internet
 * message otherwise. On Android M and later it also asks for fine location permission. Geolocation
 * prompts from the page are allowed only for pages matching the map URL's scheme, host and port. A
 * granted permission result triggers geolocation in the page by script, and onDestroy detaches the
 * WebView from the activity.
 */
package ui.fragments;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.meteomarocarabic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.weather3.ServiceLocator;
import app.weather2.AdConfig;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

public class MapFragment extends Fragment {

    View rootView;
    WebView mapView;

    private AdView adView;
    /**
     * Final and set to a constant, so it can serve as the case label in
     * onRequestPermissionsResult.
     */
    private final int locationRequestCode=124;
    private static final String MAP_URL = "https://map.forecast-app.example/";

    /**
     * Scheme and host are compared without regard to case and the port exactly, and the path is
     * ignored. Uri.getPort gives -1 when no port is written, so an origin with an explicit :443
     * does not match MAP_URL.
     */
    private static boolean isMapOrigin(String origin) {
        if (origin == null)
            return false;
        Uri uri = Uri.parse(origin);
        Uri map = Uri.parse(MAP_URL);
        return map.getScheme().equalsIgnoreCase(uri.getScheme())
                && map.getHost().equalsIgnoreCase(uri.getHost())
                && map.getPort() == uri.getPort();
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is missing and a rationale should be shown, and true otherwise.
     */
    private boolean requestPermissionIfMissing(List<String> missingPermissions, String permission)
    {
        WeatherScreen model = (WeatherScreen) ServiceLocator.lookup(WeatherSettings.class.getName());

        boolean permissionRationaleShownForMissingPermission = true;
        if (model.getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(permission);

            if (shouldShowRequestPermissionRationale(permission)) {
                permissionRationaleShownForMissingPermission = false;


            }
        }
        return permissionRationaleShownForMissingPermission;

    }

    /**
     * When a rationale is due, the method returns before calling requestPermissions, so the system
     * dialog appears only when no rationale is needed.
     */
    private void requestLocationPermission() {

        List<String> permissionRationalesToDisplay = new ArrayList<String>();
        List<String> missingPermissions = new ArrayList<String>();
        boolean permissionRationaleShownForMissingPermission = true;
        WeatherScreen model =(WeatherScreen) ServiceLocator.lookup(WeatherSettings.class.getName());

        // The results are joined with &=, so a single false result marks that a rationale is due.
        permissionRationaleShownForMissingPermission &= requestPermissionIfMissing(
                missingPermissions, ACCESS_FINE_LOCATION);
        if (!permissionRationaleShownForMissingPermission)
            permissionRationalesToDisplay.add("Show Location");


        // When nothing is missing, no request is made.
        if (missingPermissions.size() > 0) {
            if (permissionRationalesToDisplay.size() > 0) {
                String permissionDisplayList = "App need access to " + permissionRationalesToDisplay.get(0);
                for (int i = 1; i < permissionRationalesToDisplay.size(); i++)
                    permissionDisplayList += ", " + permissionRationalesToDisplay.get(i);

                return;
            }

                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), locationRequestCode);

        }

    }



    /**
     * Returns true only when an active network exists and is connected. A null ConnectivityManager
     * or a null network info gives false.
     */
    public boolean isNetworkAvailable() {
        WeatherScreen model =(WeatherScreen) ServiceLocator.lookup(WeatherSettings.class.getName());
        ConnectivityManager cm = (ConnectivityManager)model.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ((info!=null) && (info.isConnected()))
                return true;
        }

        return false;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.interactivemap, container, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // WebView debugging is turned on only when the app's FLAG_DEBUGGABLE flag is set.
            WebView.setWebContentsDebuggingEnabled(0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        mapView= rootView.findViewById(R.id.mapWebview);

        WeatherScreen model = (WeatherScreen) ServiceLocator.lookup(WeatherSettings.class.getName());
        // The activity holds this WebView until onDestroy clears it.
        model.getActivity().setWebView(mapView);
        // Page scripts reach JsAppInterface under the name JSAppInter.
        mapView.addJavascriptInterface(new JsAppInterface(model.getActivity()), "JSAppInter");
        mapView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The last argument is false, so the decision is not kept and the page is asked
                // about again on later prompts.
                callback.invoke(origin, isMapOrigin(origin), false);
            }
        });
        mapView.setWebViewClient(new WebViewClient(){



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the localized no-internet message.
                String no_internet = "<p style='text-align:center'> " + getString(R.string.map_no_internet) + "</p>";

                mapView.loadData(no_internet, "text/html", "UTF-8");
            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
               boolean net= isNetworkAvailable();
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
        mapView.getSettings().setJavaScriptEnabled(true);
        mapView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        if (isNetworkAvailable()) {
            WeatherScreen model1 = (WeatherScreen) ServiceLocator.lookup(WeatherSettings.class.getName());
            // The token is appended directly to MAP_URL, followed by fixed query parameters for
            // app name, geolocation, country, language and map centre.
            mapView.loadUrl(MAP_URL + model1.getMapToken() + "&appname=MorrocoWeatherArabicB&geolct=on&country=Morocco&lang=ARABIC&ctltlg=34.40;-2.5");
        }
        else
        {
            String no_internet = "<p style='text-align:center'> " + getString(R.string.map_no_internet) + "</p>";

            mapView.loadData(no_internet, "text/html", "UTF-8");
        }

            // Runtime permissions exist only from Android M.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission();

            }



        // Create an ad and add to layout
        Context cont =MeteoMaroc.getAppContext();
        adView =new AdView(cont);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        model = (WeatherScreen) ServiceLocator.lookup(WeatherSettings.class.getName());
        AdConfig adconfig= model.getAdConfig();
        // The banner id from the model's AdConfig is used only when it is non-null and non-empty;
        // otherwise the id comes from the string resource.
        if(adconfig!=null&&adconfig.getRestBanner()!=null&&!"".equals(adconfig.getRestBanner()))
            adView.setAdUnitId(adconfig.getRestBanner());
        else
            adView.setAdUnitId(getString(R.string.ad_article_top_rectangle_bloc_id_admob));


        RelativeLayout adContainer= rootView.findViewById(R.id.adviewLayout);
        adContainer.addView(adView);
        WeatherScreen model1 = (WeatherScreen) ServiceLocator.lookup(WeatherSettings.class.getName());
        // The ad is loaded only when the model reports right-to-left layout; otherwise it stays in
        // the layout but is hidden.
        if(!model1.isRtl()) {
            adView.setVisibility(View.GONE);
        }
        else
        {
            WeatherScreen model2 = (WeatherScreen) ServiceLocator.lookup(WeatherSettings.class.getName());
            AdRequest adrequest = model2.getAdRequest();

            adView.loadAd(adrequest);
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        WeatherScreen model = (WeatherScreen) ServiceLocator.lookup(WeatherSettings.class.getName());
        MainActivity activ= model.getActivity();
        // The activity may already be gone when the fragment is destroyed.
        if(activ!=null)
        activ.setWebView(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only results for the code sent by requestLocationPermission are handled here; other
            // codes go to the superclass.
            case locationRequestCode:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Location is treated as granted unless a result says otherwise
                perms.put(ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // The map stays granted by default, so if the results arrays are empty, as on an
                // interrupted request, the script still runs.
                if( perms.get(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED  ) {
                    // A javascript: URL runs geolocate.trigger() inside the loaded page.
                    mapView.loadUrl("javascript:geolocate.trigger()");
                    mapView.loadUrl("javascript:geolocate.trigger()");

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
