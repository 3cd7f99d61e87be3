/*
 * Callback pair signalling when a fast scroll gesture starts and stops.
 */
package jn.app.countryallinone.Interface;

public interface OnFastScrollStateChangeListener {

    void onFastScrollStart();

    void onFastScrollStop();
}
