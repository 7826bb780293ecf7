// Plain stand-in for the Baidu map SDK (not rebuilt): a marker image; no map is drawn, so it holds
// nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
