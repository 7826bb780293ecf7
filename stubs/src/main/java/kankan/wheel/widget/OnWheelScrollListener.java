/*
 * Plain replacement of the outside wheel widget's listener (kankan.wheel.widget) for this
 * project, written from the app's calls: told when the user starts and stops turning a wheel.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
