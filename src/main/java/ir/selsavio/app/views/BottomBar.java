/*
 * Custom bottom navigation bar that inflates a six-tab layout, keeps each tab's container, icon
 * and label in parallel lists, and animates the switch to a chosen tab. Clicks on each tab
 * container go to a TabClickListener carrying that index. selectItem runs a 0-to-100
 * ValueAnimator: BottomBarAnimListener handles each frame, and an end listener commits the new
 * selectedTab. selectItem and that end listener share selectedTab, pendingTab and animating, and
 * starting a new transition cancels any one still running.
 */
package ir.selsavio.app.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.ArrayList;

import app.player.DeviceMetrics;

import app.views.anim.BottomBarAnimListener;
import anim.TabClickListener;

/**
 * This is a six-tab bar. llBars, ivBar and tvBar share indices 0 to 5, and the index given to
 * each TabClickListener matches.
 */
public final class BottomBar extends FrameLayout {
    public static final int DEFAULT_TAB = 0;
    public final AppState commonData;
    public final DeviceMetrics displayScale;
    public ArrayList<LinearLayout> llBars;
    public ArrayList<ImageView> ivBar;
    public ArrayList<TextView> tvBar;
    public TextView tvBasketNum;
    /**
     * Tab most recently passed to selectItem, or -1 before any call. It is not cleared when the
     * animation ends, so afterwards it equals selectedTab.
     */
    public int pendingTab;
    /**
     * Tab whose transition has finished. A value of -1 means none, and then selectItem first
     * resets every icon and label to the unselected style.
     */
    public int selectedTab;
    public boolean animating;
    /**
     * Transition length in milliseconds, set to 300 in the constructor.
     */
    public final long animDuration;
    public ValueAnimator animator;

    public BottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        animDuration = 300;
        selectedTab = -1;
        pendingTab = -1;
        commonData = AppState.getInstance();
        displayScale = new DeviceMetrics();
        View v = inflate(getContext(), R.layout.view_bottom_bar, null);
        llBars = new ArrayList<>();
        llBars.add((LinearLayout) v.findViewById(R.id.llBar1));
        llBars.add((LinearLayout) v.findViewById(R.id.llBar2));
        llBars.add((LinearLayout) v.findViewById(R.id.llBar3));
        llBars.add((LinearLayout) v.findViewById(R.id.llBar4));
        llBars.add((LinearLayout) v.findViewById(R.id.llBar5));
        llBars.add((LinearLayout) v.findViewById(R.id.llBar6));

        ivBar = new ArrayList<>();
        ivBar.add((ImageView) v.findViewById(R.id.ivBar1));
        ivBar.add((ImageView) v.findViewById(R.id.ivBar2));
        ivBar.add((ImageView) v.findViewById(R.id.ivBar3));
        ivBar.add((ImageView) v.findViewById(R.id.ivBar4));
        ivBar.add((ImageView) v.findViewById(R.id.ivBar5));
        ivBar.add((ImageView) v.findViewById(R.id.ivBar6));

        tvBar = new ArrayList<>();
        tvBar.add((TextView) v.findViewById(R.id.tvBar1));
        tvBar.add((TextView) v.findViewById(R.id.tvBar2));
        tvBar.add((TextView) v.findViewById(R.id.tvBar3));
        tvBar.add((TextView) v.findViewById(R.id.tvBar4));
        tvBar.add((TextView) v.findViewById(R.id.tvBar5));
        tvBar.add((TextView) v.findViewById(R.id.tvBar6));

        tvBasketNum = (TextView) v.findViewById(R.id.tvBasketNum);

        // Tabs 2 and 5 are hidden at run time but stay visible in the layout editor preview. Their
        // click listeners are still attached below.
        if (!isInEditMode()) {
            llBars.get(2).setVisibility(View.GONE);
            llBars.get(5).setVisibility(View.GONE);
        }

        llBars.get(0).setOnClickListener(new TabClickListener(this, 0));
        llBars.get(1).setOnClickListener(new TabClickListener(this, 1));
        llBars.get(2).setOnClickListener(new TabClickListener(this, 2));
        llBars.get(3).setOnClickListener(new TabClickListener(this, 3));
        llBars.get(4).setOnClickListener(new TabClickListener(this, 4));
        llBars.get(5).setOnClickListener(new TabClickListener(this, 5));

        // The view was inflated without a parent, so it must be added here to become the bar's
        // content.
        addView(v);
    }

    /**
     * Mixes two colours channel by channel by percentage: ratio 0 gives color1 and 100 gives
     * color2. Example: reds 200 and 100 with ratio 25 give (200*75 + 100*25)/100 = 175. Alpha is
     * dropped because Color.rgb returns an opaque colour, and ratios outside 0 to 100 are not
     * clamped.
     */
    public final int blendColors(int color1, int color2, int ratio) {
        int r1 = Color.red(color1) * (100 - ratio);
        int r2 = Color.red(color2) * ratio;
        int r = r1 + r2;

        int g1 = Color.green(color1) * (100 - ratio);
        int g2 = Color.green(color2) * ratio;
        int g = g1 + g2;

        int b1 = Color.blue(color1) * (100 - ratio);
        int b2 = Color.blue(color2) * ratio;
        int b = b1 + b2;

        return Color.rgb((r / 100), (g / 100), (b / 100));
    }

    public final void selectItem(final int tab) {
        // Repeat taps on the current tab or the tab already being animated to are ignored.
        if (tab == this.selectedTab || tab == this.pendingTab) {
            return;
        }

        // Cancelling makes ValueAnimator call the old end listener, which would commit the
        // interrupted tab. Setting selectedTab to -1 afterwards overrides that and forces the full
        // style reset below.
        if (this.animating) {
            if (this.animator != null) {
                this.animator.cancel();
            }
            this.selectedTab = -1;
        }
        this.animating = true;
        this.pendingTab = tab;
        @ColorInt final int col1 = ContextCompat.getColor(getContext(), R.color.barIcon);
        @ColorInt final int col2 = ContextCompat.getColor(getContext(), R.color.barDIcon);
        // Pixel sizes converted from dp, passed to the frame listener together with both colours
        // and the target tab.
        final int strokeSize = (int) this.displayScale.dpToPixels(1);
        final int padding = (int) this.displayScale.dpToPixels(3);
        // The tabs are repainted as unselected only on the first selection or after an
        // interruption; otherwise they keep their current styling going into the animation.
        if (this.selectedTab == -1) {
            for (ImageView iv : this.ivBar) {
                iv.setPadding(padding, padding, padding, padding);
                iv.setColorFilter(col2);
            }
            for (TextView tv : this.tvBar) {
                tv.setTextColor(col2);
            }
        }
        // Animates an int from 0 to 100 linearly over animDuration, and BottomBarAnimListener
        // handles each frame.
        this.animator = ValueAnimator.ofInt(0, 100);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(new BottomBarAnimListener(this, padding, strokeSize, col2, col1, tab));
        this.animator.addListener(new AnimatorListenerAdapter() {
            // Commits the new tab and frees the bar for the next transition. This also runs when
            // the animator is cancelled.
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                selectedTab = tab;
                animating = false;
            }
        });
        this.animator.setDuration(this.animDuration);
        this.animator.start();
    }
}
