/*
 * Draws one city's forecast for a single day and period as a map tile, and switches between three
 * modes chosen by the shared weather screen: a condition icon with temperature, a wind arrow, or a
 * precipitation-chance umbrella. The view is built first, which registers it for updates, and then
 * is given a period, a day and a model. setModel and onUpdate run visit, which copies the forecast
 * values into fields and sets visibility. draw then renders from those fields. When icons are
 * animated, each draw advances a small frame counter and schedules the next frame about 100 ms
 * later.
 */
package app.weathermap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.seltevex.meteomarocarabic.R;

import app.weather2.CityInfo;
import app.weather2.CityVisitor;
import app.weather2.DayIndex;
import app.weather2.ForecastEntry;
import app.weather2.Period;
import app.weather2.ScreenCallback;
import app.weather2.Season;
import app.weather2.TemperatureUnit;
import app.weather2.WeatherCondition;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

/**
 * Tile view that also acts as the city visitor and the screen callback. Its fields are the only
 * state shared between visit, draw and the animation methods.
 */
@SuppressWarnings("unused")
public class DayWeatherView extends LinearLayout implements CityVisitor, ScreenCallback,View.OnClickListener {
	private String cityName = "";
	/**
	 * Set by setModel and visited again on every onUpdate, so it must be set before the screen
	 * sends its first update.
	 */
	private CityInfo model = null;
	/**
	 * Holds "day1" to "day15". setDay writes it and parseDay turns it back into a DayIndex for
	 * forecast lookups.
	 */
	private String dayKey = "";
	/**
	 * Reloaded on each condition draw and used only to measure the horizontal offset of the
	 * thunder bolt.
	 */
	Bitmap bulletBitmap;
	/**
	 * Child renderer for wind mode. It receives the same period, day and model as this view.
	 */
	private WindArrowView windArrow;
	private Period period = Period.NOON;
	/**
	 * Shared screen state looked up in initView. It supplies the display mode, the temperature
	 * unit, the season, the animation switch and the number of forecast days.
	 */
	private WeatherScreen weatherService;
	private int accentColor = 0xff0000ff;
	private int maxAlpha = 100;
	private int midAlpha = 50;
	private int minValue = 0;
	private Typeface midanTypeface;
	private String dayLabel = "";
	private String layoutKey = "national";
	private int segmentCount = 3;
	private int dayWidthPercent = 100/7;
	/**
	 * Celsius value from the forecast. draw converts it only when the screen unit is Fahrenheit.
	 */
	private int humidity = 50;
	private int temperature = 25;
	private int morningTemperature = 18;
	private boolean rainFlag = false;
	private boolean windFlag = false;
	private int precipitationChance = 0;
	private String conditionText = "";
	private WeatherCondition condition = WeatherCondition.PARTLY_CLOUDY;
	/**
	 * Precipitation amount. At 5 or more, draw uses the dark cloud and heavy drop images.
	 */
	private float precipAmount = 0.0f;
	
	
	/**
	 * Animation state advanced by advanceAnimation and reset by resetAnimation. The offsets are in
	 * canvas units and the alphas move in steps of 25.
	 */
	private int cloudAlpha = 0;
	private float cloudOffset = -1.5f;
	private float dropOffset = -0.0f;
	private int contentAlpha = 255;
	private long lastTickTime = 0L;
	private long lightningElapsed = 0;
	private long lightningStart = 0;
	/**
	 * Display density, set in initView, that scales text sizes. For example, 15 * 2.0 gives 30 px
	 * text.
	 */
	private float density = 0.0f;
	private boolean fadingOut = false;
	


	/**
	 * Overrides View.isShown, so framework code that asks whether the view is shown gets this
	 * answer. It returns false while the screen auto-refreshes or is full screen, and for the
	 * night period of the last forecast day.
	 */
	@Override
	public boolean isShown(){
		// dayKey is compared with "day" plus the number of forecast days, ignoring case, so with
		// 5 forecast days the key "day5" matches. The night period of that day is then hidden.
		Boolean condition =  dayKey.equalsIgnoreCase("day"+weatherService.getForecastDays());
		return !weatherService.isAutoRefresh() && !weatherService.isFullScreen() && !(condition && period.equals(Period.NIGHT));
	}	

	public String getCityName(){
		return this.cityName;
	}

