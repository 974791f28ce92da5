package com.tandong.sa.zUImageLoader.core.assist;

/**
 * Stand-in for the com.tandong.sa bundle's task order: the names of
 * com.nostra13.universalimageloader's QueueProcessingType.
 */
public enum QueueProcessingType {
	FIFO, LIFO
}
