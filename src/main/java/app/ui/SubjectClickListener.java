/*
 * Click handler for the goal screen whose stored index picks the action. Indexes 0 to 3 call
 * GoalFragment.selectGoal with values 1 to 4, one higher than the index. Any other index saves the
 * fragment's selectedTime as the goal's total time and closes the screen.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SubjectClickListener implements View.OnClickListener {
    public final GoalFragment fragment;
    public final int index;

    private void selectFirstGoal() {
        GoalFragment fragment2 = this.fragment;
        // Null check on the captured fragment before it is used.
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        fragment2.selectGoal(1);
    }

    private void selectSecondGoal() {
        GoalFragment fragment2 = this.fragment;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        fragment2.selectGoal(2);
    }

    private void selectThirdGoal() {
        GoalFragment fragment2 = this.fragment;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        fragment2.selectGoal(3);
    }

    private void selectFourthGoal() {
        GoalFragment fragment2 = this.fragment;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        fragment2.selectGoal(4);
    }

    public SubjectClickListener(GoalFragment fragment, int i) {
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Example: index 2 leads to selectGoal(3).
        switch (this.index) {
            case 0:
                selectFirstGoal();
                return;
            case 1:
                selectSecondGoal();
                return;
            case 2:
                selectThirdGoal();
                return;
            case 3:
                selectFourthGoal();
                return;
            default:
                // Reached for any index outside 0 to 3, including negative ones.
                GoalFragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                fragment2.commonData.GI.goalData.setTotalTime(fragment2.selectedTime);
                // The time is stored before the fragment is popped, so the saved value is in place
                // when the screen closes.
                fragment2.commonData.activity.popFragment();
                return;
        }
    }
}
