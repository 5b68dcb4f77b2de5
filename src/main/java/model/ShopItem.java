package model;

import java.util.ArrayList;
import java.util.List;

import ob.b_2;

public class ShopItem {
	@b_2("id")
	public int id;
	@b_2("name")
	public String name;
	@b_2("link")
	public String link;
	@b_2("hasSubscription")
	public Boolean hasSubscription;
	@b_2("medias")
	public List<Media> medias = new ArrayList<Media>();

	@b_2("width")
	public int width;

	@b_2("height")
	public int height;

    @b_2("imgLink")
    public String imgLink;

	@b_2("explanation")
	public String explanation;


	@b_2("viewType")
	public Lookup viewType = new Lookup();
}
