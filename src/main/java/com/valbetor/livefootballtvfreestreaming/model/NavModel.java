package com.valbetor.livefootballtvfreestreaming.model;

/**
 * A drawer row: its title and its icon's drawable id.
 */
public class NavModel {
    private String title;
    private int drawable;

    public NavModel(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }
}