	public CityInfo getModel(){
		return this.model;
	}
	@Override
	public void onClick(View v) {
	}

	
	/**
	 * Forwards the period to the wind arrow as well. Nothing is redrawn here; the new period takes
	 * effect at the next visit.
	 */
	public void setPeriod(Period period){
		this.period = period;
		this.windArrow.setPeriod(period);
	}
	
	/**
	 * The weekday label keeps its first three characters, so the label from WeatherUtils must be
	 * at least that long. CURRENT and DAY_ONE both map to "day1". NONE leaves dayKey and the label
	 * unchanged but is still forwarded to the wind arrow.
	 */
	public void setDay(DayIndex dayIndex){
		if(!dayIndex.equals(DayIndex.NONE)) {
			String weekday = WeatherUtils.getDayLabel(dayIndex, weatherService.getSelectedDate());
			weekday = weekday.substring(0,3).toUpperCase();
			dayLabel = WeatherUtils.translateWeekday(weekday, getResources());

			switch (dayIndex) {
				case CURRENT:
					dayKey = "day1";
					break;
				case DAY_ONE:
					dayKey = "day1";
					break;
				case DAY_TWO:
					dayKey = "day2";
					break;
				case DAY_THREE:
					dayKey = "day3";
					break;
				case DAY_FOUR:
					dayKey = "day4";
					break;
				case DAY_FIVE:
					dayKey = "day5";
					break;
				case DAY_SIX:
					dayKey = "day6";
					break;
				case DAY_SEVEN:
					dayKey = "day7";
					break;
				case DAY_EIGHT:
					dayKey = "day8";
					break;
				case DAY_NINE:
					dayKey = "day9";
					break;
				case DAY_TEN:
					dayKey = "day10";
					break;
				case DAY_ELEVEN:
					dayKey = "day11";
					break;
				case DAY_TWELVE:
					dayKey = "day12";
					break;
				case DAY_THIRTEEN:
					dayKey = "day13";
					break;
				case DAY_FOURTEEN:
					dayKey = "day14";
					break;
				case DAY_FIFTEEN:
					dayKey = "day15";
					break;
				default:
					break;
			}
		}
		this.windArrow.setDay(dayIndex);
	}
	
	/**
	 * A null city is ignored entirely. A missing period forecast keeps the previous values but
	 * still updates visibility. For example, with dayKey "day3" and period NIGHT, the night entry
	 * for the third day's date fills the fields, and the morning entry supplies
	 * morningTemperature.
	 */
	@Override
	public void visit(CityInfo cityInfo) {
		if(cityInfo != null){
			ForecastEntry forecast = cityInfo.getPeriodForecast(WeatherUtils.getForecastDate(parseDay(dayKey), weatherService), this.period);
			if(forecast != null){
				condition = forecast.getCondition();
				temperature = forecast.getTemperature();
				precipitationChance = forecast.getPrecipitationChance();
				precipAmount = forecast.getPrecipitation();
				humidity =  forecast.getHumidity();
				ForecastEntry morningForecast = cityInfo.getForecastFor(parseDay(dayKey), Period.MORNING);
				if(morningForecast != null)
					morningTemperature = morningForecast.getTemperature();
				rainFlag = forecast.isStorming();
				windFlag = forecast.isWindy();
			}
			// Visibility is decided after the fields change, so that hiding the last day's night
			// follows the current day and period.
			if(isShown())
				this.setVisibility(View.VISIBLE);
			else
				this.setVisibility(View.GONE);
			drawableStateChanged();
		}
	}

