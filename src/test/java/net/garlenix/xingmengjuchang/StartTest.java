/*
 * Checks the start-up path from the launcher to MainActivity. When the backend answers, the
 * launcher stores its settings and MainActivity passes them on to the ad SDK and loads the page.
 * When the backend cannot be reached, a toast is shown and MainActivity still opens and loads the
 * same page.
 */
package net.garlenix.xingmengjuchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

    @Test
    public void launcherStoresSettingsAndMainActivityUsesThem() {
        launch();
        assertEquals("wx0123456789abcdef", SPStaticUtils.getString("wxAppId"));
        assertEquals("b6500000000011", SPStaticUtils.getString("motivateId"));
        assertEquals("b6500000000012", SPStaticUtils.getString("bottomBannerId"));
        assertEquals("b6500000000013", SPStaticUtils.getString("topBannerId"));
        assertEquals("b6500000000014", SPStaticUtils.getString("nativeId"));
        // The ad SDK logs its init under the anythink tag, which shows that the stored app id and
        // key reached it.
        assertTrue(ShadowLog.getLogsForTag("anythink").stream().anyMatch(log ->
                log.msg.equals("init: appId=a6500000000001, appKey=k0ed8fb0e9c74256aecf0ef6cc7a87e6")));
        assertEquals("https://h5.example/", shadowOf(MainActivity.webView).getLastLoadedUrl());
        // The register broadcast is searched for among every broadcast the application sent.
        assertTrue(shadowOf(main.get().getApplication()).getBroadcastIntents().stream().anyMatch(intent ->
                "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(intent.getAction())));
    }

    @Test
    public void withoutBackendToastsAndStillOpensMainActivity() {
        String url = System.getProperty("api.base.url");
        // No backend answers at this address, so the settings call fails. finally puts the real
        // URL back for the tests that follow.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        try {
            launch();
        } finally {
            System.setProperty("api.base.url", url);
        }
        // The failure toast names the host, and the page still loads as it does on success.
        waitFor(() -> toastText().contains("127.0.0.1"));
        assertEquals("https://h5.example/", shadowOf(MainActivity.webView).getLastLoadedUrl());
    }
}
