/*
 * Pairs one picture address with the view that should show it, both fixed at construction, so a
 * loader can carry them together.
 */
package com.fenvidor.network.ui.image.cache;

import android.widget.ImageView;

/**
 * 待加载的图片：地址和显示它的视图。
 */
public class PictureEntity {
	private final String url;
	private final ImageView imageView;

	public PictureEntity(String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
	}

	public String getUrl() {
		return url;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
