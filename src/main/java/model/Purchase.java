/*
 * Gson-mapped purchase record; price and currency arrive as strings, and rawPrice holds a float
 * amount.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Purchase {
	@SerializedName("id")
	public int id;
	@SerializedName("date")
	public String date;
	@SerializedName("price")
	public String price;
	@SerializedName("currency")
	public String currency;
	@SerializedName("rawPrice")
	public float rawPrice;
	@SerializedName("userId")
	public int userId;
	@SerializedName("ts")
	public long ts;
}
