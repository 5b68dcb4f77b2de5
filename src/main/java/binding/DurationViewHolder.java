/*
 * Holds the views of the view_duration layout as public final fields. These are the root frame,
 * the duration row with its hour, minute and second groups, each group's label and number texts,
 * and the separator views.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ir.selsavio.app.views.CTextView;

/**
 * View binding of view_duration: the root and every view DurationView looks up.
 */
public final class DurationViewHolder {
    public final FrameLayout root;
    public final LinearLayout llDuration, llHour, llMin, llSec;
    public final CTextView tvHour, tvHourNum, tvMin, tvMinNum, tvSec, tvSecNum;
    public final View vSep1, vSep2, vSepMin;

    /**
     * Only stores the references it receives and performs no lookups or checks, so whoever builds
     * it must pass views from the same inflated layout.
     */
    public DurationViewHolder(FrameLayout root, LinearLayout llDuration, LinearLayout llHour, LinearLayout llMin,
                              LinearLayout llSec, CTextView tvHour, CTextView tvHourNum, CTextView tvMin,
                              CTextView tvMinNum, CTextView tvSec, CTextView tvSecNum,
                              View vSep1, View vSep2, View vSepMin) {
        this.root = root;
        this.llDuration = llDuration;
        this.llHour = llHour;
        this.llMin = llMin;
        this.llSec = llSec;
        this.tvHour = tvHour;
        this.tvHourNum = tvHourNum;
        this.tvMin = tvMin;
        this.tvMinNum = tvMinNum;
        this.tvSec = tvSec;
        this.tvSecNum = tvSecNum;
        this.vSep1 = vSep1;
        this.vSep2 = vSep2;
        this.vSepMin = vSepMin;
    }
}
