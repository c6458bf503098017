/*
 * Calls each ApiService endpoint through the same Retrofit client the app builds, and checks the
 * parsed payloads and the error mapping. Each test instance is created after AppTestBase's class
 * setup has set api.base.url, so its client sends requests to the local backend. blockingFirst and
 * blockingSubscribe wait on the calling thread, so no looper idling is needed.
 */
package net.garlenix.xingmengjuchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.garlenix.xingmengjuchang.network.NetworkManager;
import net.garlenix.xingmengjuchang.network.api.ApiService;
import net.garlenix.xingmengjuchang.network.bean.WxPayBean;
import net.garlenix.xingmengjuchang.network.exception.ApiException;
import net.garlenix.xingmengjuchang.network.exception.ErrorConsumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Test;

public class NetworkTest extends AppTestBase {
    private final ApiService api = NetworkManager.getInstance().initRetrofitRxJava().create(ApiService.class);
    /**
     * Token map that the protected endpoints take. An empty token is refused with 401 below.
     */
    private final Map<String, String> token = Collections.singletonMap("token", "t1");

    @Test
    public void everyCallReturnsItsParsedData() throws Exception {
        Map<String, String> form = Collections.singletonMap("phone", "13800000000");
        assertEquals("wx0123456789abcdef", api.login(form).blockingFirst().getData().getWxAppId());
        assertEquals("2021000000000001", api.adConfig().blockingFirst().getData().getAliAppId());
        assertEquals("b6500000000011", api.taKuAdConfig().blockingFirst().getData().getMotivateId());

        RequestBody order = RequestBody.create(MediaType.parse("application/json"), "{\"orderNo\":\"n7\"}");
        WxPayBean pay = api.createWxOrder(order, token).blockingFirst().getData();
        assertEquals("1900000109", pay.getPartnerId());
        // Only the sign's length, 32 characters, is checked, not its content.
        assertEquals(32, pay.getSign().length());

        // This call's data is an org.json JSONObject, built from the JSON text by NetworkManager's
        // adapter.
        JSONObject notify = api.easy_notify(Collections.singletonMap("score", "12"), token).blockingFirst().getData();
        assertEquals("12", notify.getString("score"));
        assertTrue(api.createAliOrder("n8", token).blockingFirst().getData().contains("\"out_trade_no\":\"n8\""));
        assertTrue(api.buildAuthInfo(token).blockingFirst().getData().startsWith("apiname=com.alipay.account.auth"));
    }

    @Test
    public void backendErrorsReachErrorConsumerAsApiException() {
        AtomicReference<ApiException> error = new AtomicReference<>();
        ErrorConsumer consumer = new ErrorConsumer() {
            @Override
            protected void error(ApiException ex) {
                error.set(ex);
            }
        };
        // The empty token gets HTTP 401, and handleException keeps that status as the code.
        api.buildAuthInfo(Collections.singletonMap("token", "")).blockingSubscribe(data -> { }, consumer);
        assertEquals(401, error.get().getCode());
        // The empty form gets 400. The same consumer overwrites the reference, so each assertion
        // sees the latest error.
        api.login(Collections.emptyMap()).blockingSubscribe(data -> { }, consumer);
        assertEquals(400, error.get().getCode());
    }
}
