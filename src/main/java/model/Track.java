/*
 * Gson-mapped track of a media, holding its text content, its title and a demo flag.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Track {

	@SerializedName("id")
	public int id;
	@SerializedName("content")
	public String content;
	@SerializedName("mediaId")
	public int mediaId;
	@SerializedName("title")
	public String title;
	@SerializedName("isDemo")
	public boolean isDemo;
}
