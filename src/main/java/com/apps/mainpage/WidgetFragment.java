/*
 * Base fragment for one home-screen tile, configured only through the argument bundle that
 * WidgetTileView.bindFragment fills before adding it. When the view is created it wires click
 * handling, sets a title and builds a popup menu anchored to the edit button. Clicking an
 * ImageView opens that menu, whose entries either start UpdateWidgetActivity for this widget or
 * delete its stored preference. Any other click plays a click animation whose callbacks come back
 * to this fragment. Subclasses supply the title suffix and extra height, and WidgetTileView reads
 * getExtraHeight, isExpanded and getSizeIndex to size the tile.
 */
package com.apps.mainpage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevex.MeteoMaroc;
import com.seltevex.UpdateWidgetActivity;
import com.seltevex.meteomarocarabic.R;

import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;

public abstract class WidgetFragment extends androidx.fragment.app.Fragment  implements View.OnClickListener, Animation.AnimationListener {
    /**
     * WidgetTileView.getRealWidth reads this flag to choose the doubled width; it starts false and
     * this class never changes it.
     */
    private boolean expanded = false;
    /**
     * WidgetTileView adds this to the expanded width, in pixels; it starts at 0.
     */
    private int sizeIndex=0;
    private int extraIndex=0;

    private PopupMenu popupMenu;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here. A missing boolean key reads as false, so without
        // the clickable flag the root view gets no listener.
        if(getArguments().getBoolean("KEY_WIDGET_IS_CLICABLE")){
            view.setOnClickListener(this);
        }
        TextView cityname=view.findViewById(R.id.cityname);
        if(cityname!=null){
            // Example: with KEY_CITY_DISPLAYED_NAME set to "Rabat" and a subclass returning
            // "Hourly", the title reads "Rabat - Hourly"; a missing key gives "null - Hourly".
            cityname.setText(getArguments().getString("KEY_CITY_DISPLAYED_NAME")+" - "+getCityDisplayName());
        }


        RelativeLayout layout=view.findViewById(R.id.widgettitlelayout);
        WeatherSettings settings=(WeatherSettings) ServiceLocator.getService(WeatherScreen.class.getName());


        View widgetbutton=view.findViewById(R.id.editbutton);
        // One menu is built each time the view is created and reused by every later click, so
        // visibility changes made in onClick persist.
        popupMenu= new PopupMenu(getActivity(),widgetbutton );
            popupMenu.getMenuInflater().inflate(R.menu.widget_menu, popupMenu.getMenu());

        if(widgetbutton!=null){
            widgetbutton.setOnClickListener(this);
            // For such a tile, onClick would hide both item 0 and item 1, so the button itself is
            // removed instead.
            if(getArguments().getBoolean("KEY_WIDGET_IS_DEFAULT") && !getArguments().getBoolean("KEY_WIDGET_IS_MODIFIABLE")){
                widgetbutton.setVisibility(View.GONE);
            }

        }
    }

    public abstract String getCityDisplayName();

    public abstract int getExtraHeight();

    @Override
    public void onClick(View v) {
        // The edit button is expected to be an ImageView. The tile root, which listens only when
        // it is clickable, takes the else branch.
        if(v instanceof ImageView){
            boolean isDefault=getArguments().getBoolean("KEY_WIDGET_IS_DEFAULT");
            boolean isModifiable=getArguments().getBoolean("KEY_WIDGET_IS_MODIFIABLE");
            if(isDefault){
                popupMenu.getMenu().getItem(1).setVisible(false);
            }
            if(!isModifiable){
                popupMenu.getMenu().getItem(0).setVisible(false);
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int widgetID=getArguments().getInt("KEY_WIDGET_ID");
                    String widgetType= getArguments().getString("KEY_WIDGET_TYPE");
                    boolean isDefault=getArguments().getBoolean("KEY_WIDGET_IS_DEFAULT");
                    switch (item.getItemId()) {
                        case R.id.update:
                            // These extras identify which tile UpdateWidgetActivity edits, and
                            // they use the same keys as this fragment's own bundle.
                            Intent intent=new Intent(MeteoMaroc.getAppContext(),UpdateWidgetActivity.class);
                            intent.putExtra("KEY_WIDGET_TYPE",widgetType);
                            intent.putExtra("KEY_WIDGET_ID",widgetID);
                            intent.putExtra("KEY_WIDGET_IS_DEFAULT",isDefault);
                            startActivity(intent);
                            return true;
                        case R.id.delete:
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(requireContext());
                            SharedPreferences.Editor editor = pref.edit();
                            // Removes only the stored entry: id 7 gives key "widget7". commit
                            // writes synchronously, and its boolean result is not checked.
                            editor.remove("widget"+widgetID);
                            editor.commit();
                            return true;
                        default:
                            // Unknown items are still reported as handled.
                            return true;
                    }
                }
            });
            popupMenu.show();

        }else {
            // The callbacks arrive through this fragment's own AnimationListener methods.
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.image_click);

    /* registering the animation listener */
            myFadeInAnimation.setAnimationListener(this);

    /* Starting the  button Animation */
            v.startAnimation(myFadeInAnimation);
        }

    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
