/*
 * Lays out a horizontal strip made of a menu icon followed by sub-icons, and builds the fade and
 * rotation animators that open and close it. The caller must set the sub-icon resources (and
 * optionally tint, views to hide and halfInTablet) before the first non-zero measure. onMeasure
 * then creates the child views and animators exactly once and starts the intro animation. The icon
 * size comes from the measured height, and each icon is placed by a left margin on a grid derived
 * from the screen width in pixels.
 */
package ir.selsavio.app.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import animation.MenuIntroAnimation;

import ir.selsavio.app.R;

import ir.selsavio.app.tools.commonData.AppState;

import app.ui.ClickDispatcher;

import app.tasks.ActivityMetrics;

public final class ExpandMenu  extends FrameLayout {


    private AppState getD() { return AppState.getInstance(); }

    public ImageView ivMenu;
    /**
     * One EffectImage per entry of subIds, created in setSubIds and given its image, tint and
     * position in onMeasure.
     */
    public EffectImage[] ivSubs;
    public View[] toHide;

    public final ImageView getIvMenu() { return this.ivMenu; }

    public final EffectImage[] getIvSubs() { return this.ivSubs; }

    public final void setIvMenu(ImageView imageView) { this.ivMenu = imageView; }

    public final void setIvSubs(EffectImage[] imageViews) { this.ivSubs = imageViews; }

    /**
     * Must be non-null before the first real measure, because onMeasure reads its length without a
     * check.
     */
    public int[] subIds;
    public int iconResId;
    /**
     * Zero equals NONE and means no color filter, so a tint whose int value is 0 can never be
     * applied.
     */
    public int tint;

    public final void setTint(int Tint) { this.tint = Tint; }

    public int iconWidth;
    public int iconHeight;

    public static final int NONE = (int) 0L;

    /**
     * When true, menus on screens at least 600dp wide are spread over half the screen width
     * instead of the full width.
     */
    public boolean halfInTablet = true;

    public final boolean getHalfInTablet() { return this.halfInTablet; }

    public final void setHalfInTablet(boolean HalfOnTable) { this.halfInTablet = HalfOnTable; }

    public ObjectAnimator rotateOpen;
    public ObjectAnimator rotateClose;
    public ObjectAnimator[] subFadeIn;
    public ObjectAnimator[] subFadeOut;
    public ObjectAnimator[] subRotateIn;
    public ObjectAnimator[] subRotateOut;
    public ObjectAnimator[] hideFadeIn;
    public ObjectAnimator[] hideFadeOut;
    public final int animDuration = 300;
    public boolean expanded = false;

    /**
     * Only the icon objects are made here. Images and layout are assigned in onMeasure, so a call
     * after the children are built adds nothing to the layout. An empty array gives no icons.
     */
    public final void setSubIds(int[] subIds) {
        int subCount = subIds.length;
        this.subIds = subIds;
        this.ivSubs = new EffectImage[subCount];
        if (0 < subCount)
            for (int i = 0; ; i++) {

                this.ivSubs[i] = new EffectImage(getContext(), null);

                if (i + 1 >= subCount) break;

            }
    }

    public final void setExpanded(boolean value) { this.expanded = value; }

    /**
     * Builds a 0→1 and a 1→0 alpha animator of animDuration ms for each view, indexed like
     * vToHides. An empty array leaves both animator arrays empty.
     */
    public final void setToHide(View[] vToHides) {
        int hideCount = vToHides.length;
        this.toHide = vToHides;
        this.hideFadeIn = new ObjectAnimator[hideCount];
        this.hideFadeOut = new ObjectAnimator[hideCount];
        if (0 < hideCount)
            for (int i = 0; ; i++) {

                this.hideFadeIn[i] = ObjectAnimator.ofFloat(this.toHide[i], "alpha", 0f, 1f);
                this.hideFadeIn[i].setDuration(this.animDuration);

                this.hideFadeOut[i] = ObjectAnimator.ofFloat(this.toHide[i], "alpha", 1f, 0f);
                this.hideFadeOut[i].setDuration(this.animDuration);

                if (i + 1 >= hideCount) break;

            }
    }

