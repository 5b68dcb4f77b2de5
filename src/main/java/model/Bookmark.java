package model;

import ob.b_2;

public class Bookmark {
	@b_2("id")
	public int id;
	@b_2("media")
	public Lookup media;
	@b_2("chapter")
	public Lookup chapter;
	@b_2("sec")
	public int sec;
	@b_2("comment")
	public String comment;
	public int localId;
	@b_2("add")
	public Note add;
}
