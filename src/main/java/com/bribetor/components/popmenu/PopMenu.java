package com.bribetor.components.popmenu;

/**
 * One entry of a pop menu: the id the click listener switches on and the title shown.
 */
public class PopMenu {
    private int id;
    private String name;

    public PopMenu(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
