package com.obrinex.ecorodovias.helpers;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One tweet of a user timeline, with the fields the news popup shows.
 */
public class Tweet {

    /**
     * id_str keeps the id as text, which getTweetWithId compares as a string.
     */
    @SerializedName("id_str")
    public String id;

    public String text;

    @SerializedName("created_at")
    public String date;

    /**
     * Gson's JSON of the tweet, which the page reads as a JavaScript object literal.
     */
    @Override
    public String toString() {
        // The JSON uses the serialized names id_str and created_at, not the field names.
        return new Gson().toJson(this);
    }
}
