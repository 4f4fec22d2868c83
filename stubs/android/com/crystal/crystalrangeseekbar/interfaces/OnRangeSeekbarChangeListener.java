/*
 * Small stand-in for the Crystal range seekbar library (com.crystal.crystalrangeseekbar), written
 * for this app, with only the members the app calls (FilterFragment): told the selected values,
 * always whole numbers.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
