package com.nostra13.universalimageloader.cache.disc.impl;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Shim over universal-image-loader 1.9.5: gives the app the class name UnlimitedDiscCache with
 * the constructors it calls, (File) and (File, FileNameGenerator), which 1.9.5 no longer has, and
 * hands on to 1.9.5's UnlimitedDiskCache (no reserve directory). Being a DiskCache, it is what
 * ImageLoaderConfiguration.Builder.discCache(DiskCache) takes. Not part of the library.
 */
public class UnlimitedDiscCache extends UnlimitedDiskCache {

	public UnlimitedDiscCache(File cacheDir) {
		super(cacheDir);
	}

	public UnlimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator) {
		super(cacheDir, null, fileNameGenerator);
	}
}
