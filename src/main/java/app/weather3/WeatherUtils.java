/*
 * Static helpers that turn raw forecast data into display values for the weather screens.
 * Condition code strings are matched into WeatherCondition values, which then select localized
 * short labels, sentence phrases and drawable icons. buildForecastDescription chains the phrase
 * methods, degreesToCompass16, the translateCompass methods and roundToMultiple into one sentence.
 * Date helpers parse yyyy-MM-dd strings, shift them by day offsets tied to DayIndex values, and
 * format weekday and month labels. Other helpers pick icons by threshold, convert units and build
 * RelativeLayout placement rules, while the only shared state is a set of static tables built once
 * when the class loads.
 */
package app.weather3;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.seltevex.meteomarocarabic.R;

import app.weather.ArticleCategory;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import app.weather2.AdProvider;
import app.weather2.MoonPhase;
import app.weather2.Period;
import app.weather2.WeatherCondition;
import app.weather2.DayIndex;
import app.weather2.WeatherScreen;
import app.weather2.WindDirection;

/**
 * Holds only static members and is declared abstract, so it is used through the class name and
 * never instantiated. The static fields below are initialized in the order written when the class
 * is first loaded, each by its own create method.
 */
public abstract class WeatherUtils {

	/**
	 * Holds a single entry that maps "Riyad" to itself; see createCityMap.
	 */
	private static final HashMap<String, String> cityNames = createCityMap();
	/**
	 * Lookup from direction names and abbreviations to WindDirection. Sixteen-point and
	 * French-style keys collapse to eight directions plus VARIABLE.
	 */
	private static final HashMap<String, WindDirection> windDirectionsByName = createWindDirectionMap();
	/**
	 * Starts empty, because createMoonIconMap returns a new map with no entries.
	 */
	private static final HashMap<WindDirection, Integer> dirCountCache = createMoonIconMap();
	/**
	 * Starts empty, because createWindIconMap returns a new map with no entries.
	 */
	private static final HashMap<WindDirection, Integer> dirIndexCache = createWindIconMap();
	/**
	 * Starts empty, because createDayIconMap returns a new map with no entries.
	 */
	private static final HashMap<WindDirection, Integer> dirOffsetCache = createDayIconMap();
	/**
	 * Raw Vector of 65 String entries from createAccentTable, read by position in insertion order.
	 */
	private static final Vector accentFoldTable = createAccentTable();


