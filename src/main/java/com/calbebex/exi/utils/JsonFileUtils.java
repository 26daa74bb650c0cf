/*
 * Caches JSON text in one file per SaveFileType. The file is named after the lower-cased enum name
 * under ProjectApplication.CACHE_DIR; for example, MESSAGE becomes message.json. Reading returns
 * an empty string when the file is missing or empty, and saving overwrites the whole file.
 */
package com.calbebex.exi.utils;

import com.galrario.struct.ProjectApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * JSON 文本缓存，每种类型一个文件
 */
public class JsonFileUtils {

	private static File file(SaveFileType type) {
		return new File(ProjectApplication.CACHE_DIR, type.name().toLowerCase() + ".json");
	}

	public static String readJsonData(SaveFileType type) {
		// The \A delimiter makes the whole file a single token. A missing file throws
		// FileNotFoundException, an IOException, and so also yields "".
		try (Scanner in = new Scanner(file(type), "UTF-8").useDelimiter("\\A")) {
			return in.hasNext() ? in.next() : "";
		} catch (IOException e) {
			return "";
		}
	}

	public static void saveJsonData(SaveFileType type, String json) {
		File file = file(type);
		// Creates the cache directory if needed, so the first save works on a fresh install.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
