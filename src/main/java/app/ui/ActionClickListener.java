/*
 * Click handler tied to a subscription detail fragment. On click it reaches the main activity
 * through the fragment's shared commonData and pushes the subscription fragment held by the
 * activity's fragment stack. The kind given at construction selects the switch branch.
 */
package app.ui;

import android.view.View;

import ir.selsavio.app.activities.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;

    public final SubscriptionDetailFragment owner;

    @Override
    public final void onClick(View view) {
        switch(kind) {
        case 0: {
            MainActivity activity = owner.commonData.activity;
            activity.pushFragment(activity.getFragmentStack().subscriptionFragment);
            break;
        }
        default: {
            MainActivity activity = owner.commonData.activity;
            activity.pushFragment(activity.getFragmentStack().subscriptionFragment);
            break;
        }
        }
    }

    public ActionClickListener(SubscriptionDetailFragment owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }
}
