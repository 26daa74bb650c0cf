package com.calbebex.exi.utils;

import com.galrario.struct.ProjectApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * JSON 文本缓存，每种类型一个文件
 */
public class JsonFileUtls {

	private static File file(SaveFileType type) {
		return new File(ProjectApplication.CACHE_DIR, type.name().toLowerCase() + ".json");
	}

	public static String readJsonData(SaveFileType type) {
		try {
			return new String(Files.readAllBytes(file(type).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	public static void saveJsonData(SaveFileType type, String json) {
		File file = file(type);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
