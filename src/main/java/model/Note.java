/*
 * Gson-mapped note: its text and an int ts value.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Note {
	@SerializedName("text")
	public String text;
	@SerializedName("ts")
	public int ts;
}