    public ExpandMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the ExpandMenu styleable is read as the menu icon resource, and it stays 0 if
        // the attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandMenu);
        iconResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // ivMenu doubles as a built-once flag. Passes with a zero size are skipped because the
        // icon size is taken from the height, and the layout editor is skipped because the code
        // below reads the app's activity.
        if (ivMenu == null)
            if (getMeasuredHeight() != 0)
                if (getMeasuredWidth() != 0)
                    if (!isInEditMode()) {
                        int subCount = this.subIds.length;

                        // Icons are square, with each side equal to the strip height.
                        iconWidth = iconHeight = getMeasuredHeight();

                        DisplayMetrics metrics = new DisplayMetrics();
                        ActivityMetrics.fillDisplayMetrics(getD().activity, metrics);
                        int screenWidth = metrics.widthPixels;
                        DisplayMetrics dpMetrics = new DisplayMetrics();
                        ActivityMetrics.fillDisplayMetrics(getD().activity, dpMetrics);
                        // Screen width in dp: pixels divided by the pixel size of 1dp. For
                        // example, 1080px at 2.625px per dp gives about 411dp, so halfScreen is
                        // false.
                        float widthDp =
                                ((float) dpMetrics.widthPixels /
                                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                                                getD().activity.getResources().getDisplayMetrics()));

                        boolean halfScreen = (widthDp) >= 600 && this.halfInTablet;

                        // icons are centred in equal slots spread over the (half) screen width
                        int eachWidth = (halfScreen ? (int) (screenWidth * 0.5): screenWidth)
                                / ((subCount+1)*2);

                        LayoutParams lp = new LayoutParams(iconWidth, iconHeight);
                        // The menu icon is centred on x = eachWidth. For example, with a width of
                        // 1080px and 2 sub-icons, eachWidth = 1080/6 = 180, so a 120px icon gets a
                        // left margin of 120.
                        lp.setMargins((eachWidth * 1) - (iconWidth / 2), 0 ,0 ,0);
                        ivMenu = new ImageView(getContext());
                        ivMenu.setLayoutParams(lp);
                        ivMenu.setImageResource(iconResId);
                        if (tint != NONE)
                            ivMenu.setColorFilter(tint);

                        ivMenu.setOnClickListener(new ClickDispatcher(this));

                        this.addView(ivMenu);

                        if (0 < subCount)
                            for (int i = 0; ; i++) {

                                // Runs only when setSubIds has supplied ivSubs, one per id.
                                ivSubs[i].setImageResource(this.subIds[i]);
                                if (tint != NONE)
                                    ivSubs[i].setColorFilter(tint);

                                lp = new LayoutParams(iconWidth, iconHeight);
                                // Sub-icon i is centred on odd multiples 3, 5, 7… of eachWidth.
                                // With eachWidth 180, sub 0 sits at x=540 and sub 1 at x=900.
                                lp.setMargins((eachWidth * (3 + (2 * i))) - (iconWidth / 2),
                                        0 ,0 ,0);
                                ivSubs[i].setLayoutParams(lp);
                                // Sub-icons start fully transparent and only appear through their
                                // fade-in animator.
                                ivSubs[i].setAlpha(0f);

                                this.addView(ivSubs[i]);

                                if (i + 1 >= subCount)
                                    break;

                            }

                        // Opening turns the menu icon a quarter turn clockwise, and closing turns
                        // it back.
                        this.rotateOpen = ObjectAnimator.ofFloat(ivMenu, "rotation", 0f, 90f);
                        this.rotateOpen.setDuration(animDuration);

                        this.rotateClose = ObjectAnimator.ofFloat(ivMenu, "rotation", 90f, 0f);
                        this.rotateClose.setDuration(animDuration);

                        int count = this.subIds.length;
                        this.subFadeIn = new ObjectAnimator[count];
                        this.subFadeOut = new ObjectAnimator[count];
                        this.subRotateIn = new ObjectAnimator[count];
                        this.subRotateOut = new ObjectAnimator[count];

                        if (0 < count)
                            for (int i = 0; ; i++) {

                                this.subFadeIn[i] = ObjectAnimator.ofFloat(this.ivSubs[i], "alpha", 0f, 1f);
                                this.subFadeIn[i].setDuration(this.animDuration);

                                this.subFadeOut[i] = ObjectAnimator.ofFloat(this.ivSubs[i], "alpha", 1f, 0f);
                                this.subFadeOut[i].setDuration(this.animDuration);

                                // Sub-icons swing in from -90° to upright and swing out back to
                                // -90°, the reverse of the menu icon's turn.
                                this.subRotateIn[i] = ObjectAnimator.ofFloat(this.ivSubs[i], "rotation", -90f, 0f);
                                this.subRotateIn[i].setDuration(this.animDuration);

                                this.subRotateOut[i] = ObjectAnimator.ofFloat(this.ivSubs[i], "rotation", 0f, -90f);
                                this.subRotateOut[i].setDuration(this.animDuration);

                                if (i + 1 >= count) break;
                            }

                        // Started last, once every child view and animator above exists.
                        MenuIntroAnimation introAnimation = new MenuIntroAnimation(this);
                        introAnimation.start();
                    }
    }
}
