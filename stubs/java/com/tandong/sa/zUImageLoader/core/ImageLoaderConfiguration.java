/*
 * Each builder call goes straight to the universal image loader's builder, and build wraps the
 * result for ImageLoader.init to unwrap.
 */
package com.tandong.sa.zUImageLoader.core;

import android.content.Context;

import com.tandong.sa.zUImageLoader.cache.disc.naming.Md5FileNameGenerator;
import com.tandong.sa.zUImageLoader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.tandong.sa.zUImageLoader.core.assist.QueueProcessingType;
import com.tandong.sa.zUImageLoader.core.download.BaseImageDownloader;

/**
 * Stand-in for the com.tandong.sa bundle's loader configuration: hands each setting on to
 * com.nostra13.universalimageloader 1.8.6.
 */
public final class ImageLoaderConfiguration {

	final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

	private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

		public Builder(Context context) {
			builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		public Builder memoryCacheExtraOptions(int maxImageWidth, int maxImageHeight) {
			builder.memoryCacheExtraOptions(maxImageWidth, maxImageHeight);
			return this;
		}

		public Builder threadPoolSize(int threadPoolSize) {
			builder.threadPoolSize(threadPoolSize);
			return this;
		}

		public Builder threadPriority(int threadPriority) {
			builder.threadPriority(threadPriority);
			return this;
		}

		public Builder denyCacheImageMultipleSizesInMemory() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public Builder memoryCache(UsingFreqLimitedMemoryCache memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		public Builder memoryCacheSize(int memoryCacheSize) {
			builder.memoryCacheSize(memoryCacheSize);
			return this;
		}

		public Builder discCacheSize(int maxCacheSize) {
			builder.discCacheSize(maxCacheSize);
			return this;
		}

		public Builder discCacheFileNameGenerator(Md5FileNameGenerator fileNameGenerator) {
			builder.discCacheFileNameGenerator(fileNameGenerator);
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
			// Maps the enum by constant name, so valueOf throws IllegalArgumentException for a
			// name the library lacks.
			builder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType
					.valueOf(tasksProcessingType.name()));
			return this;
		}

		public Builder discCacheFileCount(int maxFileCount) {
			builder.discCacheFileCount(maxFileCount);
			return this;
		}

		public Builder defaultDisplayImageOptions(DisplayImageOptions defaultDisplayImageOptions) {
			builder.defaultDisplayImageOptions(defaultDisplayImageOptions.options);
			return this;
		}

		public Builder imageDownloader(BaseImageDownloader imageDownloader) {
			builder.imageDownloader(imageDownloader);
			return this;
		}

		public Builder writeDebugLogs() {
			builder.writeDebugLogs();
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(builder.build());
		}
	}
}
