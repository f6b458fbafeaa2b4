/*
 * Opens files by their path inside the apk's assets folder; the caller must close the returned
 * stream.
 */
package com.obvora.framework;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens files packed in the apk's assets.
 */
public class FileIO 
{
	final AssetManager assets;

	public FileIO(AssetManager assets)
	{
		this.assets = assets;
	}

	public InputStream readAsset(String fileName) throws IOException
	{
		return assets.open(fileName);
	}
}
