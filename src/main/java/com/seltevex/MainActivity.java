package com.seltevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.seltevex.meteomarocarabic.R;

import java.util.Arrays;

import app.weather.ArticleListFragment;

/**
 * The main screen: the home (layout home) fills content_frame; the other screens are framework fragments shown in
 * content_frame instead of it. The splash hands on its action and the extra "actionname".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String action = getIntent().getStringExtra("actionname");
        if (action == null) {
            action = getIntent().getAction();
        }
        switch (String.valueOf(action)) {
            case "OPEN_LOCAL_NEWS_FRAGMENT_ACTION":
                showFragment(new ArticleListFragment("LOCAL"));
                break;
            // OPEN_ALERT_FRAGMENT_ACTION, OPEN_DETAILED_FORECAST_FRAGMENT_ACTION:
            // their screens come with the issues that bring them.
            case "OPEN_MAIN_ACTION":
            default:
                showMainFragment();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_news, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_local_news || id == R.id.menu_arabworld_news || id == R.id.menu_world_news) {
            showFragment(new ArticleListFragment(id == R.id.menu_local_news ? "LOCAL"
                    : id == R.id.menu_arabworld_news ? "ARABWORLD" : "WORLD"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Lets the user choose the articles' text size (sp), kept in the default preference moobilesoftarticlefontsize. */
    public void showTextSizeDialog(Activity activity) {
        final String[] sizes = getResources().getStringArray(R.array.text_sizes);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        int checked = Arrays.asList(sizes).indexOf(String.valueOf(preferences.getInt("moobilesoftarticlefontsize", 16)));
        new AlertDialog.Builder(activity).setTitle(R.string.change_text_size)
                .setSingleChoiceItems(sizes, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putInt("moobilesoftarticlefontsize", Integer.parseInt(sizes[which])).apply();
                        dialog.dismiss();
                    }
                }).show();
    }

    /** Shows the home screen: removes the fragment shown in content_frame. */
    public void showMainFragment() {
        FragmentManager manager = getFragmentManager();
        Fragment shown = manager.findFragmentById(R.id.content_frame);
        if (shown != null) {
            manager.beginTransaction().remove(shown).commit();
        }
        findViewById(R.id.home_screen).setVisibility(View.VISIBLE);
    }

    /** Shows a screen in content_frame instead of the home screen. */
    private void showFragment(Fragment fragment) {
        findViewById(R.id.home_screen).setVisibility(View.GONE);
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
