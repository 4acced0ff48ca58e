package com.jallara.woundnurse.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one list row; a SwipeMenuCreator fills it with items.
 */
public class SwipeMenu {

    private Context context;
    /**
     * Items keep insertion order. getMenuItems returns this same list, so changes made through it
     * change the menu.
     */
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
