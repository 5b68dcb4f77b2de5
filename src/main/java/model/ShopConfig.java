/*
 * Groups a version, the shop items and the label images; none of its fields carry SerializedName.
 */
package model;

import java.util.List;

public class ShopConfig {

	public Version version;
	public List<ShopItem> shopItems;
	public List<Image> labels;

}
