/*
 * Sends a like for one article to the like endpoint in the background and marks the article liked
 * once the server answers with HTTP 200. doInBackground posts the article id and a user id as a
 * UTF-8 form. It returns the status line on success, or null on any other status or on an
 * exception, and onPostExecute checks that value on the UI thread.
 */
package app.weather;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PostArticleTask extends AsyncTask<String, String, String> {
     private Article article;
     /**
      * Stays null unless the response status is 200, and is returned as the task's result.
      */
     private String result;

     public PostArticleTask(Article article) {
       this.article = article;
     }

     @Override
     protected String doInBackground(String... params) {
       publishProgress("");
       try {
         HttpClient httpclient = new DefaultHttpClient();
 		ServiceLocator locator = ServiceLocator.instance;
 		WeatherScreen mainScreen = (WeatherScreen)locator.get(WeatherSettings.class.getName());

         // The located screen is also cast to WeatherSettings to read likeUrl, so the registered
         // object must be of both types.
         HttpPost httppost = new HttpPost(((WeatherSettings) mainScreen).likeUrl);
         List<NameValuePair> passedinData = new ArrayList<NameValuePair>(2);
         passedinData.add(new BasicNameValuePair("articleid", String.valueOf(article.getId())));
         // The userid value is taken from the screen's getLocale.
         passedinData.add(new BasicNameValuePair("userid", mainScreen.getLocale()));

         httppost.setEntity(new UrlEncodedFormEntity(passedinData, "UTF-8"));
         HttpResponse response = httpclient.execute(httppost);
        
         if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
           result = response.getStatusLine().toString();
         }

       }
       catch (Exception e) { 
           e.printStackTrace();
       }
       return result;
     }

     @Override
     protected void onPreExecute() {

     }

     @Override
     protected void onProgressUpdate(String... values) {

     } 
     @Override
     protected void onPostExecute(String status) {
        if (status != null) {
          article.markLiked();
        }
     }
   }
