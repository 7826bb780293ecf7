/*
 * Builds tracking keys by prefixing a category to a value, and carries them between Intents in the
 * "cps_par" extra, filling a default only when none is set.
 */
package com.belbevia.xiaopengdayou.util;

import android.content.Intent;
import android.os.Bundle;

public class CPSUtils {

    public static String getCPSTypePushDate(String par) {
        return "app.push." + par;
    }

    public static String getCPSTypeADDate(String par) {
        return "app.adv." + par;
    }

    public static String getCPSTypeSubNews(String par) {
        return "app.sub." + par;
    }

    public static String getCPSTypeSubTitle(String par) {
        return "app.sub." + par;
    }

    public static String getCPSTypeArtNews(String par) {
        return "app.art." + par;
    }

    public static String getCPSTypeActAid(String par) {
        return "app.act." + par;
    }


    public static void setCPSPar(Intent intent, String cpsType) {
        Bundle extra = intent.getExtras();
        // Nothing is written when the intent has no extras bundle or the value is null or empty,
        // so an intent built without extras never gains this key.
        if (extra != null && !StringUtil.isblank(cpsType)) {
            extra.putString("cps_par", cpsType);
            intent.putExtras(extra);
        }
    }


    public static String getCPSPar(Intent intent) {
        Bundle extra = intent.getExtras();
        // Returns "" when there are no extras, but null when extras exist without the key; callers
        // test with isblank, which treats both alike.
        return extra == null ? "" : extra.getString("cps_par");
    }

    public static void copyIntentCps(Intent rowIntent, Intent newIntent) {
        String rowCPS = getCPSPar(rowIntent);
        setCPSPar(newIntent, rowCPS);
    }


    public static void putCPSParToIntent(Intent intent, String defaultCPSType) {
        if (StringUtil.isblank(getCPSPar(intent))) {
            setCPSPar(intent, defaultCPSType);
        }
    }
}
