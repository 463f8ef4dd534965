/*
 * Holds thirteen string values that are set once by the constructor and read back through getters.
 * No setter exists, so an instance does not change after construction. lat and lon stay strings,
 * so a caller that needs numbers must parse them itself and handle text that does not parse.
 */
package com.tellelin.sqlite;

public class Poi {
    private String id;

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
     * Parameter order matters because all thirteen are Strings: passing lon before lat still
     * compiles and silently swaps what getLat and getLon return. Nothing is validated, so null or
     * empty text is kept as given.
     */
    public Poi(String id, String title, String lat, String lon, String cat, String text, String address, String cp, String city, String tel, String fax, String pic, String url ) {
        this.id = id;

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
