package model;

import ob.b_2;

public class ProductInfo {

    @b_2("id")
    public int id;

    @b_2("sku")
    public String sku;

    @b_2("price")
    public int price;

}
