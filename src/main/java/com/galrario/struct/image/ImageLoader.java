/*
 * Downloads each URL once into a cache file, decodes it on a worker thread and sets the result on
 * the main thread.
 */
package com.galrario.struct.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 后台下载图片到缓存目录（下次直接使用缓存文件），再显示
 */
public class ImageLoader {

	private final Handler main = new Handler(Looper.getMainLooper());

	public void load(final ImageView view, final String url, String cacheDir) {
		// The file name is the URL's hash in hex, so the same URL maps to the same file on every
		// call.
		final File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
		// The tag records the latest URL requested for this view. A result for an older URL is
		// dropped by the main-thread check.
		view.setTag(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0; ) {
							out.write(buf, 0, n);
						}
					} catch (Exception e) {
						// A failed download deletes the partial file, so the next call retries
						// instead of reading it.
						file.delete();
						return;
					}
				}
				final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				main.post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap, from a file that cannot be decoded, leaves the
						// placeholder in place.
						if (bitmap != null && url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}
}
