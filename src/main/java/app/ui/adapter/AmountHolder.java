/*
 * Pairs a ProductInfo with an enabled flag; the constructor throws if amount is null, and both
 * fields stay public and mutable afterwards.
 */
package app.ui.adapter;

import kotlin.jvm.internal.Intrinsics;
import model.ProductInfo;

public final class AmountHolder {
	public ProductInfo amount;
	public boolean enabled;

	public AmountHolder(ProductInfo amount, boolean enabled) {
		Intrinsics.checkNotNullParameter(amount, "amount");
		this.amount = amount;
		this.enabled = enabled;
	}
}
