/*
 * Wraps Gson parsing so callers get one checked GsonParseException for bad or empty input.
 */
package com.galrario.struct.parserjson;

import com.google.gson.Gson;

public class GsonJsonParser {

	private static final Gson gson = new Gson();

	public static Object parseStringToObject(String json, Class<?> clazz) throws GsonParseException {
		try {
			Object result = gson.fromJson(json, clazz);
			// Gson returns null for empty input such as "". Malformed text like "{bad" or a
			// mismatched shape like "[1]" throws, and the catch below wraps it.
			if (result == null) {
				throw new GsonParseException("empty json");
			}
			return result;
		} catch (RuntimeException e) {
			throw new GsonParseException(e.getMessage());
		}
	}

	public static class GsonParseException extends Exception {
		public GsonParseException(String message) {
			super(message);
		}
	}
}
