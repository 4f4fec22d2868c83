package com.syvonix.app.Fragments;

/**
 * One slide of the main page's slider: its title and the link a tap opens.
 */
public class SliderModel {
    private String title;
    private String link;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
