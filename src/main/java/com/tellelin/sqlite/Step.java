/*
 * Holds fourteen string values: the same thirteen as Poi plus iti_id. iti_id is the second
 * constructor argument and is read back through getItineraireId rather than a getter named after
 * the field. Values are set only by the constructor and never change afterwards, and none is
 * parsed or checked.
 */
package com.tellelin.sqlite;

/**
 * Step of an itinerary.
 */
public class Step {
    private String id;

    private String iti_id;

    private String title;

    private String lat;

    private String lon;

    private String cat;

    private String text;

    private String address;

    private String cp;

    private String city;

    private String tel;

    private String fax;

    private String pic;

    private String url;

    /**
     * Apart from iti_id in second place, arguments follow Poi's constructor order, so building a
     * Step from Poi values means inserting iti_id there. Every parameter is a String, so a
     * misplaced one still compiles.
     */
    public Step(String id, String iti_id, String title, String lat, String lon, String cat, String text, String address, String cp, String city, String tel, String fax, String pic, String url ) {
        this.id = id;

        this.iti_id = iti_id;

        this.title = title;

        this.lat = lat;

        this.lon = lon;

        this.cat = cat;

        this.text = text;

        this.address = address;

        this.cp = cp;

        this.city = city;

        this.tel = tel;

        this.fax = fax;

        this.pic = pic;

        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getItineraireId() {
        return iti_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getCat() {
        return cat;
    }

    public String getText() {
        return text;
    }

    public String getAddress() {
        return address;
    }

    public String getCp() {
        return cp;
    }

    public String getCity() {
        return city;
    }

    public String getTel() {
        return tel;
    }

    public String getFax() {
        return fax;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
