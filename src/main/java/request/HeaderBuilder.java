/*
 * Sets request headers from a name-to-values map and returns U for chaining.
 */
package request;

import java.util.List;
import java.util.Map;

public interface HeaderBuilder<U extends HeaderBuilder> {
    U headers(Map<String, List<String>> headers);
}
