/*
 * Gives models a Gson, built fresh on each call, that writes null fields as JSON null, and a
 * toString that serializes the object's runtime fields with it.
 */
package jp.co.elvirel.happymailapp.api.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SuperBaseModel {
    public Gson gson() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        return builder.create();
    }

    @Override
    public String toString() {
        return gson().toJson(this);
    }
}
