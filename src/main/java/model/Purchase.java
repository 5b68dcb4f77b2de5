package model;

import ob.b_2;

public class Purchase {
	@b_2("id")
	public int id;
	@b_2("date")
	public String date;
	@b_2("price")
	public String price;
	@b_2("currency")
	public String currency;
	@b_2("rawPrice")
	public float rawPrice;
	@b_2("userId")
	public int userId;
	@b_2("ts")
	public long ts;
}
