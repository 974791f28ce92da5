package com.tandong.sa.zUImageLoader.cache.memory.impl;

/**
 * Stand-in for the com.tandong.sa bundle's memory cache: hands on to
 * com.nostra13.universalimageloader 1.8.6.
 */
public class UsingFreqLimitedMemoryCache extends com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache {

	public UsingFreqLimitedMemoryCache(int sizeLimit) {
		super(sizeLimit);
	}
}
