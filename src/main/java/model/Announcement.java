/*
 * Gson-mapped holder for an announcement's title, text content and image link.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Announcement {

	@SerializedName("title")
	public String title;

	@SerializedName("content")
	public String content;

	@SerializedName("imgLink")
	public String imgLink;

}
