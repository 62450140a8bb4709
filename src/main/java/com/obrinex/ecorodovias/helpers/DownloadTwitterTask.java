/*
 * Fetches a user timeline off the main thread in two requests: it trades the URL-encoded key and
 * secret for an app-only bearer token, then reads the first screen name's timeline with it. Gson
 * turns each response into an object, and any failure is logged and yields null. The result lands
 * in twits on the main thread, so getTweetWithId returns null until then.
 */
package com.obrinex.ecorodovias.helpers;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.net.URLEncoder;

/**
 * Fetches a screen name's timeline with an app-only bearer token; twits stays null until it has
 * arrived.
 */
public class DownloadTwitterTask extends AsyncTask<String, Void, Twitter> {

    /** The app's consumer key and secret, to be filled in by the app's owner. */
    static final String CONSUMER_KEY = "CONSUMER_KEY";
    static final String CONSUMER_SECRET = "CONSUMER_SECRET";
    static final String TOKEN_URL = "https://api.twitter.com/oauth2/token";
    static final String TIMELINE_URL = "https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=";

    public Twitter twits;

    @Override
    protected Twitter doInBackground(String... screenNames) {
        try {
            // Key and secret are each URL-encoded before being joined by a colon, as the basic
            // credentials of the token request.
            String credentials = URLEncoder.encode(CONSUMER_KEY, "UTF-8") + ":" + URLEncoder.encode(CONSUMER_SECRET, "UTF-8");
            HttpPost post = new HttpPost(TOKEN_URL);
            // NO_WRAP keeps Base64 from adding a line break, which would otherwise end up inside
            // the header value.
            post.setHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            post.setEntity(new StringEntity("grant_type=client_credentials"));
            Authenticated auth = new Gson().fromJson(request(post), Authenticated.class);

            // Only the first screen name is used; an empty array throws here and the task yields
            // null.
            HttpGet get = new HttpGet(TIMELINE_URL + URLEncoder.encode(screenNames[0], "UTF-8"));
            get.setHeader("Authorization", "Bearer " + auth.access_token);
            return new Gson().fromJson(request(get), Twitter.class);
        } catch (Exception e) {
            // Non-success status codes land here too, since BasicResponseHandler throws for them
            // instead of returning a body.
            Log.e("tag1", "Twitter: " + e.getLocalizedMessage());
            return null;
        }
    }

    private String request(HttpRequestBase request) throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        return httpclient.execute(request, new BasicResponseHandler());
    }

    @Override
    protected void onPostExecute(Twitter result) {
        twits = result;
    }

    /**
     * The text of the loaded tweet with that id, or null when there is none.
     */
    public String getTweetWithId(String id) {
        if (twits != null) {
            // A linear scan that returns the first tweet whose id matches; ids are compared as
            // strings.
            for (Tweet tweet : twits) {
                if (tweet.id.equals(id)) {
                    return tweet.text;
                }
            }
        }
        return null;
    }
}
