/*
 * Plain replacement of the outside swipe row's BaseSwipeAdapter (com.daimajia.swipe.adapters)
 * for this project, written from the app's calls: a list adapter whose rows hold a SwipeLayout.
 * A row's view is made once by generateView and filled by fillValues on every bind; in Single
 * mode opening one row closes the others.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    private Attributes.Mode mMode = Attributes.Mode.Multiple;
    private final List<SwipeLayout> mOpenLayouts = new ArrayList<SwipeLayout>();

    /** The id of the SwipeLayout inside the row of position. */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(Attributes.Mode mode) {
        mMode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(
                    getSwipeLayoutResourceId(position));
            if (swipeLayout != null) {
                swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        if (mMode == Attributes.Mode.Single) {
                            for (SwipeLayout other : new ArrayList<SwipeLayout>(mOpenLayouts)) {
                                if (other != layout) {
                                    other.close();
                                }
                            }
                        }
                        if (!mOpenLayouts.contains(layout)) {
                            mOpenLayouts.add(layout);
                        }
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        mOpenLayouts.remove(layout);
                    }
                });
            }
        } else {
            // A reused row shows another item: it starts closed.
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(
                    getSwipeLayoutResourceId(position));
            if (swipeLayout != null) {
                // A reused row is always closed here; the library's adapter remembers which
                // positions were open and reopens them on bind.
                swipeLayout.close();
            }
        }
        fillValues(position, v);
        return v;
    }
}
