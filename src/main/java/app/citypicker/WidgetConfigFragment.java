package app.citypicker;

import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.apps.mainpage.WidgetSettings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.weather2.CityInfo;
import app.weather2.ForecastRepository;
import app.weather3.ServiceLocator;

/**
 * Lets the user choose the city of one home tile from the cities of the repository, then saves the
 * tile as JSON under the default preference "widget"+id, which the home reads and the tile menu's
 * delete removes. When updating, it closes its activity once saved.
 */
public class WidgetConfigFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The tile being set up; only its city fields change here, and it is saved whole.
	 */
	private WidgetSettings settings;
	private boolean update;
	private List<CityInfo> cities;

	public WidgetConfigFragment(WidgetSettings settings, boolean update) {
		this.settings = settings;
		this.update = update;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ForecastRepository repository = ServiceLocator.get(ForecastRepository.class.getName());
		// Copied in repository order, so a clicked position indexes the same city whose name that
		// row shows.
		cities = new ArrayList<>(repository.getAllCities());
		List<String> names = new ArrayList<>();
		for (CityInfo city : cities) {
			names.add(city.getName());
		}
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityInfo city = cities.get(position);
		settings.setCityId(city.getId());
		settings.setCityName(city.getName());
		settings.setDisplayedName(city.getName());
		// commit() writes before finish() below, so the home reads the new tile when it returns;
		// MainActivity's preference listener also rebuilds the grid on this key.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
				.putString("widget" + settings.getWidgetId(), new Gson().toJson(settings)).commit();
		// Only an update closes the activity.
		if (update) {
			getActivity().finish();
		}
	}
}
