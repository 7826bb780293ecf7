/*
 * Plain replacement of the outside wheel widget's listener (kankan.wheel.widget) for this
 * project, written from the app's calls: told when a wheel's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
