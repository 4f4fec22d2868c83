/*
 * Small stand-in for the FlowLayoutManager library (com.xiaofeng.flowlayoutmanager), written for
 * this app, with only the members the app calls (OptionHotelFragment): the side each row of a
 * FlowLayoutManager starts from.
 */
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    /** Items go left to right. */
    LEFT,
    /** Items go right to left. */
    RIGHT
}
