// Plain stand-in for the Baidu map SDK (not rebuilt): how the user's position is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }
}
