/*
 * Wraps an inner BaseAdapter and maps each list position either to an ad slot or to an inner row.
 * Nothing is cached: each call recomputes from the inner adapter's current count. All numeric
 * settings start at zero, and with adCount zero no ads appear at all, so rows pass through
 * unchanged. setInnerAdapter must run before the list reads this adapter.
 */
package app.weather;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;

/**
 * Shows the rows of an inner adapter with AdMob rows among them: the first at list position adStart, then one after
 * every adFrequency rows, at most adCount; an ad row comes only after all the rows before it.
 */
public class AdPagerAdapter extends BaseAdapter {
	private final Activity activity;
	private BaseAdapter inner;
	private AdSize adSize;
	private String adUnitId;
	private int adFrequency, adStart, adCount;

	public AdPagerAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setAdSize(AdSize adSize) { this.adSize = adSize; }
	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	public void setAdFrequency(int adFrequency) { this.adFrequency = adFrequency; }
	public void setAdStart(int adStart) { this.adStart = adStart; }
	public void setAdCount(int adCount) { this.adCount = adCount; }

	public void setInnerAdapter(BaseAdapter adapter) {
		inner = adapter;
		// Forwards the inner adapter's changes so the list reads the count again, since the number
		// of ads depends on it.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * Ad n sits after adStart + n*adFrequency inner rows, so it counts only while those rows
	 * exist; e.g. adStart 2, adFrequency 3, adCount 5 and 7 rows give 2 ads (they need 2 and 5
	 * rows, not 8).
	 */
	private int ads() {
		int n = 0;
		while (n < adCount && adStart + n * adFrequency <= inner.getCount()) {
			n++;
		}
		return n;
	}

	private boolean isAd(int position) {
		int k = position - adStart;
		return k >= 0 && k % (adFrequency + 1) == 0 && k / (adFrequency + 1) < ads();
	}

	/** The inner adapter's position of the row at this list position. */
	public int getArticleIndex(int position) {
		// Ad slots at positions below this one; e.g. adStart 2, adFrequency 3, position 7 gives 2
		// (ads at 2 and 6), so inner row 5. The min stops counting slots past the last real ad.
		int before = position <= adStart ? 0 : (position - adStart - 1) / (adFrequency + 1) + 1;
		return position - Math.min(before, ads());
	}

	@Override
	public int getCount() {
		return inner.getCount() + ads();
	}

	@Override
	public Object getItem(int position) {
		return isAd(position) ? null : inner.getItem(getArticleIndex(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isAd(position) ? 1 : 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isAd(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (!isAd(position)) {
			return inner.getView(getArticleIndex(position), view, parent);
		}
		// Ad rows have their own view type, so a recycled view here is an AdView that already has
		// its ad, returned without a new request.
		if (view == null) {
			AdView adView = new AdView(activity);
			adView.setAdSize(adSize);
			adView.setAdUnitId(adUnitId);
			adView.loadAd(((WeatherScreen) ServiceLocator.get(WeatherSettings.class.getName())).getAdRequest());
			view = adView;
		}
		return view;
	}
}
