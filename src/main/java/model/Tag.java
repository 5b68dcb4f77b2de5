/*
 * Gson-mapped tag with an id, a title and an int count.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Tag {
	@SerializedName("id")
	public int id;
	@SerializedName("title")
	public String title;
	@SerializedName("count")
	public int count;
}
