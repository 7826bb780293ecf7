package com.belbevia.xiaopengdayou;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestBase {

    @Test
    public void smsCodeLoginSavesTheUser() throws Exception {
        login();
        UserInfo user = JSON.parseObject(PreferenceUtils.getPrefString(
                RuntimeEnvironment.getApplication(), "USERINFOJSONSTRING", ""), UserInfo.class);
        assertEquals("10001", user.getUid());
    }
}
