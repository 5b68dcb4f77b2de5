/*
 * Builds a screen listing five sample achievement entries in a vertical RecyclerView. onCreateView
 * inflates the layout only on the first call, stores it in the inherited view field and binds the
 * list widget. Every call then runs refreshContent, which rebuilds the sample list and installs a
 * new adapter and layout manager. onBack pops this fragment off the activity's fragment stack.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.AchievementAdapter;
import app.ui.adapter.ParentFragment;
import ir.selsavio.app.R;
import ir.selsavio.app.views.Title;
import model.ContentBanner;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class AchievementFragment extends BaseFragment {

    public RecyclerView rvAchievement;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The layout is inflated and bound only once. Later calls reuse the stored view, so
        // rvAchievement keeps the binding from the first call.
        if (view == null) {
            view = inflater.inflate(ir.selsavio.app.R.layout.fragment_achievement, container, false);
            init();

            View view = this.view;
            Intrinsics.checkNotNull(view);

            View view2 = view.findViewById(R.id.tTitle);
            Intrinsics.checkNotNullExpressionValue(view2, "v.findViewById(R.id.tTitle)");
            Title title = (Title) view2;

            View view3 = view.findViewById(R.id.rvAchievement);
            Intrinsics.checkNotNullExpressionValue(view3, "v.findViewById(R.id.rvAchievement)");
            this.rvAchievement = (RecyclerView) view3;
        }
        refreshContent();
        return view;
    }

    @Override
    public void onBack() {
        commonData.activity.popFragment();
    }


    @Override
    public void refreshContent() {
        View view = this.view;
        // Returns early if called before onCreateView has inflated the view.
        if (view == null) {
            return;
        }
        ArrayList<ParentFragment> list = new ArrayList<>();
        // The loop adds items for i = 1 through 5. After item 5, i2 is 6 and the loop breaks. The
        // percentage is i × 10, so the items get 10, 20, 30, 40 and 50.
        int i = 1;
        while (true) {
            int i2 = i + 1;
            ContentBanner contentBanner = new ContentBanner();
            contentBanner.title = Intrinsics.stringPlus("عنوان ", i);
            contentBanner.content = Intrinsics.stringPlus("محتوای ", i);
            contentBanner.percentage = i * 10;
            list.add(new ParentFragment(contentBanner));
            if (i2 > 5) {
                break;
            } else {
                i = i2;
            }
        }

        AchievementAdapter adapter = new AchievementAdapter(list);
        RecyclerView recyclerView = this.rvAchievement;
        // Throws if the view exists but rvAchievement was never bound.
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvAchievement");
            throw null;
        }
        recyclerView.setAdapter(adapter);

        // A new layout manager is created on each refresh along with the new adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView2 = this.rvAchievement;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvAchievement");
            throw null;
        }
        recyclerView2.setLayoutManager(layoutManager);
    }

    @Override
    public void onViewReady() {
    }
}
