package model;

import ob.b_2;

public class Lookup {
	@b_2("id")
	public int id;
	@b_2("text")
	public String text;
}
