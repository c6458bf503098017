package net.garlenix.xingmengjuchang.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import net.garlenix.xingmengjuchang.network.api.ApiService;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiService. The system property api.base.url points it at another
 * backend than ApiService.BASE_URL.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    // Plain Gson fills an org.json JSONObject with nothing, so it is built from the JSON text.
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, type, context) -> {
                try {
                    return new JSONObject(json.toString());
                } catch (Exception e) {
                    throw new JsonParseException(e);
                }
            })
            .create();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Built on each call, so a change of api.base.url takes effect.
     */
    public Retrofit initRetrofitRxJava() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", ApiService.BASE_URL))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
