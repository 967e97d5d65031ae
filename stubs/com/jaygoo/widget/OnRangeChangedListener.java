/*
 * Stand-in for RangeSeekBar's OnRangeChangedListener (com.jaygoo.widget is not served by any
 * registry here): the range-changed callback reports the left and right values in the bar's range
 * units, and the touch callbacks say which thumb is held.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
