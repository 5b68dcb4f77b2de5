/*
 * Gson-mapped image with its size and title; getImageLink returns the stored link cleaned of
 * backslashes.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Image {
	@SerializedName("id")
	public int id;

	@SerializedName("img")
	public String img;

	@SerializedName("width")
	public int width;

	@SerializedName("height")
	public int height;

	@SerializedName("title")
	public String title;

	/**
	 * replaceAll takes a regex, so the four-backslash literal matches one literal backslash; for
	 * example a\/b becomes a/b, and a null img stays null.
	 */
	public String getImageLink() {
		// strip backslashes from the link
		return img == null ? null : img.replaceAll("\\\\", "");
	}


}
