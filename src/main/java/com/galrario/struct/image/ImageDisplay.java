/*
 * Shows the placeholder at once, then lets the shared application ImageLoader replace it when the
 * image arrives.
 */
package com.galrario.struct.image;

import android.widget.ImageView;

import com.galrario.struct.ProjectApplication;

public class ImageDisplay {

	public static void display(ImageView view, String url, String cacheDir, int defaultResId) {
		view.setImageResource(defaultResId);
		ProjectApplication.imageLoader.load(view, url, cacheDir);
	}
}
