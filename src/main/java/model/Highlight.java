/*
 * Gson-mapped highlight on a media chapter with a type, a comment, a color number and a note.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Highlight {


	@SerializedName("id")
	public int id;
	@SerializedName("media")
	public Lookup media;
	@SerializedName("chapter")
	public Lookup chapter;
	@SerializedName("type")
	public String type;
	@SerializedName("comment")
	public String comment;
	@SerializedName("colorNum")
	public int colorNum;
	/**
	 * start and end carry no SerializedName, so Gson maps them under their field names.
	 */
	public int start;
	public int end;
	@SerializedName("add")
	public Note add;

	public int localId;
}
