package model;

import ob.b_2;

public class ContentBanner {

	@b_2("id")
	public int id;

	@b_2("title")
	public String title;

	@b_2("content")
	public String content;

	@b_2("percentage")
	public int percentage;

	@b_2("imgLink")
	public String imgLink;

}