	/**
	 * super.draw runs first so the background is painted under the text and icons. The display
	 * mode returned by the screen picks one of the three branches; any other mode draws only the
	 * period label.
	 */
	@Override
	public void draw(Canvas canvas) {

		super.draw(canvas);
		Paint textPaint = new Paint();
		MapDataType dataType = weatherService.getCurrentForecast();
		
		
		textPaint.setTextSize(15 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(midanTypeface);
		String label = WeatherUtils.getPeriodLabel(period, getContext());
		// dayLabel is replaced by the period label on every draw, so the weekday set by setDay
		// lasts only until the next draw.
		this.dayLabel = label;
		canvas.drawText(label, getWidth() * .2f, getHeight() * .2f, textPaint);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(15 * density);
		textPaint.setStrokeWidth(.8f);
		if(dataType.equals(MapDataType.WEATHER_CONDITION) || dataType.equals(MapDataType.WEATHER_CONDITION)){
			
			// Fahrenheit text is drawn slightly further left (35% instead of 38% of the width)
			// than Celsius text.
			if(weatherService.getTemperatureUnit().equals(TemperatureUnit.F)){
				textPaint.setTextSize(15 * density);
				textPaint.setStrokeWidth(1.3f);
				textPaint.setColor(Color.rgb(255, 255, 255));
				
				canvas.drawText(String.valueOf(WeatherUtils.celsiusToFahrenheit(temperature)) + "°", getWidth() * .35f, getHeight() * 0.83f, textPaint);
				
			}else{
			textPaint.setTextSize(15 * density);
			textPaint.setColor(Color.rgb(0, 0, 153));
			textPaint.setTextSize(15 * density);
			textPaint.setStrokeWidth(1.3f);
			textPaint.setColor(Color.rgb(255, 255, 255));
			canvas.drawText(String.valueOf(temperature) + "°", getWidth() * .38f, getHeight() * 0.83f, textPaint);
			}
			Bitmap smallCondition =null;
			smallCondition = BitmapLoader.load(R.drawable.clearsun);
			if(!condition.equals(WeatherCondition.PARTLY_CLOUDY) && !condition.equals(WeatherCondition.CLEAR) ){
				smallCondition = BitmapLoader.load(R.drawable.clearsun);
			}
			if(condition.equals(WeatherCondition.CHANCE_OF_RAIN) || 
					condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION) ||
					condition.equals(WeatherCondition.MOSTLY_CLOUDY) ||
					condition.equals(WeatherCondition.QUITE_CLOUDY) ||
					condition.equals(WeatherCondition.chancetstorms) ||
					condition.equals(WeatherCondition.chancetstorms_question)||
					condition.equals(WeatherCondition.THUNDERSTORM)){	
				// Cloudy, rainy and stormy conditions get the smaller sun, so the cloud drawn over
				// it leaves it partly visible.
				smallCondition = BitmapLoader.load(R.drawable.clearsunsmall);
			}
			// Night, and also evening in winter, swaps the sun for a moon. Clear and partly cloudy
			// skies get one moon image, and every other condition gets the other.
			if(period.equals(Period.NIGHT) || (period.equals(Period.EVENING) && weatherService.getSeason().equals(Season.WINTER))){
				if(condition.equals(WeatherCondition.PARTLY_CLOUDY) || condition.equals(WeatherCondition.CLEAR) ){
					smallCondition = BitmapLoader.load(R.drawable.clearmoon);
				}else
					smallCondition = BitmapLoader.load(R.drawable.clearmoon44);
			}
			// Every icon below is drawn relative to this shifted origin, a quarter of the width
			// and height in; the restore below ends it.
			canvas.save();
			canvas.translate(getWidth()/4, getHeight()/4);
			bulletBitmap = BitmapLoader.load(R.drawable.bulletblue);
			// Only these conditions show the sun or moon base. Fog, snow, rain and dust icons are
			// drawn without it.
			if (condition.equals(WeatherCondition.FEW_SHOWERS) || condition.equals(WeatherCondition.CLEAR) || condition.equals(WeatherCondition.MIST) || condition.equals(WeatherCondition.PARTLY_CLOUDY) || condition.equals(WeatherCondition.QUITE_CLOUDY) || condition.equals(WeatherCondition.MOSTLY_CLOUDY) 
					|| condition.equals(WeatherCondition.CHANCE_OF_RAIN) || condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION) || condition.equals(WeatherCondition.chancetstorms) || condition.equals(WeatherCondition.chancetstorms_question) || condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION) || condition.equals(WeatherCondition.MOSTLY_SUNNY)) {
					canvas.drawBitmap(smallCondition, 2, 1, null);

			}
			if (condition.equals(WeatherCondition.DUST_LOW_QUESTION)) {
				canvas.drawBitmap(BitmapLoader.load(R.drawable.dust_low_question), 2, 1, null);
			} else if (condition.equals(WeatherCondition.DUST_LOW)) {
				canvas.drawBitmap(BitmapLoader.load(R.drawable.dust_low), 2, 1, null);
			} else if (condition.equals(WeatherCondition.DUST_HIGH_QUESTION)) {
				canvas.drawBitmap(BitmapLoader.load(R.drawable.dust_high_question), 2, 1, null);
			} else if (condition.equals(WeatherCondition.DUST_HIGH)) {
				canvas.drawBitmap(BitmapLoader.load(R.drawable.dust_high), 2, 1, null);
			}

