// Plain stand-in for Baidu location (not rebuilt): receives position fixes.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
