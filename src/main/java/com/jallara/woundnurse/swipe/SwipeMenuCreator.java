/*
 * Implementations fill the given SwipeMenu each time create is called.
 */
package com.jallara.woundnurse.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
