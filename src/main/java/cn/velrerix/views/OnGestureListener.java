/*
 * Callback contract for fling, drag and scale gestures reported as float values.
 */
package cn.velrerix.views;

public interface OnGestureListener {

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onDrag(float dx, float dy);

	void onScale(float scaleFactor, float viewFocusX, float viewFocusY);

}
