package request;

import future.RequestResult;
import json.JsonObject;
import type.token.TypeCapture;

/**
 * Starts a load, either decoded to the captured type or as a raw JsonObject.
 */
public interface RequestFactory {
    <T> RequestResult<T> load(TypeCapture<T> type);
    RequestResult<JsonObject> loadObject();
}
