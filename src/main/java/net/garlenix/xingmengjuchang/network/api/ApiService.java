/*
 * Declares the Retrofit endpoints the app calls: login, two ad configuration fetches and
 * payment-related calls. Each method returns an RxJava Observable that emits a ResponseData
 * wrapper around its typed payload. The paths are relative and BASE_URL holds the host. The
 * payment, notify and auth calls take a header map that the caller builds for each call.
 */
package net.garlenix.xingmengjuchang.network.api;

import io.reactivex.Observable;

import java.util.Map;

import net.garlenix.xingmengjuchang.network.bean.DataBean;
import net.garlenix.xingmengjuchang.network.bean.ResponseData;
import net.garlenix.xingmengjuchang.network.bean.TaKuAdBean;
import net.garlenix.xingmengjuchang.network.bean.WxPayBean;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    String BASE_URL = "https://api.example/";

    /**
     * A form-encoded POST, so each map entry is sent as one form field.
     */
    @POST("api/user/login")
    @FormUrlEncoded
    Observable<ResponseData<DataBean>> login(@FieldMap Map<String, String> map);

    @GET("publicize/adConfig")
    Observable<ResponseData<DataBean>> adConfig();

    @GET("publicize/taKuAdConfig")
    Observable<ResponseData<TaKuAdBean>> taKuAdConfig();

    /**
     * Sends a prebuilt request body rather than form fields, plus headers supplied for that call.
     */
    @POST("platform/wx/createOrder")
    Observable<ResponseData<WxPayBean>> createWxOrder(@Body RequestBody body, @HeaderMap Map<String, String> map);

    @POST("api/game/easy_notify")
    @FormUrlEncoded
    Observable<ResponseData<JSONObject>> easy_notify(@FieldMap Map<String, String> map, @HeaderMap Map<String, String> headers);

    /**
     * The order number goes in the query string as orderNo, and the payload comes back as a plain
     * string.
     */
    @GET("platform/ali/createOrder")
    Observable<ResponseData<String>> createAliOrder(@Query("orderNo") String orderNo, @HeaderMap Map<String, String> map);

    @GET("platform/ali/buildAuthInfo")
    Observable<ResponseData<String>> buildAuthInfo(@HeaderMap Map<String, String> headers);
}
