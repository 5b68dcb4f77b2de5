/*
 * Gson-mapped support ticket with int status and sort values, a title and a message.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class SupportTicket {
	@SerializedName("id")
	public int id;
	@SerializedName("status")
	public int status;
	@SerializedName("title")
	public String title;
	@SerializedName("message")
	public String message;
	@SerializedName("sort")
	public int sort;
}
