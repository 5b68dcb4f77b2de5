/*
 * One click listener class serves several buttons of a ShopFragment message dialog, and the action
 * number fixed at construction picks the behaviour. Actions 0 and 1 open the store and then
 * dismiss the fragment's message dialog, while every other action only dismisses it. The fragment
 * is held by reference, so the dialog that gets dismissed is whatever getMsgDialog returns at
 * click time.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final ShopFragment fragment;

    public DialogClickListener(ShopFragment shopFragment, int i) {
        this.action = i;
        this.fragment = shopFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Action 4 and the default branch, which covers every value above 4 and every negative
        // value, also reject a null clicked view with a NullPointerException before dismissing.
        switch (this.action) {
            case 0: {
                ShopFragment shopFragment = this.fragment;
                Intrinsics.checkNotNullParameter(shopFragment, "this$0");
                // openStore runs before dismiss, so the dialog is still showing while the store is
                // being opened.
                shopFragment.openStore();
                shopFragment.getMsgDialog().dismiss();
                return;
            }
            case 1: {
                ShopFragment shopFragment = this.fragment;
                Intrinsics.checkNotNullParameter(shopFragment, "this$0");
                shopFragment.openStore();
                shopFragment.getMsgDialog().dismiss();
                return;
            }
            case 2: {
                BaseFragment baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                baseFragment.getMsgDialog().dismiss();
                return;
            }
            case 3: {
                BaseFragment baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                baseFragment.getMsgDialog().dismiss();
                return;
            }
            case 4: {
                BaseFragment baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "v");
                baseFragment.getMsgDialog().dismiss();
                return;
            }
            default: {
                BaseFragment baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "v");
                baseFragment.getMsgDialog().dismiss();
                return;
            }
        }
    }
}
