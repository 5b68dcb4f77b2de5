/*
 * Stacks a menu icon above three sub-icons that use the subtitle, cast and audio images, all
 * tinted white, with the sub-icons starting fully transparent. The constructor builds the views,
 * plus one 200ms fade-in and one fade-out alpha animator per sub-icon. setExpanded stores the flag
 * and starts every fade-in or every fade-out, so the three sub-icons fade together. The menu icon
 * comes from styled attribute 0, and sizes are converted from dp using the activity held by
 * AppState.
 */
package ir.selsavio.app.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import kotlin.jvm.internal.Intrinsics;


import app.util.DimensionUtils;

public final class VideoExpandMenu extends LinearLayout {
    public final int subCount = 3;
    public ImageView[] ivSubs;
    public ImageView ivMenu;
    public boolean expanded;
    public ObjectAnimator[] animSubFadeIn;
    public ObjectAnimator[] animSubFadeOut;

    public VideoExpandMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.VideoExpandMenu);
        // attribute 0: menu icon
        int resId = a.getResourceId(0, 0);

        // get state and setting
        AppState commonData = AppState.getInstance();

        // define params
        int imgDp = 20;
        // Icons are 20dp square, which is 40px at density 2.
        int img = (int) DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, imgDp);
        // This one params object, including its 5dp top margin, is shared by the menu icon and all
        // sub-icons, so changing it affects all four.
        LayoutParams iconParams = new LayoutParams(img, img);
        int padding = 5;
        iconParams.topMargin = (int) DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, padding);
        setOrientation(LinearLayout.VERTICAL);

        //menu icon
        setIvMenu(new ImageView(getContext()));
        getIvMenu().setImageResource(resId);
        getIvMenu().setLayoutParams(iconParams);
        getIvMenu().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        addView(getIvMenu());

        //create 3 sub views
        setIvSubs(new ImageView[subCount]);
        int index = 0;
        // The loop runs for index 0, 1 and 2; because it is a do-while, subCount must be at least
        // 1.
        do {
            getIvSubs()[index] = new ImageView(getContext());
            ImageView ivSub = getIvSubs()[index];
            Intrinsics.checkNotNull(ivSub);
            // The index picks the image: 0 is subtitle, 1 is cast and 2 is audio.
            ivSub.setImageResource(index == 0 ? R.mipmap.video_subtitle : index == 1 ? R.mipmap.video_cast : index == 2 ? R.mipmap.video_audio : 0);

            ImageView ivSub2 = getIvSubs()[index];
            Intrinsics.checkNotNull(ivSub2);
            ivSub2.setLayoutParams(iconParams);
            ImageView ivSub3 = getIvSubs()[index];
            Intrinsics.checkNotNull(ivSub3);
            ivSub3.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            ImageView ivSub4 = getIvSubs()[index];
            Intrinsics.checkNotNull(ivSub4);
            // The sub-icons begin hidden to match the default expanded value of false.
            ivSub4.setAlpha(0f);
            addView(getIvSubs()[index]);
        } while (++index < subCount);

        // animation
        animSubFadeIn = new ObjectAnimator[subCount];
        animSubFadeOut = new ObjectAnimator[subCount];
        int animDuration = 200;
        for (int z = 0; z < subCount; z++) {
            final int y = z;

            ObjectAnimator[] objectAnimatorArr = animSubFadeIn;
            if (objectAnimatorArr == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animSubFadeIn");
                throw null;
            }
            // The animator drives the view's alpha property. Its start values are fixed, so each
            // start jumps the icon to 0 or 1 before fading, whatever its current alpha.
            objectAnimatorArr[y] = ObjectAnimator.ofFloat(getIvSubs()[y], "alpha", 0f, 1f);
            ObjectAnimator objectAnimator = animSubFadeIn[y];
            Intrinsics.checkNotNull(objectAnimator);
            objectAnimator.setDuration((long) animDuration);

            ObjectAnimator[] animationArray2 = animSubFadeOut;
            if (animationArray2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animSubFadeOut");
                throw null;
            }
            animationArray2[y] = ObjectAnimator.ofFloat(getIvSubs()[y], "alpha", 1f, 0f);
            ObjectAnimator objectAnimator2 = animSubFadeOut[y];
            Intrinsics.checkNotNull(objectAnimator2);
            objectAnimator2.setDuration((long) animDuration);
        }

        // Only attribute 0 is read, so the TypedArray is released once the constructor has its
        // value.
        a.recycle();
    }

    public final boolean getExpanded() {
        return expanded;
    }

    /**
     * The animations start on every call, even when the value does not change.
     */
    public final void setExpanded(boolean value) {
        expanded = value;
        setMenuMode(expanded);
    }

    /**
     * Walks the sub-icons from index 0 to subCount - 1 and starts the animator that matches the
     * requested state, with no delay between them.
     */
    private void setMenuMode(boolean expanded) {
        int index;
        if (expanded) {
            index = 0;
            int length = subCount;
            if (index < length) {
                do {
                    final int z = index + 1;
                    ObjectAnimator[] objectAnimatorArr = animSubFadeIn;
                    if (objectAnimatorArr == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("animSubFadeIn");
                        throw null;
                    }
                    ObjectAnimator objectAnimator = objectAnimatorArr[index];
                    Intrinsics.checkNotNull(objectAnimator);
                    objectAnimator.start();
                    index = z;
                } while (index < length);
                return;
            }
            return;
        }
        if (!expanded) {
            index = 0;
            int length = subCount;
            if (index < length) {
                do {
                    final int z = index + 1;
                    ObjectAnimator[] objectAnimatorArr = animSubFadeOut;
                    if (objectAnimatorArr == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("animSubFadeOut");
                        throw null;
                    }
                    ObjectAnimator objectAnimator = objectAnimatorArr[index];
                    Intrinsics.checkNotNull(objectAnimator);
                    objectAnimator.start();
                    index = z;
                } while (index < length);
            }
        }
    }

    /**
     * Throws through Intrinsics if ivMenu has not been set; the constructor sets it before any
     * read.
     */
    public final ImageView getIvMenu() {
        ImageView imageView = ivMenu;

        if (imageView != null) return imageView;
        else {
            Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
            throw null;
        }
    }

    /**
     * Rejects null, so ivMenu can only change from unset to a view.
     */
    public final void setIvMenu(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.ivMenu = imageView;
    }

    /**
     * Applies the same guard as getIvMenu, here to the sub-icon array, which the constructor fills
     * before it builds the animators.
     */
    public final ImageView[] getIvSubs() {
        ImageView[] imageViewArr = ivSubs;
        if (imageViewArr != null) {
            return imageViewArr;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ivSubs");
            throw null;
        }
    }

    public final void setIvSubs(ImageView[] imageViewArr) {
        Intrinsics.checkNotNullParameter(imageViewArr, "<set-?>");
        this.ivSubs = imageViewArr;
    }
}
