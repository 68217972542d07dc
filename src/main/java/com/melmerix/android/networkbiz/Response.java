/*
 * Gson maps backend answers onto this envelope and back: parse reads a JSON string, and toJson and
 * toString write one. Absent fields keep Java defaults, so a missing code reads as 0.
 */
package com.melmerix.android.networkbiz;

import androidx.annotation.Keep;

import com.google.gson.JsonSyntaxException;
import com.melmerix.android.network.GsonProvider;
import com.melmerix.android.networkbiz.event.EventCodes;

/**
 * The envelope of every backend answer: {code, message, data, validation}.
 */
@Keep
public class Response<T> {

    private int code;
    private String message;
    private T data;
    private Validation validation;

    public static Response<?> parse(String json) throws JsonSyntaxException {
        // With the raw Response class, data has no concrete type argument, so Gson fills it with
        // its generic maps, lists or primitives.
        Response<?> response = GsonProvider.INSTANCE.getGson().fromJson(json, Response.class);
        // Gson returns null for empty input, which becomes a syntax error here instead of a null
        // result.
        if (response == null) {
            throw new JsonSyntaxException("empty answer");
        }
        return response;
    }

    public String toJson() {
        return GsonProvider.INSTANCE.getGson().toJson(this);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public Validation getValidation() {
        return validation;
    }

    public boolean isSuccess() {
        return code == EventCodes.CodeSupplier.NO_ERROR;
    }

    public boolean isValidationSuccess() {
        // Any validation block present counts as failed, whatever its type.
        return validation == null;
    }

    @Override
    public String toString() {
        return toJson();
    }
}
