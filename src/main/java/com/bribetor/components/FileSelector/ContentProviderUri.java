package com.bribetor.components.FileSelector;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件扫描所查询的媒体库地址
 */
public enum ContentProviderUri {

	IMAGES(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
	MOVIE(MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
	OTHER(MediaStore.Files.getContentUri("external"));

	private Uri uri;

	private ContentProviderUri(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}
}
