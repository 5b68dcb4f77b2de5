/*
 * Shows four goal options and a save button, highlights the option that matches the stored goal,
 * and keeps the texts in the current language. onCreateView inflates the layout and wires the
 * click listeners once, caching the view. refreshContent then reapplies the localized texts and
 * calls selectGoal, which records the chosen time in selectedTime and recolors the option labels.
 * Both refreshContent and selectGoal read commonData and the bound views, so they need the view to
 * be inflated first.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.language.TextKey;
import ir.selsavio.app.R;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.Title;
import androidx.core.content.ContextCompat;

public final class GoalFragment extends BaseFragment {
    /**
     * Option n (1 to 4) stands for goalTimes[n-1]; refreshContent matches the stored total time
     * against these values.
     */
    public final int[] goalTimes = {900, 1800, 3600, 7200};
    /**
     * Time of the currently highlighted option, set only by selectGoal; it stays 0 until
     * selectGoal first runs.
     */
    public int selectedTime;

    public Title titleView;
    public TextView infoText1;
    public TextView infoText2;

    public TextView goal1Text;
    public TextView goal2Text;
    public TextView goal3Text;
    public TextView goal4Text;
    public TextView minute1Text;
    public TextView minute2Text;
    public TextView minute3Text;
    public TextView minute4Text;
    public TextView comment1Text;
    public TextView comment2Text;
    public SButton saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view lookup happen only on the first call; later calls reuse the cached
        // view, so the listeners are not attached a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_goal, container, false);
            init();
            View v = view;
            View temp;
            temp = v.findViewById(R.id.tTitle);
            titleView = (Title) temp;
            temp = v.findViewById(R.id.tvInfo1);
            infoText1 = (TextView) temp;
            temp = v.findViewById(R.id.tvInfo2);
            infoText2 = (TextView) temp;
            temp = v.findViewById(R.id.llGoal1);
            ((LinearLayout) temp).setOnClickListener(new SubjectClickListener(this, 0));
            temp = v.findViewById(R.id.llGoal2);
            ((LinearLayout) temp).setOnClickListener(new SubjectClickListener(this, 1));
            temp = v.findViewById(R.id.llGoal3);
            ((LinearLayout) temp).setOnClickListener(new SubjectClickListener(this, 2));
            temp = v.findViewById(R.id.llGoal4);
            ((LinearLayout) temp).setOnClickListener(new SubjectClickListener(this, 3));
            temp = v.findViewById(R.id.tvGoal1);
            goal1Text = (TextView) temp;
            temp = v.findViewById(R.id.tvGoal2);
            goal2Text = (TextView) temp;
            temp = v.findViewById(R.id.tvGoal3);
            goal3Text = (TextView) temp;
            temp = v.findViewById(R.id.tvGoal4);
            goal4Text = (TextView) temp;
            temp = v.findViewById(R.id.tvMinute1);
            minute1Text = (TextView) temp;
            temp = v.findViewById(R.id.tvMinute2);
            minute2Text = (TextView) temp;
            temp = v.findViewById(R.id.tvMinute3);
            minute3Text = (TextView) temp;
            temp = v.findViewById(R.id.tvMinute4);
            minute4Text = (TextView) temp;
            temp = v.findViewById(R.id.tvComment1);
            comment1Text = (TextView) temp;
            temp = v.findViewById(R.id.tvComment2);
            comment2Text = (TextView) temp;
            temp = v.findViewById(R.id.sbSave);
            saveButton = (SButton) temp;
            saveButton.setOnClickListener(new SubjectClickListener(this, 4));
        }
        // Runs on every creation so the texts follow the current commonData.lang.
        refreshContent();
        return view;
    }

    @Override
    public void onBack() {
        // Back navigation is handed to the activity's fragment stack.
        commonData.activity.popFragment();
    }

    @Override
    public void refreshContent() {
        // Guards against calls made before onCreateView has inflated the view, when the bound
        // fields are still null.
        if (view == null) return;
        TitleUtils.setTitleFromLang(commonData.lang, TextKey.sGoal, "D.lang.get(Key.sGoal)", titleView);
        infoText1.setText(commonData.lang.get(TextKey.goalInfo1));
        infoText2.setText(commonData.lang.get(TextKey.goalInfo2));

        minute1Text.setText(commonData.lang.get(TextKey.minute));
        minute2Text.setText(commonData.lang.get(TextKey.minute));
        minute3Text.setText(commonData.lang.get(TextKey.minute));
        minute4Text.setText(commonData.lang.get(TextKey.minute));
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.setGoal, "D.lang.get(Key.setGoal)", saveButton);
        // Select the option matching the saved goal; without a saved goal the second option is selected
        if (commonData.GI.goalData.getTotalTime() == 0 || commonData.GI.goalData.getTotalTime() != goalTimes[0]) {
            if (commonData.GI.goalData.getTotalTime() == goalTimes[2]) {
                selectGoal(3);
                return;
            } else if (commonData.GI.goalData.getTotalTime() == goalTimes[3]) {
                selectGoal(4);
                return;
            } else {
                if (commonData.GI.goalData.getTotalTime() == 0 || commonData.GI.goalData.getTotalTime() == goalTimes[1]) {
                    selectGoal(2);
                }
                return;
            }
        }
        selectGoal(1);
    }

    public final void selectGoal(int num) {
        // num is 1-based, so a value outside 1 to 4 throws ArrayIndexOutOfBoundsException before
        // any color changes; for example, num 3 sets selectedTime to 3600.
        selectedTime = goalTimes[num - 1];
        // All eight labels are first reset to theme2, so only the chosen goal and minute pair ends
        // up in theme3, whatever was highlighted before.
        goal1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme2));
        goal2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme2));
        goal3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme2));
        goal4Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme2));
        minute1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme2));
        minute2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme2));
        minute3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme2));
        minute4Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme2));
        switch (num) {
            case 1:
                goal1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme3));
                minute1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme3));
                // Each case fills both comment views from goalComment1_1 and goalComment2_1 in the
                // current language.
                comment1Text.setText(commonData.lang.get(TextKey.goalComment1_1));
                comment2Text.setText(commonData.lang.get(TextKey.goalComment2_1));
                break;
            case 2:
                goal2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme3));
                minute2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme3));
                comment1Text.setText(commonData.lang.get(TextKey.goalComment1_1));
                comment2Text.setText(commonData.lang.get(TextKey.goalComment2_1));
                break;
            case 3:
                goal3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme3));
                minute3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme3));
                comment1Text.setText(commonData.lang.get(TextKey.goalComment1_1));
                comment2Text.setText(commonData.lang.get(TextKey.goalComment2_1));
                break;
            case 4:
                goal4Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme3));
                minute4Text.setTextColor(ContextCompat.getColor(getContext(), R.color.theme3));
                comment1Text.setText(commonData.lang.get(TextKey.goalComment1_1));
                comment2Text.setText(commonData.lang.get(TextKey.goalComment2_1));
                break;
        }
    }

    @Override
    public void onViewReady() {

    }
}
