package com.jallatix.banner;

/**
 * One page of a product's picture banner: type 1 a video (path its cover picture, videoUrl the
 * video), 2 a picture at path; spec marks the pictures of a specification (taken out again when
 * the specification pictures are closed).
 */
public class BannerListBean {

	private int type;
	private String path;
	private String videoUrl;
	private boolean spec;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public boolean isSpec() {
		return spec;
	}

	public void setSpec(boolean spec) {
		this.spec = spec;
	}
}
