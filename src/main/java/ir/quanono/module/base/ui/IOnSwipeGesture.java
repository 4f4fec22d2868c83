/*
 * Callbacks that SwipeGestureListener calls for a left, right or downward fling; upward flings
 * have no callback.
 */
package ir.quanono.module.base.ui;

public interface IOnSwipeGesture {
    void onSwipeLeft();

    void onSwipeRight();

    void onSwipeDown();
}
