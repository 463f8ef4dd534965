/*
 * Holds one mix as plain data: the constructor fills the mix id, category, date, author id, title
 * and mp3, and getters and setters expose them. The int id is separate from the string id_mix and
 * stays 0 until setId is called; pic stays null until setPic.
 */
package com.tellelin.mix;

public class Mix {
    private int id;
    private String pic;
    private String pic_author;
    private String id_mix;
    private String date;
    private String title;
    private String cat;
    private String author_id;

    private String mp3;

    /**
     * Parameters come in the order id, cat, date, author, title, mp3, while the fields are
     * assigned in a different order; callers must pass arguments positionally in the parameter
     * order.
     */
    public Mix(String id_mix, String cat_mix, String date_mix, String author_id, String title_mix, String mp3_mix){
        this.id_mix = id_mix;
        this.cat = cat_mix;
        this.date = date_mix;
        this.mp3 = mp3_mix;
        this.title = title_mix;
        this.author_id = author_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getId_mix() {
        return id_mix;
    }

    public void setId_mix(String id_mix) {
        this.id_mix = id_mix;
    }

    public String getAuthorId() {
        return author_id;
    }

    public String getMp3() {
        return mp3;
    }

    public String getDate() {
        return date;
    }

    public String getPic() {
        return pic;
    }

    public String getCat() {
        return cat;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Sets the author id, the value getAuthorId returns.
     */
    public void setAuthor(String author_id) {
        this.author_id = author_id;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    @Override
    public String toString(){
        // Shows only the int id, id_mix and author_id, one per line; for example, id 0, mix "m1"
        // and author "a2" give "ID : 0\nid mix : m1\nauthor id a2".
        return "ID : " + id + "\nid mix : " + id_mix + "\nauthor id " + author_id;
    }

    public String getTitle(){
        return this.title;
    }

    public String getPicAuthor(){
        return this.pic_author;
    }

}
