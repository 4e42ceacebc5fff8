/*
 * Reads, sets and jumps a view's horizontal and vertical scroll offsets.
 */
package com.lc.lib.cardview;

public interface ScrollDelegate {
    int getViewScrollY();
    void setViewScrollY(int value);
    int getViewScrollX();
    void setViewScrollX(int value);
    void scrollViewTo(int x , int y);
}
