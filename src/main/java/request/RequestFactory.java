/*
 * Starts a load that returns an Ion ResponseFuture, typed either through a TypeCapture or as a
 * Gson JsonObject.
 */
package request;

import com.google.gson.JsonObject;
import com.koushikdutta.ion.future.ResponseFuture;
import type.token.TypeCapture;

public interface RequestFactory {
    <T> ResponseFuture<T> load(TypeCapture<T> type);
    ResponseFuture<JsonObject> loadObject();
}
