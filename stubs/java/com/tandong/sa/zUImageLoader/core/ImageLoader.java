/*
 * Passes init and displayImage on to the universal loader's singleton.
 */
package com.tandong.sa.zUImageLoader.core;

import android.widget.ImageView;

/**
 * Stand-in for the com.tandong.sa bundle's image loader: hands on to
 * com.nostra13.universalimageloader 1.8.6.
 */
public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void init(ImageLoaderConfiguration configuration) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration.configuration);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options.options);
	}
}
