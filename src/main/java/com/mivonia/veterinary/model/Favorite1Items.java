package com.mivonia.veterinary.model;

/**
 * The item kept in a home favourite slot (Favorite1 to Favorite3): its name, its category (the
 * label the home screen dispatches on), and the url and description the opened screen needs.
 */
public class Favorite1Items {
    private String name;
    private String type;
    private String url;
    private String desc;

    public Favorite1Items(String name, String type, String url, String desc) {
        this.name = name;
        this.type = type;
        this.url = url;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
