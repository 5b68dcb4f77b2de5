package model;

import ob.b_2;

public class Announcement {

	@b_2("title")
	public String title;

	@b_2("content")
	public String content;

	@b_2("imgLink")
	public String imgLink;

}
