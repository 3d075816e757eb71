/*
 * Wraps a Context to check connectivity and to build POST requests for the backend at
 * AppConfig.baseUrl. buildRequest gathers the call's arguments and the signer's annotated fields
 * into one JSON object and sends it encoded as a single form field.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Arrays;

import json.Key;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Builds the backend's signed requests.
 */
public class QuoteApi {
    private final Context context;

    public QuoteApi(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A POST to the backend whose form field "data" is the Base64 of a JSON object: the method,
     * page and id, the remaining arguments in order under "params", and a new CacheSigner's
     * fields under their Key names.
     */
    public Request buildRequest(String method, int page, String id, String... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            json.put("page", page);
            json.put("id", id);
            // Example: buildRequest("list", 2, "7", "a", "b") puts method list, page 2, id 7 and
            // params [a, b]. With no extra arguments, params is an empty array.
            json.put("params", new JSONArray(Arrays.asList(params)));
            CacheSigner signer = new CacheSigner();
            // Only fields with a Key annotation are sent, and setAccessible lets private ones be
            // read. A Key value equal to a name already put replaces that entry.
            for (Field field : CacheSigner.class.getDeclaredFields()) {
                Key key = field.getAnnotation(Key.class);
                if (key != null) {
                    field.setAccessible(true);
                    json.put(key.value(), field.get(signer));
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            // Checked failures become unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
        return new Request.Builder()
                .url(AppConfig.baseUrl)
                .post(new FormBody.Builder().add("data", CacheSigner.base64Encode(json.toString())).build())
                .build();
    }
}
