package com.tandong.sa.zUImageLoader.core.download;

import android.content.Context;

/**
 * Stand-in for the com.tandong.sa bundle's image downloader: hands on to
 * com.nostra13.universalimageloader 1.8.6.
 */
public class BaseImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

	public BaseImageDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}
}
