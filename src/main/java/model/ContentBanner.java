/*
 * Gson-mapped banner with a title, text content, an int percentage value and an image link.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class ContentBanner {

	@SerializedName("id")
	public int id;

	@SerializedName("title")
	public String title;

	@SerializedName("content")
	public String content;

	@SerializedName("percentage")
	public int percentage;

	@SerializedName("imgLink")
	public String imgLink;

}
