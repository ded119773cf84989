/*
 * Captures a generic type at runtime, either from a subclass's type argument through the protected
 * constructor or from a given Type through of and ofType. Both paths canonicalize the type with
 * Gson's internal helpers, derive its raw class and cache its hash code. Equality, hashing and
 * toString all work on that canonical type alone.
 */
package type.token;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

public class TypeCapture<T> {
    final Type type;

    final Class<? super T> rawType;

    /**
     * Computed once at construction; type is final, so the cached value stays valid.
     */
    final int hash;

    protected TypeCapture() {
        this.type = resolveSuperclassType( getClass() );
        this.rawType = (Class<? super T>) $Gson$Types.getRawType( this.type );
        this.hash = this.type.hashCode();
    }

    public static <T> TypeCapture<T> of( Class<T> type) {
        return new TypeCapture<T>( type );
    }

    public static TypeCapture<?> ofType( Type type) {
        return new TypeCapture( type );
    }

    /**
     * Reads type argument 0 of the immediate generic superclass; a subclass written without a type
     * argument has a plain Class there and is rejected.
     */
    static Type resolveSuperclassType( Class<?> subclazz) {
        final Type superclassType = subclazz.getGenericSuperclass();

        if (superclassType instanceof Class)
            throw new RuntimeException( "Missing type parameter." );

        return $Gson$Types.canonicalize( ((ParameterizedType) superclassType).getActualTypeArguments()[0] );
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals( Object other) {
        // Compares types structurally rather than by identity, so two separately built captures of
        // List<String> are equal.
        return other instanceof TypeCapture && $Gson$Types.equals( this.type, ((TypeCapture) other).type );
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString( this.type );
    }

    TypeCapture( Type type) {
        // A null type is rejected before it is canonicalized.
        this.type = $Gson$Types.canonicalize( $Gson$Preconditions.checkNotNull( type ) );
        this.rawType = (Class<? super T>) $Gson$Types.getRawType( this.type );
        this.hash = this.type.hashCode();
    }
}
