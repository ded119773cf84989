/*
 * Stage after headers(), which can set more headers, load into a view or load typed data.
 */
package request;

public interface RequestCall extends HeaderBuilder<RequestCall>, ViewLoader, RequestFactory {
}
