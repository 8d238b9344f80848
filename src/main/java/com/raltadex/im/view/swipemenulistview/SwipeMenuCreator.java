/*
 * Callback interface: implementers fill in the SwipeMenu passed to create.
 */
package com.raltadex.im.view.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
