/*
 * Gson-mapped product with an id, an sku string and an int price.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class ProductInfo {

    @SerializedName("id")
    public int id;

    @SerializedName("sku")
    public String sku;

    @SerializedName("price")
    public int price;

}
