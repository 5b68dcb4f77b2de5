package model;

import ob.b_2;

public class Tag {
	@b_2("id")
	public int id;
	@b_2("title")
	public String title;
	@b_2("count")
	public int count;
}
