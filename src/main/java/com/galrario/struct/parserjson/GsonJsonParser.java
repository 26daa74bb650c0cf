package com.galrario.struct.parserjson;

import com.google.gson.Gson;

public class GsonJsonParser {

	private static final Gson gson = new Gson();

	public static Object parseStringToObject(String json, Class<?> clazz) throws GosnParseException {
		try {
			Object result = gson.fromJson(json, clazz);
			if (result == null) {
				throw new GosnParseException("empty json");
			}
			return result;
		} catch (RuntimeException e) {
			throw new GosnParseException(e.getMessage());
		}
	}

	public static class GosnParseException extends Exception {
		public GosnParseException(String message) {
			super(message);
		}
	}
}
