/*
 * Tests the bridge's login and payment paths against the local backend, plus AuthResult's parsing.
 * Login auth needs a token stored by loginSucess first. A pay call reports failure unless PayTask
 * was told beforehand to succeed, and that setting covers one call only.
 */
package net.garlenix.xingmengjuchang;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PaymentTest extends AppTestBase {

    @Test
    public void alipayLoginNeedsTheLoginTokenAndGivesTheAuthCode() {
        launch();
        bridge.alipayLogin();
        // Before loginSucess stores a token, the auth call is refused and the HTTP error text is
        // toasted.
        waitFor(() -> toastText().equals("HTTP 401 Unauthorized"));
        bridge.loginSucess("t1");
        bridge.alipayLogin();
        // The callback carries the auth code, 32 lowercase hex characters.
        waitFor(() -> scripts.stream().anyMatch(js -> js.matches("javascript:alipayLoginAndroidCallBack\\('[0-9a-f]{32}'\\)")));
    }

    @Test
    public void alipayMemberPayFailsUnpaidAndGivesTheOrderWhenPaid() {
        launch();
        bridge.loginSucess("t1");
        bridge.alipayOpenMmbershipPayment("n1");
        awaitJs("javascript:alipayOpenMmbershipPaymentAndroidCallBack('0','支付失败')");
        // setNextResultStatus makes the next PayTask report 9000. The bridge answers '1' with the
        // order number, and the following call fails again.
        PayTask.setNextResultStatus("9000");
        bridge.alipayOpenMmbershipPayment("n2");
        awaitJs("javascript:alipayOpenMmbershipPaymentAndroidCallBack('1','n2')");
    }

    @Test
    public void alipayDramaPayGivesItsOwnCallback() {
        launch();
        bridge.loginSucess("t1");
        PayTask.setNextResultStatus("9000");
        bridge.alipayBuyDramaPayment("n3");
        awaitJs("javascript:alipayBuyDramaPaymentAndroidCallBack('1','n3')");
        bridge.alipayBuyDramaPayment("n4");
        awaitJs("javascript:alipayBuyDramaPaymentAndroidCallBack('0','支付失败')");
    }

    @Test
    public void authResultReadsTheResultCodeAndAuthCode() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "success=\"true\"&result_code=\"202\"&auth_code={a1}");
        AuthResult stripped = new AuthResult(raw, true);
        assertEquals("202", stripped.getResultCode());
        assertEquals("a1", stripped.getAuthCode());
        // Without stripping, the quotes stay in the value.
        assertEquals("\"202\"", new AuthResult(raw, false).getResultCode());
    }
}
