package com.tandong.sa.zUImageLoader.cache.disc.naming;

/**
 * Stand-in for the com.tandong.sa bundle's cache file names: hands on to
 * com.nostra13.universalimageloader 1.8.6.
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
