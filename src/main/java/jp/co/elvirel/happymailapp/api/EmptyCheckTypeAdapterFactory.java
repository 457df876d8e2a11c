/*
 * Gson factory that handles ProfileEntity and its subclasses by first reading the JSON into a
 * tree. An empty object yields null, a non-empty object is parsed by the normal adapter, and any
 * other value is replaced by a parse of a fresh ProfileEntity's string form. Writing passes
 * straight to the normal adapter.
 */
package jp.co.elvirel.happymailapp.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import jp.co.elvirel.happymailapp.entity.ProfileEntity;

public class EmptyCheckTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        if (!ProfileEntity.class.isAssignableFrom(rawType)) {
            // Returning null makes Gson try the next factory for every other type.
            return null;
        }

        // getDelegateAdapter skips this factory, so the delegate cannot loop back into it.
        TypeAdapter<T> delegateTypeAdapter = gson.getDelegateAdapter(this, type);
        TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);

        // nullSafe turns a JSON null into a null result before read runs, so read never sees a
        // null token.
        return new EmptyCheckTypeAdapter<>(delegateTypeAdapter, jsonElementAdapter).nullSafe();
    }

    public static class EmptyCheckTypeAdapter<T> extends TypeAdapter<T> {

        private final TypeAdapter<T> delegate;
        private final TypeAdapter<JsonElement> elementAdapter;

        public EmptyCheckTypeAdapter(TypeAdapter<T> delegate, TypeAdapter<JsonElement> elementAdapter) {
            this.delegate = delegate;
            this.elementAdapter = elementAdapter;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            delegate.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            JsonElement tree = elementAdapter.read(in);
            if(tree.isJsonObject()) {
                JsonObject jsonObject = tree.getAsJsonObject();
                // The object {} gives null rather than an entity with default fields.
                if(jsonObject.entrySet().isEmpty()) {
                    return null;
                }
                return delegate.fromJsonTree(jsonObject);
            } else {
                // Any array, string or number is discarded. The entity is built from the text that
                // new ProfileEntity().toString() returns, so none of the input's content is used.
                return delegate.fromJson(new ProfileEntity().toString());
            }
        }
    }
}
