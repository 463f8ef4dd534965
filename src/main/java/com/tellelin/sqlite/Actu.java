/*
 * Holds one record of ten string values, all passed to the single constructor and read back
 * through getters. There are no setters, so a record keeps the values it was built with. Nothing
 * is parsed or checked, so date, fav and the ids stay text, and a null argument comes back
 * unchanged from its getter.
 */
package com.tellelin.sqlite;

public class Actu {
    private String id;

    private String cat;

    private String date;

    private String id_author;

    private String fav;

    private String title;

    private String text;

    private String location_id;

    private String pic;

    private String mp3;

    /**
     * Arguments are stored in the order given, and every parameter is a String, so swapping two of
     * them still compiles and only shows up as wrong getter results.
     */
    public Actu(String id, String cat, String date, String id_author, String fav, String title, String text, String location_id, String pic, String mp3) {
        this.id = id;
        this.cat = cat;
        this.date = date;
        this.id_author = id_author;
        this.fav = fav;
        this.title = title;
        this.text = text;
        this.location_id = location_id;
        this.pic = pic;
        this.mp3 = mp3;
    }

    public String getId() {
        return id;
    }

    public String getCat() {
        return cat;
    }

    public String getDate() {
        return date;
    }

    public String getId_author() {
        return id_author;
    }

    public String getFav() {
        return fav;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getPic() {
        return pic;
    }

    public String getMp3() {
        return mp3;
    }
}
