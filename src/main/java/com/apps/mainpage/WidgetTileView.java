/*
 * FrameLayout that hosts one tile sized on a grid of cells. The constructor copies the cell span
 * from the tile's WidgetType and inflates a container layout. The fragment is created lazily, on
 * the first setVisibleOnScreen call, by bindFragment: it picks a fragment class by type, packs the
 * WidgetSettings into an argument bundle and places the fragment in the container. Pixel sizes
 * come from the public cellWidth, cellHeight and gap fields times the span, plus values the
 * fragment reports, and onMeasure and onLayout force the view and its children to exactly that
 * size. Detaching from the window removes the fragment again.
 */
package com.apps.mainpage;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.seltevex.meteomarocarabic.R;

import garnolix.HourlyFragment;
import garnolix.HumidityWidget;
import garnolix.SevenDayWidget;

public class WidgetTileView extends FrameLayout
{

	private RelativeLayout rootLayout;
	private FrameLayout.LayoutParams layoutParams;
	/**
	 * The caller sets these pixel sizes. While they are 0, a tile without a fragment measures 0 by
	 * 0.
	 */
	public int cellWidth = 0;
	public int cellHeight = 0;
	/**
	 * Span in grid cells, overwritten from the WidgetType in the constructor.
	 */
	private int widgetWidth = 1;
	private int widgetHeight = 1;
	private int widgetId = 0;
	public int gap = 0;
	private boolean enabled = true;
	/**
	 * Width correction used by getRealWidth: a negative value is added to the expanded width, a
	 * positive one to the collapsed width.
	 */
	private int extraWidth = 0;
	private boolean visibleOnScreen = false;
	/**
	 * Guards the one-time bindFragment call in setVisibleOnScreen.
	 */
	private boolean initialized = false;
	private RelativeLayout tileLayout;
	private LayoutInflater inflater;

	private androidx.fragment.app.FragmentActivity activity;
	/**
	 * Instance initializers run after the super constructor, so getContext() already returns the
	 * activity here.
	 */
	DisplayMetrics displayMetrics = getContext().getResources()
			.getDisplayMetrics();
	private WidgetSettings tile;
	private WidgetFragment widgetFragment;


	public WidgetTileView(androidx.fragment.app.FragmentActivity activity, WidgetSettings tile){
		super(activity);
		this.tile=tile;
		// Example: a CITY tile spans 2 cells wide and 3 high.
		setWidgetwidth(tile.getType().getWidth());
		setWidgetHeight(this.tile.getType().getHeight());
		inflateTile(activity);
	}

	private int resolveLayoutId(WidgetType type) {

			// Maps the tile's type to a layout id; ADD_WIDGET and any other unlisted case get
			// layout1.
			switch (tile.getType()){
				case CITY_IMAGE:
					return R.id.layout6;
				case MAP_ADDITIONAL:
					return R.id.layout4;
				case CITY:
					return R.id.layout2;
				case CITY_ONE_DAY:
					return R.id.layout7;
				case CITY_ONE_PERIOD:
					return R.id.layout8;
				case ALERT:
					return R.id.layout9;
				case EPHEMERIS:
					return R.id.layout10;
				case NEWS:
					return R.id.layout5;
				case MAP:
					return R.id.layout3;
				case HOURLY:
					return R.id.layout16;
				case SATELITE:
					return R.id.layout11;
				case RADAR:
					return R.id.layout12;
				case ALERT_IMAGE:
					return R.id.layout13;
				case NATIVE_ADD:
					return R.id.layout14;
				case CITY_HIGH_LOW_TEMPERATURE:
					return R.id.layout15;
				case GOOGLE_MAP:
					return R.id.layout18;
				case HUMIDITY:
					return R.id.layout17;
				default:
					return R.id.layout1;
			}

	}