	/**
	 * Returns rawDate moved forward by offset days and rendered in the pattern "EEE dd MMM" with
	 * French weekday and month abbreviations. getDayLabel calls it with offsets 0 to 13 for
	 * DAY_ONE to DAY_FOURTEEN.
	 */
	public static String formatForecastDate(int offset, String rawDate) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.FRANCE);
		DateFormatSymbols dfs = new DateFormatSymbols();
		
		String[] days = new String[] { "", "Lundi", "Mardi", "Mercredi",
				"Jeudi", "Vendredi", "Samedi", "Dimanche" };

		String[] months = new String[] { "", "Jan", "Fév", "Mars", "Avr", "Mai", "Juin",
				"Juil", "Aout", "Sept", "Oct", "Nov", "Déc" };
		
		dfs.setShortWeekdays(days);
		dfs.setShortMonths(months);
		
		// The weekday and month names in the returned text come from these French-locale symbols.
		DateFormatSymbols symbols = new DateFormatSymbols( Locale.FRANCE);
	    SimpleDateFormat shortFormat = new SimpleDateFormat("EEE dd MMM", symbols);
        
        
		Date dayItem = null;
		try {
			// Only the leading yyyy-MM-dd part has to match, since DateFormat.parse(String)
			// ignores trailing text. If parsing fails, the trace is printed and dayItem stays
			// null, so the format call below throws NullPointerException.
			dayItem = new SimpleDateFormat("yyyy-MM-dd" , Locale.ENGLISH ).parse(rawDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Adds whole days in milliseconds plus two hours to the parsed midnight. The day term is
		// computed in int: offset 13 gives 1,123,200,000, which fits. offset must stay below 25
		// for that product to stay within Integer.MAX_VALUE before it is widened to long by the
		// addition to getTime().
		return shortFormat.format(dayItem.getTime() + (offset * 24 * 60 * 60* 1000) + (2*60*60*1000));
		
	}

	/**
	 * Returns the day after raw, both in yyyy-MM-dd. Calendar.add carries past month and year
	 * ends. If raw does not parse, cal keeps the current time, so the result is tomorrow's date.
	 */
	public static String nextDateString(String raw) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
		Calendar cal = Calendar.getInstance();

		try {
			cal.setTime(dateFormat.parse(raw));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		cal.add(Calendar.DAY_OF_MONTH, 1);

		return dateFormat.format(cal.getTime());

	}

	/**
	 * Steps CURRENT to DAY_ONE and each DAY_n to the next, up to DAY_NINE giving DAY_TEN. DAY_TEN,
	 * the later days and any other value give null, so callers must handle null. A null day throws
	 * on the switch.
	 */
	public static DayIndex nextForecastDay(DayIndex day) {

		final DayIndex nextDay;

		switch (day) {
		case CURRENT:
			nextDay = DayIndex.DAY_ONE;
			break;
		case DAY_ONE:
			nextDay = DayIndex.DAY_TWO;
			break;
		case DAY_TWO:
			nextDay = DayIndex.DAY_THREE;
			break;
		case DAY_THREE:
			nextDay = DayIndex.DAY_FOUR;
			break;
		case DAY_FOUR:
			nextDay = DayIndex.DAY_FIVE;
			break;
		case DAY_FIVE:
			nextDay = DayIndex.DAY_SIX;
			break;
		case DAY_SIX:
			nextDay = DayIndex.DAY_SEVEN;
			break;
		case DAY_SEVEN:
			nextDay = DayIndex.DAY_EIGHT;
			break;
		case DAY_EIGHT:
			nextDay = DayIndex.DAY_NINE;
			break;
		case DAY_NINE:
			nextDay = DayIndex.DAY_TEN;
			break;
		default:
			nextDay = null;
		}

		return nextDay;

	}

	/**
	 * Looks up the localized string resource for the period, with NOON using day_string. Any other
	 * period returns an empty string, and a null period throws on equals.
	 */
	public static String getPeriodLabel(Period period, Context c) {
		String forecastLabel = "";
		if (period.equals(Period.EVENING)) {
			forecastLabel = c.getResources().getString(R.string.evening_string);
		} else if (period.equals(Period.NIGHT)) {
			forecastLabel = c.getResources().getString(R.string.night_string);
		} else if (period.equals(Period.MORNING)) {
			forecastLabel = c.getResources().getString(R.string.morning_string);
		} else if (period.equals(Period.NOON)) {
			forecastLabel = c.getResources().getString(R.string.day_string);
		}
		return forecastLabel;
	}

	/**
	 * Returns end minus start in minutes for times written as HH:mm: hours are in characters 0-1
	 * and minutes in 3-4, and the separator is not checked. Example "08:30" to "10:15" gives
	 * (10-8)*60 + (15-30) = 105. An end earlier than start gives a negative result with no wrap
	 * past midnight. Strings shorter than five characters throw, and non-digits throw
	 * NumberFormatException.
	 */
	public static int minutesBetween(String shiftStart, String end) {

		String startHour = shiftStart.substring(0, 2);
		String endHour = end.substring(0, 2);

		String startMinutes = shiftStart.substring(3, 5);
		String endMinutes = end.substring(3, 5);

		return (Integer.valueOf(endHour) - Integer.valueOf(startHour)) * 60
				+ (Integer.valueOf(endMinutes) - Integer.valueOf(startMinutes));

	}

	/**
	 * Maps a condition code to a WeatherCondition by substring tests, and the first test that
	 * matches wins. Each longer code is therefore tested before any shorter code it contains, for
	 * example "dustlowquestion" before "dustlow", and "heavyrainstorm" before "heavyrain" before
	 * "rain". Text that matches no test, including an empty string, stays CLEAR. A null argument
	 * throws on contains.
	 */
	public static WeatherCondition conditionFromText(String condition) {

		WeatherCondition result = WeatherCondition.CLEAR;
		
		if (condition.contains("mist"))  {
			result = WeatherCondition.MIST;
		} else if (condition.contains("dustlowquestion"))  {
			result = WeatherCondition.DUST_LOW_QUESTION;
		} else if (condition.contains("dustlow"))  {
			result = WeatherCondition.DUST_LOW;
		} else if (condition.contains("dusthighquestion"))  {
			result = WeatherCondition.DUST_HIGH_QUESTION;
		} else if (condition.contains("dusthigh"))  {
			result = WeatherCondition.DUST_HIGH;
		} else if (condition.contains("chancerainquestion")) {
			result = WeatherCondition.CHANCE_OF_RAIN_QUESTION;
		} else if (condition.contains("chanceflurries")) {
			result = WeatherCondition.Flurries;
		} else if (condition.contains("chancerain")) {
			result = WeatherCondition.CHANCE_OF_RAIN;
		} else if (condition.contains("chancesleet")) {
			result = WeatherCondition.SLEET;
		} else if (condition.contains("snowquestion")) {
			result = WeatherCondition.SNOW_QUESTION;
		} else if (condition.contains("chancesnow")) {
			result = WeatherCondition.CHANCE_OF_SNOW;
		} else if (condition.contains("chancetstormswithout")) { 
			result = WeatherCondition.chancetstormswithout;
		} else if (condition.contains("chancetstormsquestion")) { 
			result = WeatherCondition.chancetstorms_question;
		} else if (condition.contains("chancetstorms")) { 
			result = WeatherCondition.chancetstorms;
		} else if (condition.contains("mostlyclear")) {
			result = WeatherCondition.MOSTLY_SUNNY;
		} else if (condition.contains("clear")) {
			// stays CLEAR
		} else if (condition.contains("partlycloudy")) {
			result = WeatherCondition.PARTLY_CLOUDY;
		} else if (condition.contains("quitecloudy")) {
			result = WeatherCondition.QUITE_CLOUDY;
		} else if (condition.contains("partlysunny")) {
			result = WeatherCondition.QUITE_CLOUDY;
		} else if (condition.contains("mostlysunny")) {
			result = WeatherCondition.MOSTLY_SUNNY;
		} else if (condition.contains("fog")) {
			result = WeatherCondition.FOG;
		} else if (condition.contains("mostlycloudy")) {
			result = WeatherCondition.MOSTLY_CLOUDY;
		} else if (condition.contains("hazy")) {
			result = WeatherCondition.HAZY;
		} else if (condition.contains("flurries")) {
			result = WeatherCondition.Flurries;
		} else if (condition.contains("cloudy")) {
			result = WeatherCondition.CLOUDY;
		} else if (condition.contains("tstorms")) {
			result = WeatherCondition.THUNDERSTORM;
		} else if (condition.contains("sunny")) {
			// stays CLEAR
		} else if (condition.contains("sleet")) {
			result = WeatherCondition.SLEET;
		} else if (condition.contains("somerainquestion")) {
			result = WeatherCondition.SOME_RAIN_QUESTION;
		} else if (condition.contains("somerain")) {
			result = WeatherCondition.SOME_RAIN;
		} else if (condition.contains("fewshowers")) {
			result = WeatherCondition.FEW_SHOWERS;
		} else if (condition.contains("heavyrainstorm")) {
			result = WeatherCondition.HEAVY_RAIN_STORM;
		} else if (condition.contains("heavyrain")) {
			result = WeatherCondition.HEAVY_RAIN;
		} else if (condition.contains("rain")) {
			result = WeatherCondition.RAIN;
		} else if (condition.contains("snowmixed")) {
			result = WeatherCondition.SNOW_MIXED;
		} else if (condition.contains("snowshowersquestion")) {
			result = WeatherCondition.SNOW_SHOWERS_QUESTION;
		} else if (condition.contains("snowshowers")) {
			result = WeatherCondition.SNOW_SHOWERS;
		} else if (condition.contains("snow")) {
			result = WeatherCondition.SNOW;
		}

		return result;

	}

	/**
	 * Maps the keys "DAY2" through "DAY14" to DAY_TWO through DAY_FOURTEEN by exact,
	 * case-sensitive match. Every other key, including "DAY1", returns DAY_ONE, and a null key
	 * throws.
	 */
	public static DayIndex dayFromKey(String key) {

		DayIndex day = DayIndex.DAY_ONE;

		if (key.equals("DAY2")) {
			day = DayIndex.DAY_TWO;
		} else if (key.equals("DAY3")) {
			day = DayIndex.DAY_THREE;
		} else if (key.equals("DAY4")) {
			day = DayIndex.DAY_FOUR;
		} else if (key.equals("DAY5")) {
			day = DayIndex.DAY_FIVE;
		} else if (key.equals("DAY6")) {
			day = DayIndex.DAY_SIX;
		} else if (key.equals("DAY7")) {
			day = DayIndex.DAY_SEVEN;
		} else if (key.equals("DAY8")) {
			day = DayIndex.DAY_EIGHT;
		} else if (key.equals("DAY9")) {
			day = DayIndex.DAY_NINE;
		} else if (key.equals("DAY10")) {
			day = DayIndex.DAY_TEN;
		} else if (key.equals("DAY11")) {
			day = DayIndex.DAY_ELEVEN;
		} else if (key.equals("DAY12")) {
			day = DayIndex.DAY_TWELVE;
		} else if (key.equals("DAY13")) {
			day = DayIndex.DAY_THIRTEEN;
		} else if (key.equals("DAY14")) {
			day = DayIndex.DAY_FOURTEEN;
		}

		return day;

	}

	/**
	 * Converts a bearing in degrees to one of sixteen compass abbreviations, each sector covering
	 * 22.5 degrees centred on its direction. Working in tenths keeps the modulo at 3600 and the
	 * sector width at 225. Example 350: 3500 / 225 = 15.56, rounded to 16.
	 */
	public static String degreesToCompass16(double d) {

		double temp = 10 * d;
		temp = temp % 3600;
		temp = temp / 225;
		temp = Math.round(temp);

		// The final "N" repeats the first, so bearings that round up to sector 16 (from 348.75
		// degrees) map back to north. Java's % keeps the sign of d, so d is expected to be
		// non-negative for the index to stay in range.
		String[] dirs = { "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW",
				"SW", "WSW", "W", "WNW", "NW", "NNW", "N" };

		return dirs[(int) temp];

	}
	
	   /**
	    * Replaces each letter of a compass abbreviation with an English word padded by spaces.
	    * Each replace makes one pass, and no inserted word has a capital letter that a later
	    * replace handles, so words are never replaced twice. Example "NNE" becomes " North  North
	    * East ", with the doubled spaces passed through as they are.
	    */
	   public static String translateCompassEnglish(String word){
		   
	        word = word.replace("N", " North ");
	        word = word.replace("E", " East ");
	        word = word.replace("S", " South ");
	        word = word.replace("W", " West ");
	        return word;
	    }
	
		   
	    /**
	     * Uses the same replacement scheme with French words, where W becomes Ouest. None of the
	     * inserted words contains a capital letter handled by a later replace.
	     */
	    public static String translateCompassFrench(String word){
	        word = word.replace("N", " Nord ");
	        word = word.replace("E", " Est ");
	        word = word.replace("S", " Sud ");
	        word = word.replace("W", " Ouest ");
	        return word;
	    }
	    
	    /**
	     * Uses the same scheme with Arabic words, which contain no Latin letters, so the later
	     * replaces leave them alone.
	     */
	    public static String translateCompassArabic(String word){
	        word = word.replace("N", " شمالية ");
	        word = word.replace("E", " شرقية ");
	        word = word.replace("S", " جنوبية ");
	        word = word.replace("W", " غربية ");
	        return word;
	    }

	/**
	 * EVENING and NIGHT count as night. Every other period returns false, including null, since
	 * the comparison is by reference.
	 */
	public static boolean isNightPeriod(Period period) {
		return period == Period.EVENING || period == Period.NIGHT;
	}

	/**
	 * Buckets degrees into eight directions with uneven bounds. Each range excludes its lower
	 * bound and includes its upper one: 56 gives NORTH_EAST and 57 gives EAST. NORTH is the
	 * default and covers 0 to 11, anything above 350, and any negative value.
	 */
	public static WindDirection windDirectionFromDegrees(int degrees) {
		WindDirection result = WindDirection.NORTH;

		if (degrees > 11 && degrees <= 56) {
			result = WindDirection.NORTH_EAST;
		} else if (degrees > 56 && degrees <= 110) {
			result = WindDirection.EAST;
		} else if (degrees > 110 && degrees <= 168) {
			result = WindDirection.SOUTH_EAST;
		} else if (degrees > 168 && degrees <= 198) {
			result = WindDirection.SOUTH;
		} else if (degrees > 198 && degrees <= 245) {
			result = WindDirection.SOUTH_WEST;
		} else if (degrees > 245 && degrees <= 290) {
			result = WindDirection.WEST;
		} else if (degrees > 290 && degrees <= 350) {
			result = WindDirection.NORTH_WEST;
		}

		return result;
	}

	/**
	 * Builds one forecast sentence from a condition phrase, the temperatures with a degree marker,
	 * the wind direction words and the wind speed rounded to 5. The language "FR" picks French
	 * labels and "EN" picks English labels; any other value, including null, gets the Arabic
	 * labels and unit. EN example at "12:00:00" with CLEAR, 30, 18, windDir 100 and speed 23:
	 * "Clear sky. High temperature 30°   and low temperature 18°  . Wind   East  with speed 25
	 * km/h ".
	 */
	public static String buildForecastDescription(WeatherCondition condition,
			int maxTemp, int minTemp, int windSpeed, int windDir,
			String forecastTime, String language) {

		String forecastDescription;
		String todayText;

		String speedUnit = " km/h ";
		String degreeSign = "\u00b0  ";
		String highTemperatureText;
		String lowTemperatureText;
		String minTemperatureText;
		String windText;
		String speedText;

		if ("FR".equals(language)) {

			highTemperatureText = ". Temp\u00e9rature maximale ";
			lowTemperatureText = "\u00b0   et la temp\u00e9rature minimale ";
			minTemperatureText = ". La temp\u00e9rature minimale ";
			windText = ". Vent soufflant du ";
			speedText = " \u00e0 une vitesse de ";

		} else if ("EN".equals(language)) {

			highTemperatureText = ". High temperature ";
			lowTemperatureText = "\u00b0   and low temperature ";
			minTemperatureText = ". Low temperature ";
			windText = ". Wind  ";
			speedText = " with speed ";

		} else {

			highTemperatureText = ".  درجات الحرارة العظمى ";
			lowTemperatureText = "° مئوية  ودرجات الحرارة الدنيا ";
			minTemperatureText = ".  درجات الحرارة الدنيا ";
			// Only the Arabic branch replaces the degree marker and the speed unit; the other two
			// languages keep the defaults set above.
			degreeSign = "° مئوية ";
			windText = ". الرياح تهب ";
			speedText = " بسرعة تتراوح ما بين ";
			speedUnit = " كلم/ساعة ";

		}

		// Each phrase method gets an empty suffix, so todayText holds just the condition phrase.
		// Conditions missing from a phrase switch give that method's default or empty phrase.
		if ("FR".equals(language)) {
			todayText = conditionFrench(condition, "");

		} else {
			if ("EN".equals(language)) {
				todayText = conditionEnglish(condition, "");
			} else {

				todayText = conditionArabic(condition, "");
			}
		}

		// the midday forecast gives both temperatures, the others only the minimum
		if (forecastTime.equals("12:00:00")) {
			// Math.round on an int argument returns the same whole number for ordinary
			// temperatures, so the values print unchanged.
			forecastDescription = todayText + highTemperatureText
					+ Math.round(maxTemp) + lowTemperatureText
					+ Math.round(minTemp) + degreeSign;

		} else {
			forecastDescription = todayText + minTemperatureText
					+ Math.round(minTemp) + degreeSign;
		}

		// The direction words use a different test from the labels: only "FR" and "AR" are matched
		// here. Every other language, including codes that got Arabic labels above, gets English
		// compass words.
		if ("FR".equals(language)) {
			forecastDescription = forecastDescription
					+ windText
					+ WeatherUtils
							.translateCompassFrench(WeatherUtils.degreesToCompass16(windDir));

		} else {

			if ("AR".equals(language)) {
				forecastDescription = forecastDescription
						+ windText
						+ WeatherUtils
								.translateCompassArabic(WeatherUtils.degreesToCompass16(windDir));
			} else {

				forecastDescription = forecastDescription
						+ windText
						+ WeatherUtils
								.translateCompassEnglish(WeatherUtils.degreesToCompass16(windDir));
			}

		}

		// The wind speed is rounded to the nearest multiple of 5 before printing, so 23 becomes 25
		// and 22 becomes 20.
		forecastDescription = forecastDescription + speedText
				+ WeatherUtils.roundToMultiple(windSpeed, 5) + speedUnit;

		return forecastDescription;

	}

	public static int celsiusToFahrenheit(int celsius) {
		// The cast truncates toward zero: 21 gives 69.8, returned as 69, and -21 gives -5.8,
		// returned as -5.
		return (int) (32.0 + (1.8 * celsius));
	}

	/**
	 * Reads the single character at index grade of adNetworkCode: "A" selects ADMOB, "F" selects
	 * FACEBOOK and anything else selects MOPUB. Example: "AFM" with grade 1 reads "F". grade must
	 * be between 0 and length-1, or substring throws StringIndexOutOfBoundsException.
	 */
	public static AdProvider adNetworkFromCode(String adNetworkCode, int grade) {

		String key = adNetworkCode.substring(grade, grade + 1);

		AdProvider result = AdProvider.MOPUB;

		if ("A".equals(key)) {
			result = AdProvider.ADMOB;
		} else if ("F".equals(key)) {
			result = AdProvider.FACEBOOK;
		}

		return result;

	}

	/**
	 * ALERT, DISASTER and NEWS each get their own rectangle drawable, and every other category
	 * gets the blue one. A null category throws on equals.
	 */
	public static int getNotificationIcon(ArticleCategory category) {
		
		if (category.equals(ArticleCategory.ALERT)) {
			return R.drawable.colored_rectangle_red;
		} else if (category.equals(ArticleCategory.DISASTER)) {
			return R.drawable.colored_rectangle_purple;
		} else if (category.equals(ArticleCategory.NEWS)) {
			return R.drawable.colored_rectangle_green;
		} else {
			return  R.drawable.colored_rectangle_blue;
		}
		
	}
	/**
	 * There is no NEWS case here, so NEWS gets blue_color while its icon is green. The method
	 * returns a color resource id, not a resolved color value.
	 */
	public static int getNotificationColor(ArticleCategory category) {
		
		if (category.equals(ArticleCategory.ALERT)) {
			return R.color.red_color;
		} else if (category.equals(ArticleCategory.DISASTER)) {
			return R.color.purple_color;
		} else {
			return R.color.blue_color;
		}
		
	}
	/**
	 * Puts an Arabic phrase for the condition in front of todayText, so the argument acts as a
	 * suffix. Conditions with no case, such as HAZY, SLEET and Flurries, reach default and return
	 * todayText unchanged. A null condition throws on the switch.
	 */
	public static String conditionArabic(WeatherCondition forecastTypeEnum, String todayText) { 


        switch (forecastTypeEnum)
        {
            case CLEAR:
                todayText = "أجواء صافية عموما" + todayText;
                break;
            case PARTLY_CLOUDY:
                todayText = "أجواء غائمة جزئيا" + todayText;
                break;
            case QUITE_CLOUDY:
                todayText = "أجواء غالبا غائمة" + todayText;
                break;
            case MOSTLY_SUNNY:
                todayText = "أجواء قليلة السحب إلى صافية" + todayText;
                break;
            case MOSTLY_CLOUDY:
                todayText = "أجواء غالبا غائمة" + todayText;
                break;
            case CLOUDY:
                todayText = "غائم عموما" + todayText;
                break;
            case CHANCE_OF_RAIN:
                todayText = "إحتمال زخات محلية من المطر " + todayText; 
                break;
            case RAIN:
                todayText = "جو ماطر عموما" + todayText; 
                break;
            case HEAVY_RAIN_STORM:
                todayText = "عواصف رعدية وأمطار قوية" + todayText;
                break;
            case HEAVY_RAIN:
                todayText = "أمطار قوية" + todayText; //"Heavy Rain",
                break;
            case CHANCE_OF_SNOW:
            case SNOW_QUESTION:
                todayText = " إحتمال تساقط ثلوج " + todayText; //"Chance snow showers"
                break;
            case SOME_RAIN:
                todayText = " أمطار متفرقة محتملة" + todayText;
                break;
            case FEW_SHOWERS:
                todayText = "زخات متفرقة محتملة " + todayText;
                break;
            case SNOW:
                todayText = "إحتمال ثلوج" + todayText;
                break;
            case THUNDERSTORM:
                todayText = "عواصف رعدية" + todayText; //"Thunderstorms"
                break;
            case chancetstorms:
                todayText = "عواصف رعدية محتملة" + todayText;
                break;
            case chancetstormswithout:
                todayText = "عواصف رعدية " + todayText;
                break;
            case chancetstorms_question:
                todayText = "عواصف رعدية محتملة" + todayText;
                break;
            case DUST_LOW_QUESTION: 
                todayText = "أتربة مثارة" + todayText;
                break;
            case DUST_LOW:
                todayText = "أتربة مثارة" + todayText;
                break;
            case DUST_HIGH:
                todayText = "غبار وأتربة مثارة" + todayText;
                break;
            case DUST_HIGH_QUESTION: 
                todayText = "غبار وأتربة مثارة" + todayText;
                break;
            case SNOW_SHOWERS: 
                todayText = "إحتمال ثلوج" + todayText;
                break;
            case SNOW_SHOWERS_QUESTION:
                todayText = "إحتمال ثلوج" + todayText;
                break;
            case CHANCE_OF_RAIN_QUESTION:
                todayText = " أمطار متفرقة محتملة" + todayText;
                break;
            case SOME_RAIN_QUESTION:
                todayText = " أمطار متفرقة محتملة " + todayText;
                break;
            case SNOW_MIXED:
                todayText = " أمطار مخلوطة بالثلوج " + todayText; // "Snow and rain"
                break;
            // MIST and FOG share the fog phrase.
            case MIST:
            case FOG:
                todayText = "ضباب" + todayText;
                break;
            default: 
                break;
        }
        
        return todayText;


    }

	    /**
	     * Returns the English phrase for the condition followed by weather. todayText starts as
	     * "Fog", so FOG and MIST, which break without assigning, keep it. Conditions with no case,
	     * such as HAZY, SLEET and Flurries, reach default and get an empty phrase.
	     */
	    public static String conditionEnglish(WeatherCondition condition, String weather) {
	    	  
	    	String todayText = "Fog";

	            switch (condition)
	            {
	                case CLEAR:
	                    todayText = "Clear sky";
	                    break;
	                case PARTLY_CLOUDY:
	                    todayText = "Partly cloudy";
	                    break;
	                case QUITE_CLOUDY:
	                    todayText = "Mostly cloudy";
	                    break;
	                case MOSTLY_SUNNY:
	                    todayText = "Few clouds";
	                    break;
	                case MOSTLY_CLOUDY:
	                    todayText = "Cloudy";
	                    break;
	                case CHANCE_OF_RAIN:
	                    todayText = "Chance of rain showers";
	                    break;
	                case RAIN:
	                    todayText = "Rain";
	                    break;
	                case CHANCE_OF_SNOW:
	                    todayText = "Chance snow showers";
	                    break;
	                case CLOUDY:
	                    todayText = "Cloudy";
	                    break;
	                case HEAVY_RAIN:
	                case HEAVY_RAIN_STORM:
	                    todayText = "Heavy rain";
	                    break;
	                case SNOW_SHOWERS_QUESTION:
	                case SNOW:
	                case SNOW_QUESTION:
	                    todayText = "Chance of snow";
	                    break;
	                case THUNDERSTORM:
	                    todayText = "Thunderstorms";
	                    break;
	                case FEW_SHOWERS:
	                    todayText = "Chance of light rain";
	                    break;
	                case SOME_RAIN:
	                    todayText = "chance of light rain";
	                    break;
	                case SOME_RAIN_QUESTION:
	                    todayText = "light rain";
	                    break;
	                case chancetstorms:
	                    todayText = "Chance of thunderstomrs";
	                    break;
	                case chancetstorms_question:
	                    todayText = "Chance of thunderstomrs";
	                    break;
	                case chancetstormswithout:
	                    todayText = "Chance of thunderstorm";
	                    break;
	                // This case has no break, so DUST_LOW_QUESTION falls into DUST_LOW, which
	                // assigns the same text and breaks; the result is the same.
	                case DUST_LOW_QUESTION: 
	                    todayText = "windy and dust";
	                case DUST_LOW:
	                    todayText = "windy and dust";
	                    break;
	                case DUST_HIGH: 
	                    todayText = "Dust";
	                    break;
	                case DUST_HIGH_QUESTION: 
	                    todayText = "Dust";
	                    break;
	                case SNOW_SHOWERS: 
	                    todayText = "Snow showers";
	                    break;
	                case CHANCE_OF_RAIN_QUESTION:
	                    todayText = "Chance of rain";
	                    break;
	                case SNOW_MIXED:
	                    todayText = "Snow and rain";
	                    break;
	                case FOG:
	                case MIST:
	                    break;
	                default: 
	                    todayText = "";
	                    break;
	            }

	        return todayText + weather;

	    }
	    
	    
	    /**
	     * Works like conditionEnglish in French: the starting text covers FOG and MIST, conditions
	     * with no case give an empty phrase, and suffix is appended.
	     */
	    public static String conditionFrench(WeatherCondition forecastTypeEnum, String suffix) {
	    	String todayText = "Brouillard ou brume";
	            switch (forecastTypeEnum) {
	                case CLEAR:
	                    todayText = "Ciel Dégagé";
	                    break;
	                case QUITE_CLOUDY:
	                    todayText = "Ciel assez nuageux";
	                    break;
	                case PARTLY_CLOUDY:
	                    todayText = "Ciel partiellement nuageux";
	                    break;
	                case MOSTLY_SUNNY:
	                    todayText = "Ciel peu nuageux";
	                    break;
	                case MOSTLY_CLOUDY:
	                    todayText = "Ciel nuageux";
	                    break;
	                case CLOUDY:
	                    todayText = "Ciel couvert";
	                    break;
	                case CHANCE_OF_RAIN:
	                    todayText = "Risque d'averses de pluie";
	                    break;
	                case RAIN:
	                    todayText = "Temps pluvieux";
	                    break;
	                case CHANCE_OF_SNOW:
	                    todayText = "Risque d'averses de neige";
	                    break;
	                case HEAVY_RAIN:
	                    todayText = "Des pluies assez fortes";
	                    break;
	                case HEAVY_RAIN_STORM:
	                    todayText = "Des pluies fortes";
	                    break;
	                case SNOW_QUESTION:
	                case SNOW:
	                    todayText = "Risque de neige";
	                    break;
	                case THUNDERSTORM:
	                    todayText = "Temps orageux ";
	                    break;
	                case chancetstormswithout:
	                	todayText = "Un risque d'orages";
	                	break;
	                case SOME_RAIN_QUESTION:
	                    todayText = "risque de pluie ou de bruine";
	                    break;
	                case FEW_SHOWERS:
	                case SOME_RAIN:
	                	todayText = "Risque de pluies faibles";
	                    break;
	                case chancetstorms:
	                case chancetstorms_question:
	                    todayText = "Risque Orages";
	                    break;
	                case DUST_LOW_QUESTION: 
	                case DUST_LOW:
	                    todayText = "Vent et poussière"; 
	                    break;
	                case DUST_HIGH: 
	                case DUST_HIGH_QUESTION: 
	                    todayText = "Risque de tempête sable";
	                    break;
	                case SNOW_SHOWERS_QUESTION:
	                case SNOW_SHOWERS: 
	                    todayText = "Risque Neige";
	                    break;
	                case CHANCE_OF_RAIN_QUESTION:
	                    todayText = "Un risque d'averses de pluies";
	                    break;
	                case SNOW_MIXED:
	                    todayText = "Pluie et  neige melée ";
	                    break;
	                case MIST:
	                case FOG:
	                    break;
	                default: 
	                    todayText = "";
	                    break;
	            }

	        return todayText + suffix;
	    }

	/**
	 * Returns a drawable resource id, and daytime chooses between day and night artwork where both
	 * exist. RAIN, CLOUDY, THUNDERSTORM, SOME_RAIN, SNOW, CHANCE_OF_SNOW, SNOW_MIXED, FOG, the
	 * heavy-rain cases and the dust cases ignore daytime. Conditions with no case, such as HAZY,
	 * SLEET and Flurries, fall to the partly cloudy pair.
	 */
	public static int getConditionIcon(WeatherCondition condition, boolean daytime) {
		
		int iconResource;
		
			switch (condition) {
					case CLEAR:
						iconResource = (daytime) ? R.drawable.day_clear : R.drawable.night_clear;
						break;
					case PARTLY_CLOUDY:
						iconResource = (daytime) ? R.drawable.day_partlycloudy : R.drawable.night_partlycloudy;
						break;
					case CHANCE_OF_RAIN:
						iconResource = (daytime) ? R.drawable.day_chancerain : R.drawable.night_chancerain;
						break;
					case CHANCE_OF_RAIN_QUESTION:
						iconResource = (daytime) ? R.drawable.day_chancerain_question : R.drawable.night_chancerain_question;
						break;
					case RAIN:
						iconResource = R.drawable.rain;
						break;
					case QUITE_CLOUDY:
						iconResource = (daytime) ? R.drawable.day_quitecloudy : R.drawable.night_quitecloudy;
						break;
					case MOSTLY_SUNNY:
						iconResource = (daytime) ? R.drawable.day_mostlyclear : R.drawable.night_mostlyclear;
						break;
					case MOSTLY_CLOUDY:
						iconResource = (daytime) ? R.drawable.day_mostlycloudy : R.drawable.night_mostlycloudy;
						break;
					case CLOUDY:
						iconResource = R.drawable.cloudy;
						break;
					case THUNDERSTORM:
						iconResource = R.drawable.storm;
						break;
					case chancetstormswithout:
						iconResource = (daytime) ? R.drawable.day_chancestorm_without : R.drawable.night_chancestorm_without;
						break;
					case chancetstorms:
						iconResource = (daytime) ? R.drawable.day_chancestorm : R.drawable.night_chancestorm;
						break;
					case SOME_RAIN:
						iconResource = R.drawable.pluieeparse;
						break;
					case SOME_RAIN_QUESTION:
						iconResource = R.drawable.pluieeparse_question;
						break;
					case SNOW:
						iconResource = R.drawable.snow;
						break;
					case CHANCE_OF_SNOW:
						iconResource = R.drawable.snow;
						break;
					case chancetstorms_question:
						iconResource = (daytime) ? R.drawable.day_chancestorm_question : R.drawable.night_chancestorm_question;
						break;
					case HEAVY_RAIN_STORM:
						iconResource = R.drawable.heavyrain_storm;
						break;
					case HEAVY_RAIN:
						iconResource = R.drawable.heavyrain;
						break;
					case FEW_SHOWERS:
						iconResource = (daytime) ? R.drawable.rareaverses : R.drawable.night_fewshwoers;
						break;
					case DUST_LOW:
						iconResource = R.drawable.dust_low;
						break;
					case DUST_LOW_QUESTION:
						iconResource = R.drawable.dust_low_question;
						break;
					case DUST_HIGH:
						iconResource = R.drawable.dust_high;
						break;
					case DUST_HIGH_QUESTION:
						iconResource = R.drawable.dust_high_question;
						break;
					case SNOW_SHOWERS:
						iconResource = (daytime) ? R.drawable.day_somesnow : R.drawable.night_somesnow;
						break;
					case SNOW_SHOWERS_QUESTION:
						// At night, SNOW_SHOWERS_QUESTION uses snow_question rather than a night_
						// variant.
						iconResource = (daytime) ? R.drawable.day_somesnow_question : R.drawable.snow_question;
						break;
					case SNOW_MIXED:
						iconResource = R.drawable.snowmixed;
						break;
					case FOG:
						iconResource = R.drawable.fog;
						break;
					case MIST:
						iconResource = (daytime) ? R.drawable.day_mist : R.drawable.night_mist;
						break;
					default:
						iconResource = (daytime) ? R.drawable.day_partlycloudy : R.drawable.night_partlycloudy;
			}
		
		return iconResource;
	}
	
	
	/**
	 * Picks a short label by language: "AR" gives Arabic, "FR" gives French, and anything else,
	 * including null, gives English. These short labels are separate from the sentence phrases
	 * used by buildForecastDescription.
	 */
	public static String getConditionText(WeatherCondition condition, String language) {
		
		return "AR".equals(language) ? conditionTextArabic(condition) : 
				"FR".equals(language) ? conditionTextFrench(condition) :
				conditionTextEnglish(condition);
		
	}
	
	
	/**
	 * Returns a short Arabic label. The initial text serves FOG and MIST, which break without
	 * assigning. All thunderstorm variants share one label with HEAVY_RAIN_STORM, and conditions
	 * with no case return an empty string.
	 */
	public static String conditionTextArabic(WeatherCondition condition) { 
		
		String forecastText = "ضباب";

        switch (condition)
        {
            case CLEAR:
                forecastText = "صافي";
                break;
            case PARTLY_CLOUDY:
            case QUITE_CLOUDY:
                forecastText = "غائم جزئيا";
                break;
            case MOSTLY_SUNNY:
                forecastText = "قليل السحب";
                break;
            case MOSTLY_CLOUDY:
                forecastText = " غالبا غائم";
                break;
            case CLOUDY:
                forecastText = "غائم عموما";
                break;
            case CHANCE_OF_RAIN:
                forecastText = "إحتمال زخات";
                break;
            case RAIN:
                forecastText = "أمطار";
                break;
            case HEAVY_RAIN:
                forecastText = "أمطار قوية";
                break;
            case SOME_RAIN:
                forecastText = "أمطار متفرقة";
                break;
            case FEW_SHOWERS:
                forecastText = "زخات متفرقة";
                break;
            case SNOW:
            case SNOW_SHOWERS:
            case SNOW_SHOWERS_QUESTION:
            case SNOW_QUESTION:
                forecastText = "إحتمال ثلوج";
                break;
            case THUNDERSTORM:
            case HEAVY_RAIN_STORM:
            case chancetstorms:
            case chancetstorms_question:
            case chancetstormswithout:
                forecastText = "عواصف رعدية";
                break;
            case DUST_LOW_QUESTION: 
            case DUST_LOW:
                forecastText = "أتربة ";
                break;
            case DUST_HIGH: 
                forecastText = "غبار";
                break;
            case DUST_HIGH_QUESTION: 
                forecastText = "غبار ";
                break;
            case CHANCE_OF_RAIN_QUESTION:
            case SOME_RAIN_QUESTION:
                forecastText = " أمطار متفرقة";
                break;
            case SNOW_MIXED:
                forecastText = " أمطار ثلوج ";
                break;
            case MIST:
            case FOG:
                break;
            case CHANCE_OF_SNOW:
                forecastText = "ثلوج";
                break;
            default: 
                forecastText = "";
                break;
        }

        return  forecastText;
    }

	
	/**
	 * Returns a short English label. FOG and MIST keep the initial "Fog", MOSTLY_CLOUDY and CLOUDY
	 * share "Cloudy", and conditions with no case return an empty string.
	 */
	public static String conditionTextEnglish(WeatherCondition condition) { 
		
		String forecastText = "Fog";

        switch (condition)
        {
            case CLEAR:
                forecastText = "Clear";
                break;
            case PARTLY_CLOUDY:
                forecastText = "Partly cloudy";
                break;
            case  QUITE_CLOUDY:
                forecastText = "Mostly cloudy";
                break;
            case MOSTLY_SUNNY:
                forecastText = "Few clouds";
                break;
            case MOSTLY_CLOUDY:
            case CLOUDY:
                forecastText = "Cloudy";
                break;
            case CHANCE_OF_RAIN:
                forecastText = "Rain showers";
                break;
            case RAIN:
                forecastText = "Rain";
                break;
            case HEAVY_RAIN:
            case HEAVY_RAIN_STORM:
                forecastText = "Heavy rain";
                break;
            case SOME_RAIN:
            case FEW_SHOWERS:
            case SOME_RAIN_QUESTION:
                forecastText = "Light rain";
                break;
            case SNOW_SHOWERS_QUESTION:
            case SNOW:
            case SNOW_QUESTION:
                forecastText = "Chance snow";
                break;
            case THUNDERSTORM:
                forecastText = "Thunderstorms";
                break;
            case chancetstorms:
                forecastText = "Thunderstomrs";
                break;
            case chancetstormswithout:
                forecastText = "Thunderstorm";
                break;
            case chancetstorms_question:
                forecastText = "Tthunderstomrs";
                break;
            case DUST_LOW_QUESTION: 
            case DUST_LOW:
                forecastText = "windy/dust";
                break;
            case DUST_HIGH: 
            case DUST_HIGH_QUESTION: 
                forecastText = "Dust";
                break;
            case SNOW_SHOWERS:
                forecastText = "Snow showers";
                break;
            case CHANCE_OF_RAIN_QUESTION:
                forecastText = "Chance rain";
                break;
            case SNOW_MIXED:
                forecastText = "Snow/rain";
                break;
            case FOG:
            case MIST:
                break;
            case CHANCE_OF_SNOW:
                forecastText = "Chance Snow";
                break;
            default: 
                forecastText = "";
                break;
        }
        
        return  forecastText;
    }

	/**
	 * Returns a short French label. FOG and MIST keep the initial text, PARTLY_CLOUDY shares its
	 * label with MOSTLY_SUNNY, and conditions with no case return an empty string.
	 */
	public static String conditionTextFrench(WeatherCondition condition) { 
		
		String forecastText = "Brouillard";

        switch (condition)
        {
            case CLEAR:
                forecastText = "Dégagé";
                break;
            case PARTLY_CLOUDY:
            case MOSTLY_SUNNY:
                forecastText = "Peu nuageux";
                break;
            case QUITE_CLOUDY: 
                forecastText = "Assez Nuageux";
                break;
            case MOSTLY_CLOUDY:
                forecastText = "Nuageux";
                break;
            case CLOUDY:
                forecastText = "Couvert";
                break;
            case CHANCE_OF_RAIN:
                forecastText = "Risque Averses";
                break;
            case RAIN:
                forecastText = "Pluie";
                break;
            case HEAVY_RAIN:
                forecastText = "Pluies fortes";
                break;
            case CHANCE_OF_SNOW:
            case SNOW_SHOWERS:
            case SNOW_SHOWERS_QUESTION:    
            case SNOW_QUESTION:
            case SNOW:
                forecastText = "Risque Neige";
                break;
            case THUNDERSTORM:
                forecastText = "Orages";
                break;
            case chancetstorms:
            case chancetstorms_question:
                forecastText = "Risque Orages";
                break;
            case HEAVY_RAIN_STORM:
                forecastText = "Pluies Fortes";
                break;
            case chancetstormswithout:
                forecastText = "Risques Orages";
                break;
            case DUST_LOW_QUESTION: 
            case DUST_LOW:
                forecastText = "Poussière";
                break;
            case DUST_HIGH: 
            case DUST_HIGH_QUESTION: 
                forecastText = "Tempête sable";
                break;
            case FEW_SHOWERS: 
                forecastText = "Pluies faibles";
                break;
            case SOME_RAIN: 
                forecastText = " Pluies faibles";
                break;
            case SOME_RAIN_QUESTION:
            case CHANCE_OF_RAIN_QUESTION:
                forecastText = "Risque Pluie";
                break;
            case SNOW_MIXED:
                forecastText = "Pluie Neige";
                break;
            case FOG:
            case MIST:
                break;
            default: 
                forecastText = "";
                break;
        }

        return  forecastText;
    }


	

	 /**
	  * Rounds to the nearest multiple using Math.round, with halves going up: 22.5 / 5 = 4.5 gives
	  * 5 and then 25, while 22 / 5 = 4.4 gives 4 and then 20. Negative halves also round up, so
	  * -22.5 gives -20. A multiple of 0 yields 0, since the rounded quotient is multiplied by
	  * zero.
	  */
	 public static long roundToMultiple(double w24kmphWind, int multiple) {
		 return (Math.round(w24kmphWind / multiple)) * multiple;
	 }

	 /**
	  * Keys are case-sensitive, and the sixteen-point abbreviations fold into eight directions:
	  * "NNE" and "NE" both give NORTH_EAST, and "ENE" gives EAST. West is written with W in some
	  * keys and with the French O in others ("NO", "SO", "ONO", "OSO", "SSO"). A get for a key not
	  * put here returns null.
	  */
	 private static HashMap<String, WindDirection> createWindDirectionMap() {

		HashMap<String, WindDirection> result = new HashMap<String, WindDirection>();

		result.put("East", WindDirection.EAST);

		result.put("N", WindDirection.NORTH);
		result.put("North", WindDirection.NORTH);
		result.put("NW", WindDirection.NORTH_WEST);
		// Neighbouring points do not all fold the same way: "NNW" gives NORTH, while "NNE" gives
		// NORTH_EAST.
		result.put("NNW", WindDirection.NORTH);
		result.put("NNE", WindDirection.NORTH_EAST);
		result.put("NE", WindDirection.NORTH_EAST);
		result.put("ENE", WindDirection.EAST);
		result.put("NNO", WindDirection.NORTH_WEST);
		result.put("NO", WindDirection.NORTH_WEST);
		result.put("ONO", WindDirection.WEST);

		result.put("S", WindDirection.SOUTH);
		result.put("E", WindDirection.EAST);
		result.put("O", WindDirection.WEST);

		result.put("SO", WindDirection.SOUTH_WEST);
		result.put("SE", WindDirection.SOUTH_EAST);

		result.put("OSO", WindDirection.WEST);
		result.put("SSO", WindDirection.SOUTH_WEST);
		result.put("SSE", WindDirection.SOUTH);
		result.put("ESE", WindDirection.SOUTH_EAST);
		
		result.put("South", WindDirection.SOUTH);
		result.put("SSW", WindDirection.SOUTH);

		// "Variable" is the only key that maps to VARIABLE.
		result.put("Variable", WindDirection.VARIABLE);

		result.put("WNW", WindDirection.WEST);
		result.put("WSW", WindDirection.WEST);

		return result;
		
		 
	}
	 
	/**
	 * Returns a new empty map; the same holds for the two methods below.
	 */
	private static HashMap<WindDirection, Integer> createMoonIconMap() {
		return new HashMap<WindDirection, Integer>();

	}
	private static HashMap<WindDirection, Integer> createDayIconMap() {
		return new HashMap<WindDirection, Integer>();
	}
	private static HashMap<WindDirection, Integer> createWindIconMap() {

		return new HashMap<WindDirection, Integer>();

	}
	/**
	 * Builds the city name map with its single self-mapped entry.
	 */
	private static HashMap<String, String> createCityMap() {

		HashMap<String, String> cities = new HashMap<String, String>();
		cities.put("Riyad", "Riyad");
		return cities;

	}

	// plain letters for accented characters, several entries per base letter
	private static Vector createAccentTable() {

		// Entries are read by position, so inserting or removing one shifts every later index. The
		// finished table holds 65 entries: 32 upper-case ones followed by 33 lower-case ones.
		Vector table = new Vector();
		// Repeated entries reuse one String object per letter, so, for example, the six "A"
		// entries are the same instance.
		String upperA = new String("A");
		table.add(upperA);
		table.add(upperA);
		table.add(upperA);
		table.add(upperA);
		table.add(upperA);
		table.add(upperA);
		table.add(new String("AE"));
		table.add(new String("C"));
		String upperE = new String("E");
		table.add(upperE);
		table.add(upperE);
		table.add(upperE);
		table.add(upperE);
		String upperI = new String("I");
		table.add(upperI);
		table.add(upperI);
		table.add(upperI);
		table.add(upperI);
		table.add(new String("D"));
		table.add(new String("N"));
		String upperO = new String("O");
		table.add(upperO);
		table.add(upperO);
		table.add(upperO);
		table.add(upperO);
		table.add(upperO);
		table.add(new String("*"));
		table.add(new String("0"));
		String upperU = new String("U");
		table.add(upperU);
		table.add(upperU);
		table.add(upperU);
		table.add(upperU);
		table.add(new String("Y"));
		table.add(new String("?"));
		table.add(new String("B"));
		String lowerA = new String("a");
		table.add(lowerA);
		table.add(lowerA);
		table.add(lowerA);
		table.add(lowerA);
		table.add(lowerA);
		table.add(lowerA);
		table.add(new String("ae"));
		table.add(new String("c"));
		String lowerE = new String("e");
		table.add(lowerE);
		table.add(lowerE);
		table.add(lowerE);
		table.add(lowerE);
		String lowerI = new String("i");
		table.add(lowerI);
		table.add(lowerI);
		table.add(lowerI);
		table.add(lowerI);
		table.add(new String("d"));
		table.add(new String("n"));
		String lowerO = new String("o");
		table.add(lowerO);
		table.add(lowerO);
		table.add(lowerO);
		table.add(lowerO);
		table.add(lowerO);
		table.add(new String("/"));
		table.add(new String("0"));
		String lowerU = new String("u");
		table.add(lowerU);
		table.add(lowerU);
		table.add(lowerU);
		table.add(lowerU);
		table.add(new String("y"));
		table.add(new String("?"));
		String lowerY = new String("y");
		table.add(lowerY);
		table.add(lowerY);
		return table;

	}

	/**
	 * Date of dayIndex counted from the screen's forecast date (getUserId): DAY_TWO adds 1, up to
	 * DAY_FOURTEEN adding 13. DAY_ONE, CURRENT and any other value add 0. If the version fails to
	 * parse, today's date is used.
	 */
	public static String getForecastDate(DayIndex dayIndex, WeatherScreen w) {
		
		final String weatherDate;
		
		SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
		Date dayItem = new Date();
		try {
			// shortFormat is reused for the output, so the result keeps the yyyy-MM-dd pattern.
			// Any text after the date part is ignored by parse.
			dayItem = shortFormat.parse(w.getSelectedDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	 
		// creating calendar instance
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dayItem);
			
		int increment;
		switch (dayIndex){
			case DAY_TWO: increment = 1;break;
			case DAY_THREE: increment = 2;break;
			case DAY_FOUR: increment = 3;break;
			case DAY_FIVE: increment = 4;break;
			case DAY_SIX: increment = 5;break;
			case DAY_SEVEN: increment = 6;break;
			case DAY_EIGHT: increment = 7;break;
			case DAY_NINE: increment = 8;break;
			case DAY_TEN: increment = 9;break;
			case DAY_ELEVEN: increment = 10;break;
			case DAY_TWELVE: increment = 11;break;
			case DAY_THIRTEEN: increment = 12;break;
			case DAY_FOURTEEN: increment = 13;break;
			default: increment = 0;break;
			
		}
		
		// Calendar.add carries into the next month or year when the sum passes the end. The format
		// then drops the time of day.
		calendar.add(Calendar.DATE, increment);
		
		weatherDate = shortFormat.format(calendar.getTime());
		
		return weatherDate;
		
	}

	/**
	 * Maps a zero-based index to a DayIndex, from 0 giving DAY_ONE up to 13 giving DAY_FOURTEEN.
	 * Negative or larger values also give DAY_ONE, and CURRENT is never returned. The mapping
	 * matches the day offsets used by getForecastDate and getDayLabel.
	 */
	public static DayIndex dayFromIndex(int dayIndex) {
		
		DayIndex day;
		
		switch (dayIndex) {
		case 0: day = DayIndex.DAY_ONE;break;
		case 1: day = DayIndex.DAY_TWO;break;
		case 2: day = DayIndex.DAY_THREE;break;
		case 3: day = DayIndex.DAY_FOUR;break;
		case 4: day = DayIndex.DAY_FIVE;break;
		case 5: day = DayIndex.DAY_SIX;break;
		case 6: day = DayIndex.DAY_SEVEN;break;
		case 7: day = DayIndex.DAY_EIGHT;break;
		case 8: day = DayIndex.DAY_NINE;break;
		case 9: day = DayIndex.DAY_TEN;break;
		case 10: day = DayIndex.DAY_ELEVEN;break;
		case 11: day = DayIndex.DAY_TWELVE;break;
		case 12: day = DayIndex.DAY_THIRTEEN;break;
		case 13: day = DayIndex.DAY_FOURTEEN;break;
		default: day = DayIndex.DAY_ONE;break;
		}
		
		return day;

	}


	/**
	 * Matches upper-case French three-letter weekday abbreviations exactly, covering all seven
	 * days, and returns the localized string resource. Any other text, including lower case,
	 * returns an empty string. A null weekday also gives an empty string, because equals is called
	 * on the literal.
	 */
	public static String translateWeekday(String weekday, Resources resources) {

		String dayTranslated;

		if ("DIM".equals(weekday)) {
			dayTranslated = resources.getString(R.string.sunday_string);
		} else if ("SAM".equals(weekday)) {
			dayTranslated = resources.getString(R.string.saturday_string);
		} else if ("LUN".equals(weekday)) {
			dayTranslated = resources.getString(R.string.monday_string);
		} else if ("MAR".equals(weekday)) {
			dayTranslated = resources.getString(R.string.tuesday_string);
		} else if ("MER".equals(weekday)) {
			dayTranslated = resources.getString(R.string.wesnesday_string);
		} else if ("JEU".equals(weekday)) {
			dayTranslated = resources.getString(R.string.thursday_string);
		} else if ("VEN".equals(weekday)) {
			dayTranslated = resources.getString(R.string.friday_string);
		} else {
			dayTranslated = "";
		}

		return dayTranslated;

	}

	/**
	 * Returns the density scale factor from the display metrics, for example 2.0 where one dp is
	 * two pixels.
	 */
	public static float getScreenDensity(Context c) {
		
		return c.getResources().getDisplayMetrics().density;
	}

	/**
	 * Builds the label for a forecast column: DAY_n is formatted n-1 days after theDate by
	 * formatForecastDate, and CURRENT gives the fixed word "Maintenant". Any other value returns
	 * an empty string. Example: DAY_THREE calls formatForecastDate(2, theDate).
	 */
	public static String getDayLabel(DayIndex dayIndex, String theDate) {
		String weekday;
		
		switch (dayIndex) {
			case DAY_ONE:		weekday = formatForecastDate(0, theDate);break;
			case DAY_TWO:       weekday = formatForecastDate(1, theDate);break;
			case DAY_THREE:		weekday = formatForecastDate(2, theDate);break;
			case DAY_FOUR:		weekday = formatForecastDate(3, theDate);break;
			case DAY_FIVE:		weekday = formatForecastDate(4, theDate);break;
			case DAY_SIX: 		weekday = formatForecastDate(5, theDate);break;
			case DAY_SEVEN:		weekday = formatForecastDate(6, theDate);break;
			case DAY_EIGHT:		weekday = formatForecastDate(7, theDate);break;
			case DAY_NINE:		weekday = formatForecastDate(8, theDate);break;
			case DAY_TEN: 		weekday = formatForecastDate(9, theDate);break;
			case DAY_ELEVEN:	weekday = formatForecastDate(10, theDate);break;
			case DAY_TWELVE:	weekday = formatForecastDate(11, theDate);break;
			case DAY_THIRTEEN:	weekday = formatForecastDate(12, theDate);break;
			case CURRENT:		weekday =  "Maintenant"; break;
			case DAY_FOURTEEN:	weekday = formatForecastDate(13, theDate);break;
			default: weekday = "";
			break;
		
		}
		
		return weekday;
	}

	/**
	 * Builds wrap-content RelativeLayout params that pin a view to the parent edges named in
	 * position. Matching is by substring, so a value such as "TOP_LEFT" sets both a vertical and a
	 * horizontal rule.
	 */
	public static RelativeLayout.LayoutParams getPositionLayoutParams(String position,
			Resources resources) {
		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// BOTTOM is tested first, so a position containing both BOTTOM and TOP aligns to the
		// bottom only. The 10 dp margin is converted to pixels for the current density and
		// truncated, giving 20 px at density 2.0.
		if (position.contains("BOTTOM")) {
			
			lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lay.bottomMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
			
		} else if (position.contains("TOP")) {
			
			lay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lay.topMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
					
		}
				
		// Horizontal placement is independent of the vertical one, and RIGHT wins over LEFT, with
		// a 15 dp margin (30 px at density 2.0). If neither word is present, no horizontal rule or
		// margin is added.
		if (position.contains("RIGHT")) {
			
			lay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lay.rightMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 15, resources.getDisplayMetrics());
		
		} else if (position.contains("LEFT")){
			
			lay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lay.leftMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 15, resources.getDisplayMetrics());
		}
		
		return lay;
	}

	/**
	 * Takes characters 5-6 as the month, which fits yyyy-MM-dd input, and returns the localized
	 * month string. Any value outside 01-12 falls back to the January string. Input shorter than
	 * seven characters throws StringIndexOutOfBoundsException.
	 */
	public static String monthNameFromDate(String dateStr, Resources res) {
		
		String monthLabel;
		String month = dateStr.substring(5, 7);
		
		if ("01".equals(month)) {
			monthLabel = res.getString(R.string.jan_string);
		} else if ("02".equals(month)) {
			monthLabel = res.getString(R.string.feb_string);	
		} else if ("03".equals(month)) {
			monthLabel = res.getString(R.string.mar_string);
		} else if ("04".equals(month)) {
			monthLabel = res.getString(R.string.apr_string);	
		} else if ("05".equals(month)) {
			monthLabel = res.getString(R.string.may_string);
		} else if ("06".equals(month)) {
			monthLabel = res.getString(R.string.jun_string);	
		} else if ("07".equals(month)) {
			monthLabel = res.getString(R.string.jul_string);
		} else if ("08".equals(month)) {
			monthLabel = res.getString(R.string.aug_string);	
		} else if ("09".equals(month)) {
			monthLabel = res.getString(R.string.sep_string);
		} else if ("10".equals(month)) {
			monthLabel = res.getString(R.string.oct_string);
		}  else if ("11".equals(month)) {
			monthLabel = res.getString(R.string.nov_string);
		} else if ("12".equals(month)) {
			monthLabel = res.getString(R.string.dec_string);
		} else {
			monthLabel = res.getString(R.string.jan_string);
		}
		
		
		return monthLabel;
	}

	/**
	 * Adds nbDays to a yyyy-MM-dd date and returns it in the same pattern; a negative count moves
	 * backward. Calendar.add carries across year ends. Unlike the formatters above, this one uses
	 * the default locale. If parsing fails, the count is applied to the current date.
	 */
	public static String addDaysToDate(int nbDays, String dateStr) {
		
		SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		Date date = new Date();
		try {
			date = shortFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	 
		// creating calendar instance
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
			
		calendar.add(Calendar.DAY_OF_YEAR, nbDays);
		
		return shortFormat.format(calendar.getTime());
	}

	/**
	 * Picks one of five umbrella drawables by the first threshold met, checked from the highest
	 * down: 90, 60, 50, 20. Example: 55 gives the half icon, while 19 or any negative value gives
	 * the empty one.
	 */
	public static int umbrellaIconForChance(int percent) {
		
		return percent >= 90 ? R.drawable.umberllafull :
			percent >= 60 ? R.drawable.umberlla2out3 :
			percent >= 50 ? R.drawable.umberllahalf :
			percent >= 20 ? R.drawable.umberlla1out3 : 
			R.drawable.umberllaempty;
	}


	/**
	 * Above 60 red and 41-60 orange. 11-40 yellow; 10 or below falls through to green.
	 */
	public static int windArrowIcon(int speed) {
		
		// The boundaries fall in the lower band: 61 gives red, 60 orange, 40 yellow and 10 green.
		return speed > 60 ? R.drawable.windarrow_red
				: speed <= 60 && speed > 40 ? R.drawable.windarrow_orange
				: speed <= 40 && speed > 10 ? R.drawable.windarrow_yellow
						: R.drawable.windarrow_green;
	}

	public static int kmToMiles(int km) {

		// Divides by 1.6 in float and truncates toward zero: 100 gives 62.5, returned as 62, and 1
		// gives 0.
		return (int) (km / 1.6F);
	}

	/**
	 * Above 60 uses pot75 and 41-60 pot50, 16-40 pot25. All else, 15 and below, gives pot10.
	 */
	public static int getPotIcon(int percentage) {

		// Example: 16 gives pot25, while 15 or any negative value gives pot10.
		return percentage > 60 ? R.drawable.pot75
				: percentage <= 60 && percentage > 40 ? R.drawable.pot50
				: percentage <= 40 && percentage > 15 ? R.drawable.pot25
						: R.drawable.pot10;
	}

	/**
	 * Returns moon3 for every moonPhase, including null, since the argument is not read.
	 */
	public static int getMoonIcon(MoonPhase moonPhase) {

		return R.drawable.moon3;
	}

}
