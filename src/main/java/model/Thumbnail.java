package model;

import ob.b_2;

public class Thumbnail {

	@b_2("id")
	public int id;
	@b_2("imageLink")
	public String imageLink;
	@b_2("width")
	public int width;
	@b_2("height")
	public int height;
}
