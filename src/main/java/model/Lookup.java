/*
 * Gson-mapped id and text pair that Media uses for references such as author or genre.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Lookup {
	@SerializedName("id")
	public int id;
	@SerializedName("text")
	public String text;
}
