/*
 * Plain replacement of the outside wheel widget's adapter interface (kankan.wheel.widget) for
 * this project, written from the app's calls: the items a WheelView shows.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of item index; cachedView is an earlier view of this adapter that may be reused. */
    View getItem(int index, View cachedView, ViewGroup parent);
}