	private void inflateTile(androidx.fragment.app.FragmentActivity activity) {
		this.activity = activity;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			// The layout is inflated with no parent, so the root's XML layout params are not
			// applied and updateLayoutParams supplies the size. If memory runs out, tileLayout
			// stays null and bindFragment creates no fragment.
			rootLayout=(RelativeLayout)inflater.inflate(R.layout.item_home_widget_fragment, null);
			tileLayout=rootLayout.findViewById(R.id.tile_fragment_holder);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		addView(rootLayout);

	}
	private void updateLayoutParams(){
		layoutParams = new FrameLayout.LayoutParams(getRealWidth(),getRealHeight());
		setLayoutParams(layoutParams);
	}
	public void bindFragment(){
		if(tileLayout!=null){
			// Every tile inflates the same container id. A fresh id lets the fragment transaction
			// find this tile's container instead of the first view with that id.
			tileLayout.setId(View.generateViewId());
			// Only HOURLY, CITY_HIGH_LOW_TEMPERATURE and HUMIDITY create a fragment. Every other
			// type leaves widgetFragment null, so the tile is sized without the footer or extra
			// height.
			switch (tile.getType()){
				case CITY_IMAGE:
					break;
				case MAP_ADDITIONAL:
					break;
				case CITY:
					break;
				case CITY_ONE_DAY:
					break;
				case CITY_ONE_PERIOD:
					break;
				case ALERT:
					break;
				case EPHEMERIS:
					break;
				case NEWS:

					break;
				case MAP:

					break;
				case HOURLY:

						widgetFragment=new HourlyFragment();


					break;
				case SATELITE:

					break;
				case RADAR:

					break;
				case ALERT_IMAGE:

					break;
				case NATIVE_ADD:

					break;
				case CITY_HIGH_LOW_TEMPERATURE:
					widgetFragment = new SevenDayWidget();
					break;
				case GOOGLE_MAP:


					break;
				case HUMIDITY:
					widgetFragment = new HumidityWidget();
					break;
				default:
					break;
			}
			if(widgetFragment!=null){

				Bundle args=new Bundle();
				// WidgetFragment reads these keys back. The title it builds uses
				// KEY_CITY_DISPLAYED_NAME, which carries getCityName().
				args.putString("KEY_CITY_COUNTRY_CODE",tile.getCountryCode());
				args.putString("KEY_CITY_NAME",tile.getDisplayedName());
				args.putString("KEY_CITY_ID",tile.getCityId());
				args.putString("KEY_CITY_DISPLAYED_NAME",tile.getCityName());

				args.putInt("KEY_WIDGET_ID",tile.getWidgetId());
				args.putBoolean("KEY_WIDGET_IS_DEFAULT",tile.isDefaultTile());
				args.putBoolean("KEY_WIDGET_IS_MODIFIABLE",tile.isModifiable());
				args.putBoolean("KEY_WIDGET_IS_CLICABLE",tile.isClickable());
				args.putBoolean("KEY_WIDGET_IS_CITY",tile.isCity());
				args.putString("KEY_WIDGET_TYPE",tile.getTypeCode());
				// Extras are copied after the fixed keys, so an extra with the same key replaces
				// that value.
				for (String key:tile.getExtras().keySet()
					 ) {
					args.putString(key,tile.getExtras().get(key));
				}
				widgetFragment.setArguments(args);
				// commit only schedules the transaction, so the fragment's view is built later.
				// Because widgetFragment is already set, sizing includes its extra height from
				// this point on.
				activity.getSupportFragmentManager().beginTransaction()
						.replace(tileLayout.getId() , widgetFragment)
						.commit();


			}
		}
		updateLayoutParams();
	}

	public boolean hasFragment(){
		return widgetFragment!=null;
	}
	public int getCollapsedWidth(){
		// Example: span 2, cellWidth 100 and gap 8 give 2*100 + 8*1 = 208 pixels, because gaps sit
		// only between cells.
		return (widgetWidth*cellWidth+gap*(getWidgetwidth()-1));
	}
	public int getExpandedWidth() {
		// Only the cell part doubles, so the same tile expands to 2*100*2 + 8 = 408.
		return (widgetWidth*cellWidth*2+gap*(getWidgetwidth()-1));
	}
	public int getRealHeight(){
		// 23dp converted to pixels for the screen density and truncated, e.g. 46 at density 2.0.
		int footerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, displayMetrics);
 		if(widgetFragment!=null){
			// Example: span 1, cellHeight 150, extra height 20 and density 2.0 give 150 + 0 + 20 +
			// 46 = 216.
			return (widgetHeight*cellHeight+gap*(getWidgetHeight()-1)+widgetFragment.getExtraHeight())+footerSize;
		}else{
            return (widgetHeight*cellHeight+gap*(getWidgetHeight()-1));
        }
	}

	public int getRealWidth(){
		// Three cases. An expanded fragment with extraWidth 0 gets the expanded width plus its
		// size index. A negative extraWidth shrinks the expanded width, e.g. 408 - 50 = 358.
		// Otherwise the result is the collapsed width plus extraWidth, which is 208 in the example
		// above.
		return (widgetFragment!=null && widgetFragment.isExpanded() && extraWidth==0?(getExpandedWidth()+widgetFragment.getSizeIndex()):((extraWidth<0?(getExpandedWidth()+extraWidth):(widgetWidth*cellWidth+gap*(getWidgetwidth()-1))+extraWidth)));
	}

	public WidgetSettings getTile(){
		return tile;
	}

	public int getWidgetHeight() {
		return widgetHeight;
	}

	public int getWidgetid() {
		return widgetId;
	}

	public int getWidgetwidth() {
		return widgetWidth;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
			if(widgetFragment!=null){
				try {
					// Any exception from the transaction, such as committing after the activity
					// saved its state, is discarded, so detaching does not fail on it.
					activity.getSupportFragmentManager().beginTransaction().remove(widgetFragment).commit();
				}catch (Exception e){}
		}


	}



	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for(int i=0; i < getChildCount();++i){
			View nextchild = getChildAt(i);
			// Children are placed at the origin at the computed size, ignoring the bounds passed
			// in.
			nextchild.layout(0,0,getRealWidth(),getRealHeight());
		}
		updateLayoutParams();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored, so the tile measures exactly its computed size.
		super.onMeasure(MeasureSpec.makeMeasureSpec(getRealWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getRealHeight(), MeasureSpec.EXACTLY));
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// Children are then forced to the same exact size as the tile.
			child.layout(0, 0,getRealWidth(),getRealHeight());
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}


	public void setEnable(boolean enable){

		if( enable != enabled ) {
			enabled = enable;
		}
	}

	public void setVisibleOnScreen(boolean visible){
		visibleOnScreen = visible;
		// The first call binds the fragment whatever value is passed; later calls only update the
		// flag.
		if(!initialized){
			bindFragment();
			initialized=true;
		}
	}

	public void setWidgetHeight(int widgetHeight) {
		this.widgetHeight = widgetHeight;

	}

	public void setWidgetid(int id) {
		// This id is separate from the WidgetSettings id that goes into the fragment's bundle.
		if( id != widgetId ) {
			widgetId = id;
		}
	}
	public void setWidgetwidth(int widgetWidth) {
		this.widgetWidth = widgetWidth;
	}
}
