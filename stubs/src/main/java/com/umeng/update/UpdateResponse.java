// Plain stand-in for Umeng update (not rebuilt): the description of a new version.
package com.umeng.update;

public class UpdateResponse {

    public String updateLog;
}
