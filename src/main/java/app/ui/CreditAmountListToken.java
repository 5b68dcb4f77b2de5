/*
 * A Gson type token that describes an ArrayList of ProductInfo.
 */
package app.ui;

import java.util.ArrayList;

import model.ProductInfo;

public final class CreditAmountListToken extends com.google.gson.reflect.TypeToken<ArrayList<ProductInfo>> {
}
