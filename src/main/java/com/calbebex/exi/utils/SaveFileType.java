/*
 * Names kinds of locally saved data, such as the ADDRESS cache.
 */
package com.calbebex.exi.utils;

public enum SaveFileType {
	LOADINGIMG, ADDRESS, MESSAGE
}
