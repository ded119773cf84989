package com.apps.articles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.seltevex.meteomarocarabic.R;

public class ArticleWebView extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_webview);
		if(getWindow() != null) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		WebView webView = findViewById(R.id.webview);
	    // JavaScript is enabled for this view. From KitKat on, web contents debugging is switched
	    // on in a debuggable build only; it is a static setting for all WebViews in the process.
	    webView.getSettings().setJavaScriptEnabled(true);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
	}
}
