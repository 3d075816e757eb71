/*
 * Runs one prepared OkHttp request on AsyncTask's worker thread and reports to a DownloadCallback
 * on the main thread. onStart comes before the call, and one onResult follows once the reply is
 * parsed. The raw reply string passes from doInBackground to onPostExecute, and the error field
 * carries an I/O failure's message across that thread hop.
 */
package a2;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import c2.DownloadCallback;
import model.Item;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one backend request off the main thread and hands the reply's code, message, method,
 * items and count to the callback on the main thread.
 */
public class DownloadTask extends AsyncTask<Void, Void, String> {
    private final DownloadCallback callback;
    private final Request request;
    private String error;

    public DownloadTask(DownloadCallback callback, Request request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // A new client per task; try-with-resources closes the response once its body has been
        // read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            error = e.getMessage();
            return null;
        }
    }

    /**
     * A failed request or an unreadable reply comes back with a null code and the error as its
     * message.
     */
    @Override
    protected void onPostExecute(String reply) {
        ArrayList<Item> list = new ArrayList<>();
        if (reply == null) {
            callback.onResult(null, error, null, list, 0);
            return;
        }
        try {
            JSONObject json = new JSONObject(reply);
            JSONArray items = json.optJSONArray("items");
            // A missing or non-array items field leaves the list empty.
            for (int i = 0; items != null && i < items.length(); i++) {
                list.add(new Item(items.getJSONObject(i).getString("id")));
            }
            // count falls back to the list size, so three items and no count give 3. A missing
            // code throws and goes to the catch below.
            callback.onResult(json.getString("code"), json.optString("message"), json.optString("method"),
                    list, json.optInt("count", list.size()));
        } catch (JSONException e) {
            // If an item without an id throws partway through the loop, the items read before it
            // still go out, with count 0.
            callback.onResult(null, e.getMessage(), null, list, 0);
        }
    }
}
