/*
 * Shows a privacy page in a WebView and asks for it in the device's default language.
 */
package ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seltevex.meteomarocarabic.R;

import java.util.Locale;

public class PrivacyFragment extends Fragment {
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.aboutlayout,container, false);
        WebView webView=rootView.findViewById(R.id.webview);

        // Locale.getLanguage supplies the lang parameter as a language code, for example fr.
        webView.loadUrl("http://www.forecast-app.example/myprivacy.php?app=wmaar&lang="+ Locale.getDefault().getLanguage()   );

        return rootView;
    }

}
