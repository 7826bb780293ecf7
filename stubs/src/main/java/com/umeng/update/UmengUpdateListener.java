// Plain stand-in for Umeng update (not rebuilt): receives the answer of a version check.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
