package model;

import ob.b_2;

public class Highlight {


	@b_2("id")
	public int id;
	@b_2("media")
	public Lookup media;
	@b_2("chapter")
	public Lookup chapter;
	@b_2("type")
	public String type;
	@b_2("comment")
	public String comment;
	@b_2("colorNum")
	public int colorNum;
	public int start;
	public int end;
	@b_2("add")
	public Note add;

	public int localId;
}
