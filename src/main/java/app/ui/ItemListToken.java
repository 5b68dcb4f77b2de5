package app.ui;

import java.util.ArrayList;

import model.Purchase;

/**
 * Empty subclass whose only content is its generic argument, ArrayList<Purchase>.
 */
public final class ItemListToken extends tb.a_2<ArrayList<Purchase>> {}
