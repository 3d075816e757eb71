/*
 * Contract DownloadTask reports to: onStart before the request, then onResult with the parsed
 * reply.
 */
package c2;

import java.util.ArrayList;

import model.Item;

/**
 * Hears of a backend request: when it starts, and its reply on the main thread.
 */
public interface DownloadCallback {
    void onStart();

    void onResult(String code, String message, String method, ArrayList<Item> list, int resultCount);
}
