/*
 * Base for converters between a type T and JSON streams; subclasses implement write and read.
 * nullSafe wraps an adapter so that JSON null and Java null map to each other in both directions.
 * toJsonTree runs write into a JsonTreeWriter to build an in-memory JsonElement instead of text.
 */
package json;

import java.io.IOException;

import stream.JsonReader;
import stream.JsonToken;
import stream.JsonWriter;
import tree.JsonTreeWriter;

public abstract class TypeAdapter<T> {
    public abstract void write(JsonWriter out, T value);
    public abstract T read(JsonReader in);
    public final TypeAdapter<T> nullSafe() {
        return new TypeAdapter<T>() {
            @Override public void write(JsonWriter out, T value) {
                if (value == null) {
                    out.nullValue();
                } else {
                    TypeAdapter.this.write(out, value);
                }
            }
            // On a JSON null token, skipValue consumes it before returning, so the reader moves
            // past the null and the wrapped read never sees it.
            @Override public T read(JsonReader reader) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    return null;
                }
                return TypeAdapter.this.read(reader);
            }
        };
    }

    public final JsonElement toJsonTree(T value) {
        try {
            // never runs; lets the IOException handler below compile
            if (false) {
                throw (IOException) null;
            }
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            write(jsonWriter, value);
            return jsonWriter.get();
        } catch (IOException e) {
            // Rethrows any IOException from writing as the unchecked JsonIOException.
            throw new JsonIOException(e);
        }
    }
}
