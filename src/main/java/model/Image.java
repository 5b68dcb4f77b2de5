package model;

import ob.b_2;

public class Image {
	@b_2("id")
	public int id;

	@b_2("img")
	public String img;

	@b_2("width")
	public int width;

	@b_2("height")
	public int height;

	@b_2("title")
	public String title;

	public String getImageLink() {
		// strip backslashes from the link
		return img == null ? null : img.replaceAll("\\\\", "");
	}


}
