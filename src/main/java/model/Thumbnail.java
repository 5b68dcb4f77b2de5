/*
 * Gson-mapped thumbnail holding an image link string with its width and height.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {

	@SerializedName("id")
	public int id;
	@SerializedName("imageLink")
	public String imageLink;
	@SerializedName("width")
	public int width;
	@SerializedName("height")
	public int height;
}
