/*
 * A text view that, when inflated from layout attributes, applies a typeface loaded from the app's
 * assets, but only if the service locator holds a weather screen whose activity is set; otherwise
 * the default typeface stays.
 */
package com.seltevex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.weather3.ServiceLocator;

import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

public class CustomTextView extends AppCompatTextView
{
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        WeatherScreen appState = ServiceLocator.get(WeatherSettings.class.getName());
        if (appState != null) {
            if (appState.getActivity() != null) {
                // Each instance loads the font file anew from that activity's assets.
                Typeface font = Typeface.createFromAsset(appState.getActivity().getAssets(), "KHALAAD_AL-ARABEH_2.TTF");
                this.setTypeface(font);
            }
        }
    }
}
