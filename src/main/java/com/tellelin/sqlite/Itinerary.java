/*
 * Immutable holder of one itinerary's id, title, text, date-time and picture, all kept as strings
 * exactly as passed to the constructor, with no parsing or checks.
 */
package com.tellelin.sqlite;

/**
 * One itinerary; its steps point to it through their iti_id.
 */
public class Itinerary {

    private String id;

    private String title;

    private String text;

    /**
     * Held as text, so no date format is enforced here.
     */
    private String datetime;

    private String pic;

    public Itinerary(String id, String title, String text, String datetime, String pic) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.datetime = datetime;
        this.pic = pic;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getPic() {
        return pic;
    }
}
