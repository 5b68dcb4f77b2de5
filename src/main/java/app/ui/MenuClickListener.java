/*
 * Click handler tied to an order fragment that pushes a fragment from the main activity's stack,
 * chosen by the kind given at construction.
 */
package app.ui;

import android.view.View;

import ir.selsavio.app.activities.MainActivity;

/**
 * Kind 0 opens login and any other kind opens the shop.
 */
public final class MenuClickListener implements View.OnClickListener {
        public final int kind;

        public final OrderFragment owner;

        @Override
        public final void onClick(View view) {
            switch(kind) {
            // Kind 0 first drops the mode entry from the shared message bundle, then pushes the
            // register fragment.
            case 0: {
                owner.commonData.msgBundle.remove("mode");
                MainActivity activity = owner.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().registerFragment);
                break;
            }
            // Every other kind pushes the home fragment and leaves the bundle untouched.
            default: {
                MainActivity activity = owner.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().home);
                break;
            }
            }
        }

        public MenuClickListener(OrderFragment owner, int kind) {
            super();
            this.kind = kind;
            this.owner = owner;
        }
    }
