/*
 * Gson-mapped shop item with a link, a subscription flag, its media list, a size, an image link
 * and an explanation.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ShopItem {
	@SerializedName("id")
	public int id;
	@SerializedName("name")
	public String name;
	@SerializedName("link")
	public String link;
	/**
	 * A boxed Boolean, so it stays null rather than false when the key is absent.
	 */
	@SerializedName("hasSubscription")
	public Boolean hasSubscription;
	/**
	 * Starts as an empty list, which remains when the JSON has no medias key.
	 */
	@SerializedName("medias")
	public List<Media> medias = new ArrayList<Media>();

	@SerializedName("width")
	public int width;

	@SerializedName("height")
	public int height;

    @SerializedName("imgLink")
    public String imgLink;

	@SerializedName("explanation")
	public String explanation;


	/**
	 * Starts as an empty Lookup with id 0 and null text when the key is absent.
	 */
	@SerializedName("viewType")
	public Lookup viewType = new Lookup();
}
