/*
 * Holds five string values that are set once by the constructor and read back through getters
 * only, so an instance keeps the values it was built with.
 */
package com.tellelin.sqlite;

public class Author {

    private String id;

    private String title;

    private String baseline;

    private String pic;

    private String txt;

    /**
     * No argument is checked, so a null stays null.
     */
    public Author(String id, String title, String baseline, String pic, String txt) {
        this.id = id;
        this.title = title;
        this.baseline = baseline;
        this.pic = pic;
        this.txt = txt;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBaseline() {
        return baseline;
    }

    public String getPic() {
        return pic;
    }

    public String getTxt() {
        return txt;
    }
}
