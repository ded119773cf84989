/*
 * Adds or removes one header by name and returns B for chaining.
 */
package request;

public interface HeaderEditor<B> {
    B add(String name, String value);

    B remove(String name);
}
