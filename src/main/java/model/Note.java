package model;

import ob.b_2;

public class Note {
	@b_2("text")
	public String text;
	@b_2("ts")
	public int ts;
}
