/*
 * Keeps three indicator images on the host fragment in step with a ViewPager2. When a page is
 * selected, that page's image becomes visible and the other two become invisible. The host's image
 * fields must be set before any page is selected, because each one is null-checked and a null one
 * throws.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

public final class PageIndicatorListener extends ViewPager2.OnPageChangeCallback {
    /**
     * Fragment whose sliderA, sliderB and sliderC images are toggled on every page change.
     */
    public final BookTabsFragment indicatorHost;

    @Override
    public void onPageSelected(int pagePosition) {
        // Pages 0 and 1 break out of the switch, so the shared step at the end hides sliderC. Page
        // 2 returns after showing sliderC, and any other position changes nothing.
        switch (pagePosition) {
            case 0:
                ImageView sliderA = this.indicatorHost.sliderA;
                Intrinsics.checkNotNull(sliderA);
                sliderA.setVisibility(View.VISIBLE);
                ImageView sliderB = this.indicatorHost.sliderB;
                Intrinsics.checkNotNull(sliderB);
                sliderB.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ImageView sliderA2 = this.indicatorHost.sliderA;
                Intrinsics.checkNotNull(sliderA2);
                sliderA2.setVisibility(View.INVISIBLE);
                ImageView sliderB2 = this.indicatorHost.sliderB;
                Intrinsics.checkNotNull(sliderB2);
                sliderB2.setVisibility(View.VISIBLE);
                break;
            case 2:
                ImageView sliderA3 = this.indicatorHost.sliderA;
                Intrinsics.checkNotNull(sliderA3);
                sliderA3.setVisibility(View.INVISIBLE);
                ImageView sliderB3 = this.indicatorHost.sliderB;
                Intrinsics.checkNotNull(sliderB3);
                sliderB3.setVisibility(View.INVISIBLE);
                ImageView sliderC3 = this.indicatorHost.sliderC;
                Intrinsics.checkNotNull(sliderC3);
                sliderC3.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        ImageView sliderC = this.indicatorHost.sliderC;
        Intrinsics.checkNotNull(sliderC);
        sliderC.setVisibility(View.INVISIBLE);
    }

    public PageIndicatorListener(BookTabsFragment host) {
        super();
        this.indicatorHost = host;
    }
}
