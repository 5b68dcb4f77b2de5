/*
 * Gson-mapped bookmark tying a media and a chapter lookup to a second offset, a comment and an
 * attached note.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Bookmark {
	@SerializedName("id")
	public int id;
	@SerializedName("media")
	public Lookup media;
	@SerializedName("chapter")
	public Lookup chapter;
	@SerializedName("sec")
	public int sec;
	@SerializedName("comment")
	public String comment;
	/**
	 * Has no SerializedName, so Gson reads and writes it under its own field name.
	 */
	public int localId;
	@SerializedName("add")
	public Note add;
}
