/*
 * Shows a list of weather articles for one category (LOCAL, WORLD or ARABWORLD), with ad rows
 * mixed in, and opens the article that is tapped. onCreateView builds the list, wraps
 * ArticleAdapter in an AdPagerAdapter and calls loadArticles. loadArticles reuses JSON cached on
 * the shared WeatherScreen when it can; otherwise it fetches the JSON by HTTP POST, or from
 * Firestore when a server entry is "fst", and tries at most one fallback source after a failure.
 * Both parsers store the raw array back on WeatherScreen and refill the articles field in place.
 * After that the adapter is told to redraw and the activity's progress indicator is turned off.
 */
package app.weather;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apps.articles.ArticleActivity;
import com.apps.videos.CustomYouTubeActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MeteoMaroc;
import com.seltevex.meteomarocarabic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.android.gms.ads.AdSize;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.weather2.AdConfig;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather2.ScreenAction;
import app.weather3.ServiceLocator;

public class ArticleListFragment extends Fragment {
	
	View rootView;
	/**
	 * Picks the endpoint key, the cache slot and the category request parameter; it stays LOCAL
	 * unless the one-argument constructor sets it.
	 */
	private String category="LOCAL";
	/**
	 * Handed to ArticleAdapter in onCreateView and filled by both parse methods, which clear and
	 * refill it rather than assign a new list, so click handling and the adapter keep reading the
	 * same reference.
	 */
	private List<app.weather.Article> articles = new ArrayList<app.weather.Article>();
	
    public ArticleListFragment(String category) {
    	this.category = category;
    }
    
	/**
	 * Outer adapter set on the ListView; it mixes ad rows in with article rows, so a list position
	 * goes through getArticleIndex before it is used as an index into articles.
	 */
	private AdPagerAdapter adManager;
	private ArticleAdapter adapter;
    
    /**
     * The platform calls this no-argument constructor when it re-creates the fragment, and it
     * leaves the category at LOCAL.
     */
    public ArticleListFragment() {
    }
    
    /**
     * Uses the WeatherScreen cache for this category when it holds data, and otherwise fetches
     * from up to three entries of servers. For example, a two-entry list makes the first entry the
     * primary and the second the alternate, and the third stays an empty string. A null or empty
     * list returns here with nothing loaded.
     */
    private void loadArticles(List<String> servers){
    	
		MeteoMaroc.getAppContext();
		ServiceLocator locator = ServiceLocator.instance;
		WeatherScreen mainScreen = (WeatherScreen)locator.get(WeatherSettings.class.getName());
		// The three puts below go into the map returned by getHeaders, and loadFromServer later
		// sends that map as the POST form body.
		Map<String, List<String>> postParams = mainScreen.getHeaders();
		
		// ARABWORLD uses the region key, WORLD uses the world key, and any other category uses the
		// local key.
		String api = WeatherSettings.localArticlesKey;
		if("ARABWORLD".equals(this.category)){
			api = WeatherSettings.regionArticlesKey;
		}
		else if("WORLD".equals(this.category)){
			api = WeatherSettings.worldArticlesKey;
		}
	    
		postParams.put("id", Arrays.asList("MorrocoWeatherArabicB"));
		postParams.put("api", Arrays.asList(api));
		postParams.put("category", Arrays.asList(category));
		
		// On a cache lookup, any category other than LOCAL or WORLD reads the region slot, which
		// is where the parsers store it.
		if("LOCAL".equals(this.category)){
			if(mainScreen.getLocalArticles()!= null){
				parseArticles(mainScreen.getLocalArticles());
				return;
			}
		}
		else if("WORLD".equals(this.category)){
			if(mainScreen.getWorldArticles()!= null){
				parseArticles(mainScreen.getWorldArticles());
				return;
			}
		}
		else if(mainScreen.getRegionArticles() != null){
			parseArticles(mainScreen.getRegionArticles());
			return; 
		}
		
		if(servers == null || (servers != null && servers.size() < 1)){
			return;	
		}
		
		String server = servers.get(0);
		String alternateserver = "";
		if(servers.size() >= 2){
			alternateserver = servers.get(1);
		}
		
		String alternateserver2 = "";
		if(servers.size() >= 3){
			alternateserver2 = servers.get(2);
		}
		
		loadFromServer(postParams, server, alternateserver, alternateserver2);
		

    }

