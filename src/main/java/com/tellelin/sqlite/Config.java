package com.tellelin.sqlite;

/**
 * One row of table_config: a typed, titled value ("img" values name a picture).
 */
public class Config {

    private String id;

    private String type;

    private String title;

    private String value;

    public Config(String id, String type, String title, String value) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
