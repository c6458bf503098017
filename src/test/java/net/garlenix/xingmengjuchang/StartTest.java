package net.garlenix.xingmengjuchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

    @Test
    public void launcherStoresSettingsAndOpensThePage() {
        launch();
        assertEquals("a6500000000001", SPStaticUtils.getString("taKuAppId"));
        assertEquals("wx0123456789abcdef", SPStaticUtils.getString("wxAppId"));
        assertEquals("b6500000000014", SPStaticUtils.getString("nativeId"));
        assertEquals("https://h5.example/", shadowOf(MainActivity.webView).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag("anythink").stream().anyMatch(l -> l.msg.equals("init: appId=a6500000000001, appKey=k0a1b2c3d4e5f60718293a4b5c6d7e8f")));
    }
}
