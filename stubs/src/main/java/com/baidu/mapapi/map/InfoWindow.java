// Plain stand-in for the Baidu map SDK (not rebuilt): a view shown over a point of the map; the
// stand-in map shows the view without placing it at the point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}