			if(condition.equals(WeatherCondition.PARTLY_CLOUDY)  || condition.equals(WeatherCondition.MOSTLY_SUNNY)){
				// The small cloud sits a quarter of the sun icon's height down, minus 3, so it
				// overlaps the lower part of the sun.
				canvas.drawBitmap( BitmapLoader.load(R.drawable.smallcloudnew), 2, smallCondition.getScaledHeight(canvas) /4 -3, null);
			}
			
			if (condition.equals(WeatherCondition.FEW_SHOWERS) || condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION) || condition.equals(WeatherCondition.CHANCE_OF_RAIN) || condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION)
					|| condition.equals(WeatherCondition.SNOW) || condition.equals(WeatherCondition.SNOW_SHOWERS)|| condition.equals(WeatherCondition.CHANCE_OF_SNOW)
					|| condition.equals(WeatherCondition.RAIN) || condition.equals(WeatherCondition.SNOW_MIXED) || 
					condition.equals(WeatherCondition.SOME_RAIN) ||
					condition.equals(WeatherCondition.SOME_RAIN_QUESTION) || condition.equals(WeatherCondition.HEAVY_RAIN) || condition.equals(WeatherCondition.HEAVY_RAIN_STORM)) {
				// dark cloud for heavy precipitation, light cloud otherwise
				if ((condition.equals(WeatherCondition.SOME_RAIN) || condition.equals(WeatherCondition.HEAVY_RAIN) || condition.equals(WeatherCondition.FEW_SHOWERS)
						|| condition.equals(WeatherCondition.CHANCE_OF_RAIN) || condition.equals(WeatherCondition.RAIN)) & precipAmount >= 5.0f) {
					canvas.drawBitmap(BitmapLoader.load(R.drawable.nuagesombre5250), 2, 1, null);
				}else
				canvas.drawBitmap(BitmapLoader.load(R.drawable.cloudynewpng), 2, 1, null);
			}
			if(condition.equals(WeatherCondition.CLOUDY) || condition.equals(WeatherCondition.MOSTLY_CLOUDY) || condition.equals(WeatherCondition.QUITE_CLOUDY)){
				canvas.drawBitmap(BitmapLoader.load(R.drawable.cloudgrey), 2, 1, null);
			}
			if(condition.equals(WeatherCondition.chancetstorms) 
					|| condition.equals(WeatherCondition.chancetstorms_question) 
					|| condition.equals(WeatherCondition.THUNDERSTORM)
					|| condition.equals(WeatherCondition.HEAVY_RAIN_STORM)
					|| condition.equals(WeatherCondition.chancetstormswithout)){
				
				// lightningElapsed counts milliseconds since the cycle started. The dark cloud
				// shows before 1000 ms and after 2000 ms, and past 2000 ms the counter restarts.
				if(lightningElapsed < 1000 || lightningElapsed > 2000)
				canvas.drawBitmap(BitmapLoader.load(R.drawable.nuagesombre5250), 2, 1, null);
				
				if(lightningElapsed > 2000){
					lightningElapsed = 0;
					lightningStart = 0;
				}
				// lightning flash between one and two seconds of the cycle
				if(lightningElapsed > 1000 && lightningElapsed <= 2000){
					// During the flash window, a white cloud and a bolt replace the dark cloud.
					// The counters are cleared at once, so the next tick starts a new cycle.
					canvas.drawBitmap(BitmapLoader.load(R.drawable.nuagesombre5250white), 2, 1, null);
					// The x offset is the bullet width minus three quarters of it, which is about
					// a quarter. For example, a width of 20 gives 20 - 15 = 5.
					canvas.drawBitmap(BitmapLoader.load(R.drawable.smallthunder), 
							bulletBitmap.getWidth() - ((bulletBitmap.getWidth()*3)/4), 
							getHeight() / 4, null);
					lightningElapsed = 0;
					lightningStart = 0;
				}
			
				// Without animation, the bolt is always shown, so storms are recognisable in a
				// static frame.
				if(!weatherService.isAnimatedIcons())
					canvas.drawBitmap(BitmapLoader.load(R.drawable.smallthunder),bulletBitmap.getWidth() - ((bulletBitmap.getWidth()*3)/4), getHeight() / 4, null);

			}
			if(condition.equals(WeatherCondition.chancetstorms_question) || 
					condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION) || 
					condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION) || 
					condition.equals(WeatherCondition.SNOW_QUESTION) ||
					condition.equals(WeatherCondition.SOME_RAIN_QUESTION)){
				
				// Conditions marked as uncertain get a question-mark overlay in the top-left
				// corner.
				canvas.drawBitmap(BitmapLoader.load(R.drawable.question), 0, 2, textPaint);
				
			}
	
			if(condition.equals(WeatherCondition.FOG)){
				// Fog fades in as contentAlpha falls from 255 toward 0; without the plus feature
				// contentAlpha stays 255, so the fog is drawn opaque.
				textPaint.setAlpha(255 - contentAlpha);
				if(!weatherService.isAnimatedIcons())
					textPaint.setAlpha(255);
				canvas.drawBitmap(BitmapLoader.load(R.drawable.fogsmall), 2, 1, textPaint);
			}
			if(condition.equals(WeatherCondition.MIST)){
				textPaint.setAlpha(255 - contentAlpha);
				if(!weatherService.isAnimatedIcons())
					textPaint.setAlpha(255);
				// Mist uses the fog image shifted left and down, so it sits lower than fog.
				canvas.drawBitmap(BitmapLoader.load(R.drawable.fogsmall), -10, 10, textPaint);
			}

			if(condition.equals(WeatherCondition.SOME_RAIN) || 
					condition.equals(WeatherCondition.SOME_RAIN_QUESTION) || 
					condition.equals(WeatherCondition.HEAVY_RAIN_STORM) ||
					condition.equals(WeatherCondition.HEAVY_RAIN) || 
					condition.equals(WeatherCondition.FEW_SHOWERS) || 
					condition.equals(WeatherCondition.RAIN) || 
					condition.equals(WeatherCondition.CHANCE_OF_RAIN) || 
					condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION) || 
					condition.equals(WeatherCondition.chancetstorms) || 
					condition.equals(WeatherCondition.chancetstorms_question) || 
					condition.equals(WeatherCondition.THUNDERSTORM) || 
					condition.equals(WeatherCondition.SNOW_MIXED)
					){
				// The drops move down by dropOffset, and the translation is undone after drawing
				// so that the snow and cloud layers start from the same origin.
				if(weatherService.isAnimatedIcons()) canvas.translate(0, dropOffset);
				// Drops fade as contentAlpha falls by 25 per tick, from 255 to 0.
				textPaint.setAlpha(contentAlpha);
				if(precipAmount >= 5)
						canvas.drawBitmap(BitmapLoader.load(R.drawable.goutefortepluie4829), 2,(int) getHeight() / 5, textPaint);
				else
					canvas.drawBitmap(BitmapLoader.load( R.drawable.goutepluie), 2,(int) getHeight() / 5, textPaint);
				if(weatherService.isAnimatedIcons()) canvas.translate(0, -dropOffset);
			}
			if(condition.equals(WeatherCondition.SNOW) 
					|| condition.equals(WeatherCondition.SNOW) 
					|| condition.equals(WeatherCondition.CHANCE_OF_SNOW) 
					|| condition.equals(WeatherCondition.SNOW_SHOWERS)|| 
					condition.equals(WeatherCondition.SNOW_MIXED)){
				if(weatherService.isAnimatedIcons()) canvas.translate(0, dropOffset);
				textPaint.setAlpha(contentAlpha);
				canvas.drawBitmap(BitmapLoader.load(R.drawable.smallsnow), 2,(int) getHeight() / 5, textPaint);
				if(weatherService.isAnimatedIcons()) canvas.translate(0, -dropOffset);
			}
			if(condition.equals(WeatherCondition.PARTLY_CLOUDY) && weatherService.isAnimatedIcons()){
				// This horizontal drift is not undone here. The restore below clears it together
				// with the quarter-size shift.
				canvas.translate(dropOffset, 0);
				textPaint.setAlpha(cloudAlpha);
				canvas.drawBitmap(BitmapLoader.load(R.drawable.smallcloudnew),3,  smallCondition.getScaledHeight(canvas) /4, null);
				}
			if(
				(condition.equals(WeatherCondition.HEAVY_RAIN) || 
				condition.equals(WeatherCondition.HEAVY_RAIN_STORM) || 
				condition.equals(WeatherCondition.FEW_SHOWERS) || 
				condition.equals(WeatherCondition.SOME_RAIN) || 
				condition.equals(WeatherCondition.SOME_RAIN_QUESTION) || 
				condition.equals(WeatherCondition.CHANCE_OF_RAIN) || 
				condition.equals(WeatherCondition.RAIN)) 
				&& weatherService.isAnimatedIcons()
				){
				canvas.translate(dropOffset, 0);
				textPaint.setAlpha(cloudAlpha);
				canvas.drawBitmap(BitmapLoader.load(R.drawable.cloudynewsmall), 2,  smallCondition.getScaledHeight(canvas) /4 -3, textPaint);
				}
			if(
					(condition.equals(WeatherCondition.CLOUDY) || 
					condition.equals(WeatherCondition.QUITE_CLOUDY) || 
					condition.equals(WeatherCondition.MOSTLY_CLOUDY)) 
					&& weatherService.isAnimatedIcons()
					){
				canvas.translate(dropOffset, 0);
				textPaint.setAlpha(cloudAlpha);
				canvas.drawBitmap(BitmapLoader.load(R.drawable.cloudgreysmall), 2,  smallCondition.getScaledHeight(canvas) /4 -3, textPaint);
				}
			
			// Restoring the canvas removes the quarter-size origin and any drift translations
			// before the next frame.
			canvas.restore();
			
			// Animated icons schedule their own next frame. Otherwise the counters return to their
			// start values before the redraw is posted.
			if(weatherService.isAnimatedIcons()) 
				advanceAnimation();
			else{
				resetAnimation();
				this.postInvalidate();
			}
		}else if(dataType.equals(MapDataType.WIND)){
			// The wind arrow draws relative to a third of the width and half the height. When
			// animated, it is redrawn every 400 ms.
			canvas.translate(getWidth()/3, getHeight()/2);
			windArrow.draw(canvas);
			if(weatherService.isAnimatedIcons())
				postInvalidateDelayed(400);
		}else if(dataType.equals(MapDataType.POP)){
			canvas.translate(getWidth()/5, getHeight()/4);
			// umbrella fill level follows the precipitation chance
			Bitmap umbrella = BitmapLoader.load(R.drawable.umberllafull32);
			// For example, 80 or more keeps the full umbrella, 51 to 79 and 25 to 50 each take
			// their own image, 1 to 24 another, and 0 the empty one. A chance of exactly 50 falls
			// in the 25 to 50 branch.
			int chance = precipitationChance;
			if(chance < 80 && chance > 50){
				umbrella = BitmapLoader.load(R.drawable.umberlla2out332);
			}else if(chance <= 50 && chance >= 25){
				umbrella = BitmapLoader.load(R.drawable.umberlla5032);
			}else if(chance < 25 && chance > 0){
				umbrella = BitmapLoader.load(R.drawable.umberlla1out32);
			}else if(chance == 0){
				umbrella = BitmapLoader.load(R.drawable.umberllaempty32);
			}
			canvas.drawBitmap(umbrella, 0, 0, textPaint);
			textPaint.setColor(Color.WHITE);
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setStrokeWidth(.8f);
			textPaint.setTextSize(10 * density);
			// The chance is drawn as an outlined number at 10 * density, over the umbrella.
			canvas.drawText(String.valueOf(precipitationChance), getWidth() * .1f, getHeight() * .45f, textPaint);
		}
	
	}
	

	/**
	 * Reverses the setDay mapping. Any other key, including the empty string, yields NONE.
	 */
	private DayIndex parseDay(String dayKey) {
		if(dayKey.equals("current")){
			return DayIndex.CURRENT;
		}else if(dayKey.equals("day1")){
			return DayIndex.DAY_ONE;
		}else if(dayKey.equals("day2")){
			return DayIndex.DAY_TWO;
		}else if(dayKey.equals("day3")){
			return DayIndex.DAY_THREE;
		}else if(dayKey.equals("day4")){
			return DayIndex.DAY_FOUR;
		}else if(dayKey.equals("day5")){
			return DayIndex.DAY_FIVE;
		}else if(dayKey.equals("day6")){
			return DayIndex.DAY_SIX;
		}else if(dayKey.equals("day7")){
			return DayIndex.DAY_SEVEN;
		}else if(dayKey.equals("day8")){
			return DayIndex.DAY_EIGHT;
		}else if(dayKey.equals("day9")){
			return DayIndex.DAY_NINE;
		}else if(dayKey.equals("day10")){
			return DayIndex.DAY_TEN;
		}else if(dayKey.equals("day11")){
			return DayIndex.DAY_ELEVEN;
		}else if(dayKey.equals("day12")){
			return DayIndex.DAY_TWELVE;
		}else if(dayKey.equals("day13")){
			return DayIndex.DAY_THIRTEEN;
		}else if(dayKey.equals("day14")){
			return DayIndex.DAY_FOURTEEN;
		}else if(dayKey.equals("day15")){
			return DayIndex.DAY_FIFTEEN;
		}
		return DayIndex.NONE;
	}

	/**
	 * Called by the screen when its data changes. It re-reads the stored model and redraws from a
	 * background-safe post.
	 */
	@Override
	public void onUpdate() {
		this.visit(model);
		postInvalidate();
	}
	/**
	 * Advances state at most once per 100 ms, even if draw runs more often. The redraw is posted
	 * on every call, so the loop keeps running between ticks. For example, dropOffset climbs 0, 1,
	 * up to 9; above 8 it resets to -1.5 and then steps to -0.5, and contentAlpha jumps back to
	 * 255.
	 */
	private void advanceAnimation() {
		if(System.currentTimeMillis() - lastTickTime > 100){
			lastTickTime = System.currentTimeMillis();
			
			long currentTime = System.currentTimeMillis();
			if(lightningStart == 0)
				lightningStart = currentTime;
			lightningElapsed = (currentTime -  lightningStart);
			if(dropOffset > 8){
				dropOffset = -1.5f;
				contentAlpha = 255;
			}
			if(cloudOffset > 15){
				cloudOffset = -1.5f;
				cloudAlpha = 0;
				fadingOut = false;
			}
				
			// The clouds fade in until cloudOffset reaches 9, then fade out until it passes 15 and
			// starts over at -1.5.
			if(cloudOffset >= 9 ){
				fadingOut = true;
			}
			dropOffset += 1.0f;
			cloudOffset += (0.9f);
			if(fadingOut){
				cloudAlpha -= 25;
			}else{
				cloudAlpha += 25;
			}
			contentAlpha -= 25;
	        if (contentAlpha < 0) contentAlpha = 0;
		}
        postInvalidateDelayed(100);
	}
	/**
	 * Puts the offsets and alphas back to their start values, so turning animation back on starts
	 * from the first frame.
	 */
	private void resetAnimation() {
		cloudOffset = -1.5f;
		dropOffset = -0.0f;
		contentAlpha = 255;
		cloudAlpha = 255;
	}


    /**
     * Only a Context is taken, so the day, period and model must be set afterwards through their
     * setters.
     */
    public DayWeatherView(Context context){
        super(context);
        initView();
    }

    /**
     * The screen is fetched before the wind arrow and the callback registration, because both
     * depend on it. dayKey is set to "day1" first, so the wind arrow is built for DAY_ONE.
     */
    private void initView(){
    	// A software layer is requested for this view, so the canvas and bitmap drawing in draw is
    	// not hardware accelerated.
    	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        midanTypeface = Typeface.createFromAsset(this.getContext().getAssets(), "Midan.ttf");
		weatherService = (WeatherScreen) ServiceLocator.get(WeatherSettings.class.getName());
		dayKey = "day1";
		this.setBackgroundResource(R.drawable.blue951);
		windArrow = new WindArrowView(this.getContext(), 
				parseDay(dayKey));
		density = this.getResources().getDisplayMetrics().density;
        if(layoutKey == null)
            layoutKey = "national";
        // Registers for onUpdate; onDetachedFromWindow removes it with the wind arrow.
        weatherService.addCallback( this);

        
    }
    /**
     * Unregisters this view, and also passes the wind arrow to removeCallback, so that a detached
     * tile no longer receives onUpdate.
     */
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	weatherService.removeCallback(windArrow);
    	weatherService.removeCallback(this);
    }
    /**
     * cityInfo must not be null, because visitAll is called on it directly. The wind arrow gets
     * the model before the visit, so both share the same data.
     */
    public void setModel(CityInfo cityInfo) {
    	this.model = cityInfo;
    	this.windArrow.setModel(cityInfo);
    	cityInfo.visitAll(this);
    	if(isShown())
			this.setVisibility(View.VISIBLE);
		else
			this.setVisibility(View.GONE);
	}
}
