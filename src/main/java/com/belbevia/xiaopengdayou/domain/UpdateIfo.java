/*
 * Holds update package details (file size as an int, download URL, MD5 string and a version as a
 * float) with plain accessors and no checks; unlike the other holders in this package, it is not
 * Serializable.
 */
package com.belbevia.xiaopengdayou.domain;

public class UpdateIfo {
    int apkfilesize;

    public int getApkfilesize() {
        return apkfilesize;
    }

    public void setApkfilesize(int apkfilesize) {
        this.apkfilesize = apkfilesize;
    }

    public String getApkfileurl() {
        return apkfileurl;
    }

    public void setApkfileurl(String apkfileurl) {
        this.apkfileurl = apkfileurl;
    }

    String apkfileurl;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    String md5;

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    float version;
}
