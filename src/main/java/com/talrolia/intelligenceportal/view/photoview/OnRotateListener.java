package com.talrolia.intelligenceportal.view.photoview;

/**
 * rotationDelta is the change since the previous callback, applied around the given focus point.
 */
interface OnRotateListener {
    /**
     * Callback method to be invoked when the rotate listener has changed
     *
     * @param rotationDelta degree of rotation change amount
     * @param focusX        focus x of rotation
     * @param focusY        focus y of rotation
     */
    void onRotate(float rotationDelta, float focusX, float focusY);
}