	/**
	 * An entry of "fst" in place of a host selects Firestore instead of HTTP. If an HTTP primary
	 * fails with an exception or a null array, the code falls back to Firestore when the alternate
	 * is "fst", and otherwise to an HTTP POST on the alternate. If a Firestore primary read fails,
	 * the code falls back to an HTTP POST on the alternate.
	 */
	private void loadFromServer(Map<String, List<String>> postParams, String server, String alternateserver, String alternateserver2){
		
		String arabiaWeatherUrl = "";
		
		if(!"fst".equals(server)){
	    	// Every host is queried at the same path, so only the host name comes from the list.
	    	arabiaWeatherUrl = "http://"+server+"/api/indexstore.php";
			Builders.Any.B request = Ion.with(MeteoMaroc.getAppContext()).load("POST", arabiaWeatherUrl);
			// This is a 10000 ms limit; after it the callback receives an exception and the
			// fallback branch below runs.
			request = request.setTimeout(10000);
			
			request.setBodyParameters(postParams).asJsonArray().setCallback(new FutureCallback<JsonArray>() {
			    @Override
			    public void onCompleted(Exception e, JsonArray result) {
			        // Success needs both no exception and a non-null array, and
			        // notifyDataSetChanged comes after parseArticles so the list redraws the
			        // refilled rows.
			        if(e== null && result!= null){
			        	parseArticles(result);
						adapter.notifyDataSetChanged();
						// getActivity returns null once the fragment is detached, which can happen
						// before a network reply arrives, so every change to the indicator checks
						// it first.
						if(getActivity()!= null){
							getActivity().setProgressBarIndeterminateVisibility(false);
						}
						return;
					}
			        
			        // primary server failed, try the alternate one
			        if("fst".equals(alternateserver)){
						ServiceLocator locator = ServiceLocator.instance;
						WeatherScreen screen = (WeatherScreen)locator.get(WeatherSettings.class.getName());
						
						// With Firestore disabled, no further source is tried on this path.
						if(screen.isFirestoreEnabled()){
							FirebaseFirestore db = FirebaseFirestore.getInstance();

							String api = WeatherSettings.localArticlesKey;
							if("ARABWORLD".equals(category)){
								api = WeatherSettings.regionArticlesKey;
							}
							else if("WORLD".equals(category)){
								api = WeatherSettings.worldArticlesKey;
							}
							// Reads one document, named by the same app id that HTTP requests send
							// as id, from the collection named by this category's key.
							db.collection(api).document("MorrocoWeatherArabicB").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
							    @Override
							    public void onComplete(Task<DocumentSnapshot> task) {
							        if (task.isSuccessful()) {
							        	DocumentSnapshot doc = task.getResult();
										// A document without data leaves articles as they were,
										// but the list is still redrawn and the indicator hidden.
										if(doc.getData()!=null){
							            		String json = parseFirestoreDocs(doc);
							            		Log.d("Firestore", doc.getId() + " Firestore=> " + json);
							               }
										adapter.notifyDataSetChanged();
										if(getActivity()!= null){
											getActivity().setProgressBarIndeterminateVisibility(false);
										}
							        }
							        else{
							        	Log.w("", "Error getting documents.", task.getException());
							        	if(getActivity()!= null){
							        		getActivity().setProgressBarIndeterminateVisibility(false);
							        	}
							        }
							    }
							});
						}
			        }
			        else{
						Builders.Any.B alternateRequest = Ion.with(MeteoMaroc.getAppContext()).load("POST", "http://"+alternateserver+"/api/indexstore.php");
						alternateRequest = alternateRequest.setTimeout(10000);
						
						alternateRequest.setBodyParameters(postParams).asJsonArray().setCallback(new FutureCallback<JsonArray>() {
						    @Override
						    public void onCompleted(Exception e, JsonArray result) {
						        if(e== null && result!= null){
						        	parseArticles(result);
									adapter.notifyDataSetChanged();
									if(getActivity()!= null){
										getActivity().setProgressBarIndeterminateVisibility(false);
									}
									return;
								}
						        // The alternate host is the last source tried on this path, so on
						        // failure only the indicator is cleared.
						        if(getActivity()!= null){
						        	getActivity().setProgressBarIndeterminateVisibility(false);
						        }
						    }
						});
			        }
			    }
			});
		}
		else{
			//use firestore
			
			ServiceLocator locator = ServiceLocator.instance;
			WeatherScreen screen = (WeatherScreen)locator.get(WeatherSettings.class.getName());
			
			// When "fst" is the primary and Firestore is disabled, nothing is fetched at all.
			if(!screen.isFirestoreEnabled()){
				return;
			}

			FirebaseFirestore db = FirebaseFirestore.getInstance();

			String api = WeatherSettings.localArticlesKey;
			if("ARABWORLD".equals(this.category)){
				api = WeatherSettings.regionArticlesKey;
			}
			else if("WORLD".equals(this.category)){
				api = WeatherSettings.worldArticlesKey;
			}
			db.collection(api).document("MorrocoWeatherArabicB").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
			    @Override
			    public void onComplete(Task<DocumentSnapshot> task) {
			        if (task.isSuccessful()) {
			        	DocumentSnapshot doc = task.getResult();
						if(doc.getData()!=null){
			            		String json = parseFirestoreDocs(doc);
			            		Log.d("Firestore", doc.getId() + " Firestore=> " + json);
			               }
						adapter.notifyDataSetChanged();
						if(getActivity()!= null){
							getActivity().setProgressBarIndeterminateVisibility(false);
						}
			        }
			        else{
						Builders.Any.B request = Ion.with(MeteoMaroc.getAppContext()).load("POST", "http://"+alternateserver+"/api/indexstore.php");
						request = request.setTimeout(10000);
						
						request.setBodyParameters(postParams).asJsonArray().setCallback(new FutureCallback<JsonArray>() {
					    @Override
					    public void onCompleted(Exception e, JsonArray result) {
					        if(e== null && result!= null){
					        	parseArticles(result);
								adapter.notifyDataSetChanged();
								if(getActivity()!= null){
									getActivity().setProgressBarIndeterminateVisibility(false);
								}
							}
					    }
						});
			        }
			        
			      }
			    });
		}
	}
	
	/**
	 * The document's data field holds the article list as a JSON string. Gson turns it into the
	 * same JsonArray shape the HTTP endpoint returns; that array is cached on WeatherScreen and
	 * mapped into articles. The raw string is returned only for the debug log.
	 */
	private String parseFirestoreDocs(DocumentSnapshot doc){
		String body =(String) doc.getData().get("data");
		JsonArray responses = new Gson().fromJson(body, JsonArray.class);
		
		ServiceLocator locator = ServiceLocator.instance;
		WeatherScreen screen = (WeatherScreen)locator.get(WeatherSettings.class.getName());

		
		// The array is stored per category so that loadArticles can skip the network next time;
		// any category other than LOCAL or WORLD goes into the region slot.
		if("LOCAL".equals(category)){
			screen.setLocalArticles(responses);
		}
		else if("WORLD".equals(category)){
			screen.setWorldArticles(responses);
		}
		else{
			screen.setRegionArticles(responses);
		}
		
		// Clearing first makes each parse replace the list instead of appending duplicates.
		articles.clear();
        for (JsonElement element : responses){
        	JsonObject object = element.getAsJsonObject();
        	app.weather.Article article = new app.weather.Article();
            // Each element must carry every key read in this loop: JsonObject.get returns null for
            // a missing key, the getAs call then throws, and the rest of the parse is abandoned.
            String title = object.get("title").getAsString();										
            article.setTitle(title);
            
            // Only the exact string IMAGE gives an image article; any other type value gives
            // VIDEO.
            if(object.get("type").getAsString().equals("IMAGE")){
            	article.setType(ArticleType.IMAGE);
            }
            else{
            	article.setType(ArticleType.VIDEO);
            }
            
            // ALERT, DISASTER and NEWS map to their own categories; any other field value, an
            // empty string included, falls to FORECAST.
            if(object.get("field").getAsString().equals("ALERT")){
            	article.setCategory(ArticleCategory.ALERT);
            }
            else if(object.get("field").getAsString().equals("DISASTER")){
            	article.setCategory(ArticleCategory.DISASTER);
            }
            else if(object.get("field").getAsString().equals("NEWS")){
            	article.setCategory(ArticleCategory.NEWS);
            }
            else{
            	article.setCategory(ArticleCategory.FORECAST);
            }
            
	        article.setSmallImage(object.get("smallimage").getAsString());
	        
	        article.setImageText(object.get("imagetext").getAsString());
	        
	        article.setImage(object.get("image").getAsString());
	        
	        article.setShortText(object.get("shorttext").getAsString());
	        
	        article.setDate(object.get("date").getAsString());
	        
	        article.setSource(object.get("source").getAsString());
	        
	        article.setId(object.get("id").getAsInt());
	        
	        article.setCountry(object.get("country").getAsString());
	        
	        article.setCommentsCount(object.get("comments").getAsInt());
	        
	        article.setLikesCount(object.get("likes").getAsInt());
	        
	        article.setSubcategory(object.get("subcategory").getAsString());
	        
	        // A semicolon-separated list: "a.jpg;b.jpg" gives two entries, while an empty string
	        // gives one empty entry.
	        article.setSecondaryImages(object.get("secondaryimages").getAsString().split(";"));	        
	        
	        articles.add(article);
        
        }
		
		return body;
		
	}
	
	/**
	 * Applies the same caching and field mapping as parseFirestoreDocs, but to an array that Ion
	 * has already parsed.
	 */
	private void parseArticles(JsonArray responses){
		ServiceLocator locator = ServiceLocator.instance;
		WeatherScreen screen = (WeatherScreen)locator.get(WeatherSettings.class.getName());

		if("LOCAL".equals(category)){
			screen.setLocalArticles(responses);
		}
		else if("WORLD".equals(category)){
			screen.setWorldArticles(responses);
		}
		else{
			screen.setRegionArticles(responses);
		}
		
		articles.clear();
		for(int i = 0; i < responses.size(); i++)
		{
		        JsonObject object = responses.get(i).getAsJsonObject();
		        app.weather.Article article = new app.weather.Article();
		        // title is the only key checked before it is read; an element without it never
		        // calls setTitle.
		        if (object!= null && object.get("title") != null) {
		        	String title = object.get("title").getAsString();									
		            article.setTitle(title);
		        }

	            if(object.get("type").getAsString().equals("IMAGE")){
	            	article.setType(ArticleType.IMAGE);
	            }
	            else{
	            	article.setType(ArticleType.VIDEO);
	            }
		            
	            if(object.get("field").getAsString().equals("ALERT")){
	            	article.setCategory(ArticleCategory.ALERT);
	            }
	            else if(object.get("field").getAsString().equals("DISASTER")){
	            	article.setCategory(ArticleCategory.DISASTER);
	            }
	            else if(object.get("field").getAsString().equals("NEWS")){
	            	article.setCategory(ArticleCategory.NEWS);
	            }
	            else{
	            	article.setCategory(ArticleCategory.FORECAST);
	            }
	            
		        article.setSmallImage(object.get("smallimage").getAsString());
		        
		        article.setImageText(object.get("imagetext").getAsString());
		        
		        article.setImage(object.get("image").getAsString());
		        
		        article.setShortText(object.get("shorttext").getAsString());
		        
		        article.setDate(object.get("date").getAsString());
		        
		        article.setSource(object.get("source").getAsString());
		        
		        article.setId(object.get("id").getAsInt());
		        
		        article.setCountry(object.get("country").getAsString());
		        
		        article.setCommentsCount(object.get("comments").getAsInt());
		        
		        article.setLikesCount(object.get("likes").getAsInt());
		        
		        article.setSubcategory(object.get("subcategory").getAsString());
		        
		        article.setSecondaryImages(object.get("secondaryimages").getAsString().split(";"));	        
		        
		        articles.add(article);
	       
		}
	}
	

	/**
	 * Both adapters are set on the list before loadArticles runs, and on a cache hit articles is
	 * filled within that call.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        
		if(getActivity()!= null){
		   // Turned on here and turned off by whichever network or Firestore callback completes.
		   getActivity().setProgressBarIndeterminateVisibility(true);
		}
		
	    ServiceLocator locator = ServiceLocator.instance;
		final WeatherScreen mainScreen = (WeatherScreen)locator.get(WeatherSettings.class.getName());
        
        ListView list = (ListView)rootView.findViewById(R.id.articlesList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				
				Intent intent = new Intent(getActivity(), ArticleActivity.class);
				
				// The tapped position counts ad rows, so it is converted to an article index
				// first. An index past the end of articles still dispatches an ArticleActivity
				// intent, but with no extras.
				int newpos = adManager.getArticleIndex(position);
				// VIDEO articles open CustomYouTubeActivity instead of ArticleActivity.
				if(articles.size() > newpos && articles.get(newpos) != null && articles.get(newpos).getType().equals(ArticleType.VIDEO)){
					intent = new Intent(getActivity(), CustomYouTubeActivity.class);
				}
				
			
				if(articles.size() > newpos){
					app.weather.Article article = articles.get(newpos);
					if(article!= null){
						intent.putExtra("ARTICLE_TITLE", article.getTitle());
						intent.putExtra("ARTICLE_ID", article.getId());
						intent.putExtra("ARTICLE_TEXT", article.getShortText());
						intent.putExtra("ARTICLE_SOURCE", article.getSource());
						intent.putExtra("ARTICLE_DATE", article.getDate());
						intent.putExtra("ARTICLE_IMAGE", article.getImage());
		 	            // Secondary images go out as ARTICLE_IMAGE0, ARTICLE_IMAGE1 and so on,
		 	            // next to the main ARTICLE_IMAGE, so an article with two secondary images
		 	            // adds keys ending in 0 and 1.
		 	            for (int i = 0; i < articles.get(newpos).getSecondaryImages().length; i++) {
		 	 	        	intent.putExtra("ARTICLE_IMAGE"+i, article.getSecondaryImages()[i]);
		 	            }
						intent.putExtra("ARTICLE_IMAGE_TEXT", article.getImageText());
						intent.putExtra("ARTICLE_VIDEO", article.getVideo());
						intent.putExtra("ARTICLE_SUBCATEGORY", article.getSubcategory());
						intent.putExtra("ARTICLE_COUNTRY", article.getCountry());
						intent.putExtra("COMMENTS_NUMBER", article.getCommentsCount());
						intent.putExtra("LIKES_NUMBER", article.getLikesCount());
					}
				}
				
	        	((WeatherScreen)ServiceLocator.instance.get(WeatherSettings.class.getName())).dispatchAction(ScreenAction.ARTCILE_SELECTION, intent, null);
			}
        });

		List<app.weather.Article> articles = new ArrayList<app.weather.Article>();

		adManager = new AdPagerAdapter(getActivity());
		adManager.setAdSize(AdSize.SMART_BANNER);
		AdConfig config = mainScreen.getAdConfig();
		// The ad unit from AdConfig is used when it is non-null and non-empty; otherwise the id
		// comes from string resources.
		if(config != null && config.getArticleListRectangle()!= null && !"".equals(config.getArticleListRectangle())){
			adManager.setAdUnitId(config.getArticleListRectangle());
		}
		else{
			adManager.setAdUnitId(getString(R.string.ad_articles_list_rectangle_bloc_id_admob));
		}

		// Built over this.articles, the field that the parsers refill.
		adapter = new ArticleAdapter(getActivity(), this.articles);
		adManager.setInnerAdapter(adapter);
		adManager.setAdFrequency(3);
		adManager.setAdStart(5);
		adManager.setAdCount(1);
		list.setAdapter(adManager);
		
		
		Map<String, List<String>> postParams = mainScreen.getHeaders();
		
		String api = WeatherSettings.localArticlesKey;
		if("ARABWORLD".equals(this.category)){
			api = WeatherSettings.regionArticlesKey;
		}
		else if("WORLD".equals(this.category)){
			api = WeatherSettings.worldArticlesKey;
		}
		
		postParams.put("id", Arrays.asList("MorrocoWeatherArabicB"));
		postParams.put("api", Arrays.asList(api));
		postParams.put("category", Arrays.asList(this.category));
		
		// City names from WeatherScreen serve as the server list: the first entry is the primary
		// host or "fst", and the next two are alternates.
		loadArticles(mainScreen.getCityNames());
		
        return rootView;
    }
    
}
