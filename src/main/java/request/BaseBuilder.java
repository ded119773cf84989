/*
 * setPriority returns R, the builder's own type, so calls can chain.
 */
package request;

public interface BaseBuilder<F, R extends BaseBuilder, M, U extends HeaderBuilder> extends HeaderBuilder<U> {
    R setPriority(int priority);
}
