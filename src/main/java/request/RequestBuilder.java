/*
 * Combines priority, headers, image-view loading and typed loading; calling headers() moves on to
 * a RequestCall.
 */
package request;

public interface RequestBuilder extends BaseBuilder<Object, RequestBuilder, Object, RequestCall>, ViewLoader, RequestFactory {
}
