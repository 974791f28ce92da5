/*
 * Application subclass that initializes the ImageLoader singleton in onCreate, so the loader is
 * configured before any activity uses it.
 */
package com.driver.utils;

import android.app.Application;

import com.tandong.sa.zUImageLoader.cache.disc.naming.Md5FileNameGenerator;
import com.tandong.sa.zUImageLoader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.ImageLoaderConfiguration;
import com.tandong.sa.zUImageLoader.core.assist.QueueProcessingType;
import com.tandong.sa.zUImageLoader.core.download.BaseImageDownloader;

/**
 * 全局的application
 * 
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Settingimage();
	}

	/**
	 * 图片存储
	 */
	private void Settingimage() {

		// The memory cache is limited to 2 * 1024 * 1024 = 2,097,152 bytes, with decoded images
		// capped at 480x800. The disc cache allows 50 MiB across at most 100 MD5-named files.
		// Downloads run on three below-normal-priority threads, newest request first, with a 5 s
		// connect timeout and a 30 s read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100) // 缓存的文件数量
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this.getApplicationContext(), 5 * 1000, 30 * 1000))
				.writeDebugLogs()
				.build();
		
		ImageLoader.getInstance().init(config);
	}

}
