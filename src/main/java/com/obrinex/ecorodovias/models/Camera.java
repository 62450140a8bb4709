/*
 * A camera record bound from XML attributes by Simple XML, plus the display logic built on those
 * values. getText turns the capture time and location into a caption. getBitMap fetches the camera
 * image on a background thread and returns null until the image arrives, so callers must keep
 * asking. toJson first calls staticInfo, which fills latitude and longitude from a fixed table
 * keyed by id, then renders a marker object. The fields shared across these paths are data,
 * rewritten by getText; bitmap and thread, which hold the download state; and latitude and
 * longitude, which only staticInfo sets.
 */
package com.obrinex.ecorodovias.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.Attribute;

public class Camera{

    /**
     * Cached image that stays null until a download thread decodes one; once it is set, getBitMap
     * returns it without touching the network again.
     */
    Bitmap bitmap;
    /**
     * Builds a caption of the form "date - road - stretch / Km value". If the date is missing or
     * does not parse, the caption starts with an empty string followed by " - ".
     */
    public String getText() {
        Date date = null;
        String strData = "";
        try {
            // Replaces the ISO 'T' separator with a space so the pattern below matches. For
            // example, "2014-05-02T10:30:00.0" becomes "02/05/2014 10:30". This also writes the
            // change back into the data field, and a missing date becomes an empty one.
            data = data == null ? "" : data.replaceAll("T", " ");
            // The pattern needs a fractional-seconds part, so a value without one, or the empty
            // string, throws ParseException and strData stays empty.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").parse(data);
            // The output keeps only the day and the time to the minute; seconds and fractions are
            // dropped.
            strData = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Any absent attribute prints as the text null, so a missing kmExibe gives a caption
        // ending in "/ Km null".
        return strData + " - " + this.rodovia + " - " + this.trecho + " / Km "+ this.kmExibe;
    }

    /**
     * A new download starts only when none has started yet or the last thread has ended, so calls
     * made while a fetch is running return null without starting a second thread. A failed fetch
     * leaves bitmap null and is retried by the first call after its thread ends.
     */
    public Bitmap getBitMap(final String baseUrl) {
        if(this.bitmap != null) {
            return this.bitmap;
        } else {
            if(thread == null) {
                startDownload(baseUrl);
            } else if(!thread.isAlive()) {
                startDownload(baseUrl);
            }
            return null;
        }
    }
    /**
     * The most recent download thread, kept so getBitMap can tell whether a fetch is still
     * running.
     */
    Thread thread;
    /**
     * Runs on a background thread. bitmap is set only when decoding succeeds, and IO or URL
     * errors leave it null so a later call retries.
     */
    private void startDownload(final String baseUrl) {

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path is appended directly to baseUrl, so baseUrl must end with a slash;
                    // a null img is appended as the text null.
                    URL url = new URL(baseUrl + "Content/Cameras/" + img);
                    Log.d("tag1", url.toString());
                    // try-with-resources closes the stream whether or not decoding succeeds;
                    // decodeStream returns null for data it cannot decode, which leaves bitmap
                    // null.
                    try (InputStream in = url.openConnection().getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Set only by staticInfo; for an id missing from its table they keep their earlier values,
     * null on a fresh object, and toJson then emits lat:null,lng:null.
     */
    String latitude, longitude;

    /**
     * Builds a JavaScript-style object literal with single-quoted strings, bare lat and lng keys
     * and an unquoted id. For id "9" the result is {'type':'camera',
     * 'position':{lat:-23.64385,lng:-46.58528200000003}, 'id':9, 'icon':'img/marker_camera.png'}.
     * staticInfo runs first so that the coordinates match the current id.
     */
    public String toJson() {
        staticInfo();
        return  "{'type':'" + getTipo() + "', " +
                "'position':{lat:" + latitude + ",lng:" + longitude +"}, " +
                "'id':" + this.id + ", " +
                "'icon':'"  + getImage() + "'}";
    }

    /**
     * Fixed type tag and icon path used by toJson; every Camera gets the same pair.
     */
    private String getTipo(){
        return "camera";
    }

    private String getImage() {
        return "img/marker_camera.png";
    }

    /**
     * Every attribute below is optional, so any missing one stays null. id must be non-null before
     * staticInfo or Cameras.hotspot runs, since both call equalsIgnoreCase on it.
     */
    @Attribute(required = false)
    public String id;

    @Attribute(required = false)
    public String nome;

    @Attribute(required = false)
    public String trecho;

    @Attribute(required = false)
    public String rodovia;

    @Attribute(required = false)
    public String km;

    @Attribute(required = false)
    public String kmExibe;

    @Attribute(required = false)
    public String img;

    @Attribute(required = false)
    public String positionTop;

    /**
     * Raw timestamp from XML; getText overwrites it with the space-separated form, so later reads
     * of this field see the rewritten value.
     */
    @Attribute(required = false)
    public String data;


    /**
     * Maps id to fixed coordinates through a chain of separate if statements with no else, so
     * every branch is tested. The literals are all distinct, so at most one branch matches and
     * their order does not matter. Matching ignores case but not surrounding spaces, so " 9"
     * matches nothing. Ids with no entry, such as 41, 57 or 60, leave latitude and longitude as
     * they were. To add a camera, add one block that sets both strings.
     */
    public void staticInfo(){
        if(this.id.equalsIgnoreCase("1")){
            latitude = "-23.65892600000003";
            longitude = "-46.63352800000001";
        }
        if(this.id.equalsIgnoreCase("10")){
            latitude = "-23.72522299999999";
            longitude = "-46.55130100000001";
        }
        if(this.id.equalsIgnoreCase("11")){
            latitude = "-23.78834499999999";
            longitude = "-46.52043799999999";
        }
        if(this.id.equalsIgnoreCase("12")){
            latitude = "-23.89034699999999";
            longitude = "-46.481659";
        }
        if(this.id.equalsIgnoreCase("13")){
            latitude = "-23.88999900000002";
            longitude = "-46.43840599999995";
        }
        if(this.id.equalsIgnoreCase("14")){
            latitude = "-23.929205";
            longitude = "-46.35994299999999";
        }
        if(this.id.equalsIgnoreCase("15")){
            latitude = "-23.901221";
            longitude = "-46.29832200000001";
        }
        if(this.id.equalsIgnoreCase("16")){
            latitude = "-23.88682500000001";
            longitude = "-46.43459399999998";
        }
        if(this.id.equalsIgnoreCase("2")){
            latitude = "-23.71654300000001";
            longitude = "-46.60500799999996";
        }
        if(this.id.equalsIgnoreCase("3")){
            latitude = "-23.817238";
            longitude = "-46.58362900000008";
        }
        if(this.id.equalsIgnoreCase("4")){
            latitude = "-23.81707900000001";
            longitude = "-46.58327900000002";
        }
        if(this.id.equalsIgnoreCase("5")){
            latitude = "-23.88729300000001";
            longitude = "-46.566123";
        }
        if(this.id.equalsIgnoreCase("6")){
            latitude = "-23.99506637230586";
            longitude = "-46.49561399687047";
        }
        if(this.id.equalsIgnoreCase("7")){
            latitude = "-23.90003999999997";
            longitude = "-46.47821999999977";
        }
        if(this.id.equalsIgnoreCase("8")){
            latitude = "-23.90378900000012";
            longitude = "-46.45042000000004";
        }
        if(this.id.equalsIgnoreCase("9")){
            latitude = "-23.64385";
            longitude = "-46.58528200000003";
        }
        if(this.id.equalsIgnoreCase("17")){
            latitude = "-25.45680700000001";
            longitude = "-49.22295599999996";
        }
        if(this.id.equalsIgnoreCase("18")){
            latitude = "-25.48164300000001";
            longitude = "-49.19531400000001";
        }
        if(this.id.equalsIgnoreCase("19")){
            latitude = "-25.49770199999998";
            longitude = "-49.15894300000001";
        }
        if(this.id.equalsIgnoreCase("20")){
            latitude = "-25.525091";
            longitude = "-49.09785299999998";
        }
        if(this.id.equalsIgnoreCase("21")){
            latitude = "-25.54146900000019";
            longitude = "-49.06131399999997";
        }
        if(this.id.equalsIgnoreCase("22")){
            latitude = "-25.55374499999977";
            longitude = "-49.03410099999999";
        }
        if(this.id.equalsIgnoreCase("23")){
            latitude = "-25.592544";
            longitude = "-48.881142";
        }
        if(this.id.equalsIgnoreCase("24")){
            latitude = "-25.51919622486552";
            longitude = "-48.5441917103706";
        }
        if(this.id.equalsIgnoreCase("25")){
            latitude = "-25.58131400000002";
            longitude = "-48.87777000000008";
        }
        if(this.id.equalsIgnoreCase("26")){
            latitude = "-25.54682800000001";
            longitude = "-48.78968799999998";
        }
        if(this.id.equalsIgnoreCase("27")){
            latitude = "-25.5680861062719";
            longitude = "-48.61552083745526";
        }
        if(this.id.equalsIgnoreCase("28")){
            latitude = "-25.562232";
            longitude = "-48.58933200000001";
        }
        if(this.id.equalsIgnoreCase("29")){
            latitude = "-25.54165500000006";
            longitude = "-48.55894999999976";
        }
        if(this.id.equalsIgnoreCase("61")){
            latitude = "-25.532364";
            longitude = "-48.75391200000001";
        }
        if(this.id.equalsIgnoreCase("62")){
            latitude = "-25.58600999999991";
            longitude = "-48.61158499999988";
        }
        if(this.id.equalsIgnoreCase("56")){
            latitude = "-31.45416599999999";
            longitude = "-52.63821099999991";
        }
        if(this.id.equalsIgnoreCase("58")){
            latitude = "-32.08571999999994";
            longitude = "-52.1972350000002";
        }
        if(this.id.equalsIgnoreCase("59")){
            latitude = "-31.89042100000003";
            longitude = "-52.319433";
        }
        if(this.id.equalsIgnoreCase("63")){
            latitude = "-18.977997";
            longitude = "-41.98346099999998";
        }
        if(this.id.equalsIgnoreCase("64")){
            latitude = "-32.102365";
            longitude = "-52.163453";
        }
        if(this.id.equalsIgnoreCase("71")){
            latitude = "-32.084832";
            longitude = "-52.10602199999999";
        }
        if(this.id.equalsIgnoreCase("72")){
            latitude = "-32.11118400000001";
            longitude = "-52.112716";
        }
        if(this.id.equalsIgnoreCase("30")){
            latitude = "-23.486074";
            longitude = "-46.52980899999998";
        }
        if(this.id.equalsIgnoreCase("31")){
            latitude = "-23.472625";
            longitude = "-46.495108";
        }
        if(this.id.equalsIgnoreCase("32")){
            latitude = "-23.46517099999998";
            longitude = "-46.376537";
        }
        if(this.id.equalsIgnoreCase("33")){
            latitude = "-23.41151300000001";
            longitude = "-46.18860500000004";
        }
        if(this.id.equalsIgnoreCase("34")){
            latitude = "-23.38738800000005";
            longitude = "-46.16056600000004";
        }
        if(this.id.equalsIgnoreCase("35")){
            latitude = "-23.37191800000007";
            longitude = "-46.13756000000008";
        }
        if(this.id.equalsIgnoreCase("36")){
            latitude = "-23.33169600000007";
            longitude = "-45.92800699999998";
        }
        if(this.id.equalsIgnoreCase("37")){
            latitude = "-23.28389000000001";
            longitude = "-45.861679";
        }
        if(this.id.equalsIgnoreCase("38")){
            latitude = "-23.25998484823153";
            longitude = "-45.75813373977431";
        }
        if(this.id.equalsIgnoreCase("39")){
            latitude = "-23.15368652387257";
            longitude = "-45.69181765600599";
        }
        if(this.id.equalsIgnoreCase("40")){
            latitude = "-23.06234900000005";
            longitude = "-45.61997600000002";
        }
        if(this.id.equalsIgnoreCase("42")){
            latitude = "-25.49520500000002";
            longitude = "-54.52118999999998";
        }
        if(this.id.equalsIgnoreCase("43")){
            latitude = "-25.510117";
            longitude = "-54.56449099999998";
        }
        if(this.id.equalsIgnoreCase("44")){
            latitude = "-25.08214815152308";
            longitude = "-53.71298559619218";
        }
        if(this.id.equalsIgnoreCase("68")){
            latitude = "-25.50851099999997";
            longitude = "-54.54633299999998";
        }
        if(this.id.equalsIgnoreCase("69")){
            latitude = "-25.25158512171048";
            longitude = "-53.93367948245772";
        }
        // The coordinates for 45 differ from those for 44 only in their last decimal places.
        if(this.id.equalsIgnoreCase("45")){
            latitude = "-25.08214815154167";
            longitude = "-53.7129855957935";
        }
        if(this.id.equalsIgnoreCase("46")){
            latitude = "-24.97838716906596";
            longitude = "-53.51379677222685";
        }
        if(this.id.equalsIgnoreCase("47")){
            latitude = "-24.98188962672572";
            longitude = "-53.46924401024978";
        }
        if(this.id.equalsIgnoreCase("48")){
            latitude = "-24.97363100000004";
            longitude = "-53.43802700000014";
        }
        if(this.id.equalsIgnoreCase("49")){
            latitude = "-24.969507";
            longitude = "-53.42966700000002";
        }
        if(this.id.equalsIgnoreCase("50")){
            latitude = "-25.02002315898269";
            longitude = "-53.28107753603752";
        }
        // Ids 50 and 51 get identical coordinates, as do 52 and 53, so their markers carry the
        // same position.
        if(this.id.equalsIgnoreCase("51")){
            latitude = "-25.02002315898269";
            longitude = "-53.28107753603752";
        }
        if(this.id.equalsIgnoreCase("52")){
            latitude = "-25.35120030043559";
            longitude = "-52.48905946589849";
        }
        if(this.id.equalsIgnoreCase("53")){
            latitude = "-25.35120030043559";
            longitude = "-52.48905946589849";
        }
        if(this.id.equalsIgnoreCase("54")){
            latitude = "-25.44349277678207";
            longitude = "-51.85765064989921";
        }
        if(this.id.equalsIgnoreCase("55")){
            latitude = "-25.43951541024732";
            longitude = "-51.85896166828093";
        }
        if(this.id.equalsIgnoreCase("65")){
            latitude = "-25.38713399999992";
            longitude = "-51.51592599999989";
        }
        if(this.id.equalsIgnoreCase("66")){
            latitude = "-25.42533400000007";
            longitude = "-51.79284500000037";
        }
        if(this.id.equalsIgnoreCase("67")){
            latitude = "-25.36581599999999";
            longitude = "-51.48566999999998";
        }
        if(this.id.equalsIgnoreCase("70")){
            latitude = "-25.01335598846925";
            longitude = "-53.55655589999496";
        }
        if(this.id.equalsIgnoreCase("73")){
            latitude = "-22.8875853";
            longitude = "-43.2176865";
        }
        if(this.id.equalsIgnoreCase("74")){
            latitude = "-22.8674529";
            longitude = "-43.1956248";
        }
        if(this.id.equalsIgnoreCase("75")){
            latitude = "-22.8718086";
            longitude = "-43.1476997";
        }
        if(this.id.equalsIgnoreCase("76")){
            latitude = "-22.8712573";
            longitude = "-43.2041951";
        }
        if(this.id.equalsIgnoreCase("77")){
            latitude = "-22.8692457";
            longitude = "-43.176393";
        }
        if(this.id.equalsIgnoreCase("78")){
            latitude = "-22.8789769";
            longitude = "-43.114191";
        }
    }
}
