/*
 * Turns an OkHttp request into a response, for implementations to supply.
 */
package http;

import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {
    public abstract Response handle(Request request);
}
