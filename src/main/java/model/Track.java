package model;

import ob.b_2;

public class Track {

	@b_2("id")
	public int id;
	@b_2("content")
	public String content;
	@b_2("mediaId")
	public int mediaId;
	@b_2("title")
	public String title;
	@b_2("isDemo")
	public boolean isDemo;
}
