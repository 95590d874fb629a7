package com.bribetor.androidnma.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片预览项：图片id、地址，以及预览页是否显示底部删除栏
 */
public class ImagePriviewBean implements Parcelable {

	private String imageId;
	private String imageUrl;
	private boolean showBottom;

	public ImagePriviewBean() {
	}

	private ImagePriviewBean(Parcel in) {
		imageId = in.readString();
		imageUrl = in.readString();
		showBottom = in.readInt() == 1;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isShowBottom() {
		return showBottom;
	}

	public void setShowBottom(boolean showBottom) {
		this.showBottom = showBottom;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageId);
		dest.writeString(imageUrl);
		dest.writeInt(showBottom ? 1 : 0);
	}

	public static final Creator<ImagePriviewBean> CREATOR = new Creator<ImagePriviewBean>() {
		@Override
		public ImagePriviewBean createFromParcel(Parcel in) {
			return new ImagePriviewBean(in);
		}

		@Override
		public ImagePriviewBean[] newArray(int size) {
			return new ImagePriviewBean[size];
		}
	};
}
