/*
 * Screen with a horizontal list and a volume bar that has step-down and step-up buttons.
 * onCreateView inflates and wires the layout only while the inherited view is null, then always
 * calls refreshContent. refreshContent rebuilds the list and hides the activity's player state.
 * onBack shows the player state again, syncs bookmarks and pops the fragment.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BackMusicAdapter;
import app.ui.adapter.IntegerHolder;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.ArrayList;

public final class BackMusicFragment extends BaseFragment {
    public static final int INITIAL_MODE;
    public RecyclerView musicList;
    public AppCompatSeekBar volumeBar;
    public ArrayList<IntegerHolder> items;
    public BackMusicAdapter adapter;
    public LinearLayout musicLayout;
    /**
     * Upper end of the volume bar, fixed at 10 by the constructor, so the bar runs from 0 to 10.
     */
    public final int maxVolume;

    static {
        INITIAL_MODE = 0;
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // An existing view keeps its inflated layout and listeners across calls; only a null view
        // leads to inflation and wiring.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_back_music, container, false);
            init();

            musicLayout = view.findViewById(R.id.llBackMusic);
            AppState instance = AppState.getInstance();
            Intrinsics.checkNotNull(musicLayout);
            ViewGroup.LayoutParams layoutParams = musicLayout.getLayoutParams();
            // the bar takes a tenth of the screen height; on most tall screens the status bar is not subtracted
            DisplayMetrics metrics = new DisplayMetrics();
            instance.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Rect visibleFrame = new Rect();
            instance.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            int screenHeight;
            // Integer division picks out screens at least twice as tall as wide. For example,
            // 2220/1080 is 2, so that screen counts, while 1920/1080 is 1 and falls to the
            // subtracting branch.
            if (metrics.heightPixels / metrics.widthPixels >= 2) {
                ArrayList<String> models = new ArrayList<>();
                models.add("SM-G965F");
                models.add("SM-G965U");
                models.add("SM-G965W");
                models.add("SM-G9650");
                // On a tall screen, only the four listed Build.MODEL values subtract the visible
                // frame's top.
                if (!models.contains(Build.MODEL)) {
                    screenHeight = metrics.heightPixels;
                } else {
                    screenHeight = metrics.heightPixels - visibleFrame.top;
                }
            } else {
                screenHeight = metrics.heightPixels - visibleFrame.top;
            }
            // Integer division drops the remainder: a screen height of 1857 gives a 185-pixel bar.
            layoutParams.height = screenHeight / 10;

            musicList=view.findViewById(R.id.rvBackMusic);

            ImageView ivVolDown = view.findViewById(R.id.ivVolDown);
            Intrinsics.checkNotNull(ivVolDown);
            // Both step buttons use one listener class, told apart by kind 0 for the down button
            // and 1 for the up button.
            ivVolDown.setOnClickListener(new SeekStepListener(this, 0));
            ImageView ivVolUp = view.findViewById(R.id.ivVolUp);
            Intrinsics.checkNotNull(ivVolUp);
            ivVolUp.setOnClickListener(new SeekStepListener(this, 1));
            volumeBar = view.findViewById(R.id.sbVol);
            Intrinsics.checkNotNull(volumeBar);
            volumeBar.setMax(maxVolume);
            Intrinsics.checkNotNull(volumeBar);
            volumeBar.setOnSeekBarChangeListener(new PlayerSeekListener());

        }
        refreshContent();
        return view;
    }

    @Override
    public void refreshContent() {
        if (view == null) {
            return;
        }

        // A new list and adapter are built on each call, so earlier items never carry over.
        items = new ArrayList<>();

        int i = 0;
        // The counter is raised before the check, so the body runs for i of 1 through 10: ten
        // items, each holding 1.
        do {
            ++i;
            items.add(new IntegerHolder(1));
        } while (i <= 9);
        adapter = new BackMusicAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // set the layout manager to the recyclerview
        musicList.setLayoutManager(layoutManager);
        musicList.setAdapter(adapter);

        // Hidden here and shown again in onBack, so the two calls stay paired.
        commonData.activity.playerState.hide();
    }

    @Override
    public void onBack() {
        // Undoes the hide done by refreshContent before the fragment leaves the stack.
        commonData.activity.playerState.show();
        commonData.activity.playerState.syncBookmarks();
        commonData.activity.popFragment();
    }

    public BackMusicFragment() {
        maxVolume = 10;
    }
}
