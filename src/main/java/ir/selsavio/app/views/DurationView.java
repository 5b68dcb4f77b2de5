/*
 * Shows a duration as hour and minute parts with localized unit labels. The constructor inflates
 * view_duration, looks up thirteen child views by id, packs them with the root into a
 * DurationViewHolder and adds the root to itself, failing if any id is absent. setDuration then
 * splits a count of seconds into hours, minutes and seconds, fills labels and digits from the
 * shared AppState language, and chooses which parts are visible.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import viewbinding.ViewBindings;

import binding.DurationViewHolder;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import app.language.TextKey;

import app.player.NumberFormatter;

public final class DurationView extends FrameLayout {
    /**
     * Last value passed to setDuration, read as whole seconds; it is 0 until the first call, and a
     * direct write to this public field does not refresh the views.
     */
    public int duration;
    public final DurationViewHolder views;
    public final AppState commonData;

    public DurationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflated with no parent, so the XML's layout_ attributes on the root are not applied,
        // and addView below gives it this FrameLayout's default layout params.
        View root = LayoutInflater.from(context).inflate(R.layout.view_duration, null, false);

        // The first id that cannot be found is reported in the exception below.
        int missingId = R.id.llDuration;
        LinearLayout llDuration = (LinearLayout) ViewBindings.findChildViewById(root, R.id.llDuration);
        if (llDuration != null) {
            missingId = R.id.llHour;
            LinearLayout llHour = (LinearLayout) ViewBindings.findChildViewById(root, R.id.llHour);
            if (llHour != null) {
                missingId = R.id.llMin;
                LinearLayout llMin = (LinearLayout) ViewBindings.findChildViewById(root, R.id.llMin);
                if (llMin != null) {
                    missingId = R.id.llSec;
                    LinearLayout llSec = (LinearLayout) ViewBindings.findChildViewById(root, R.id.llSec);
                    if (llSec != null) {
                        missingId = R.id.tvHour;
                        CTextView tvHour = (CTextView) ViewBindings.findChildViewById(root, R.id.tvHour);
                        if (tvHour != null) {
                            missingId = R.id.tvHourNum;
                            CTextView tvHourNum = (CTextView) ViewBindings.findChildViewById(root, R.id.tvHourNum);
                            if (tvHourNum != null) {
                                missingId = R.id.tvMin;
                                CTextView tvMin = (CTextView) ViewBindings.findChildViewById(root, R.id.tvMin);
                                if (tvMin != null) {
                                    missingId = R.id.tvMinNum;
                                    CTextView tvMinNum = (CTextView) ViewBindings.findChildViewById(root, R.id.tvMinNum);
                                    if (tvMinNum != null) {
                                        missingId = R.id.tvSec;
                                        CTextView tvSec = (CTextView) ViewBindings.findChildViewById(root, R.id.tvSec);
                                        if (tvSec != null) {
                                            missingId = R.id.tvSecNum;
                                            CTextView tvSecNum = (CTextView) ViewBindings.findChildViewById(root, R.id.tvSecNum);
                                            if (tvSecNum != null) {
                                                missingId = R.id.vSep1;
                                                View vSep1 = ViewBindings.findChildViewById(root, R.id.vSep1);
                                                if (vSep1 != null) {
                                                    missingId = R.id.vSep2;
                                                    View vSep2 = ViewBindings.findChildViewById(root, R.id.vSep2);
                                                    if (vSep2 != null) {
                                                        missingId = R.id.vSepMin;
                                                        View vSepMin = ViewBindings.findChildViewById(root, R.id.vSepMin);
                                                        if (vSepMin != null) {
                                                            // The layout's root must itself be a FrameLayout, or
                                                            // this cast throws ClassCastException.
                                                            FrameLayout rootLayout = (FrameLayout) root;
                                                            this.views = new DurationViewHolder(rootLayout, llDuration, llHour, llMin, llSec,
                                                                    tvHour, tvHourNum, tvMin, tvMinNum, tvSec, tvSecNum,
                                                                    vSep1, vSep2, vSepMin);
                                                            // The shared AppState instance is kept for
                                                            // setDuration, which reads its lang for layout
                                                            // direction and unit labels.
                                                            this.commonData = AppState.getInstance();
                                                            addView(rootLayout);
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the failing id, for
        // example R.id.tvMin when every view before it was found.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Rewrites every label, every digit and the visibility of each part on each call, reading
     * commonData.lang afresh, so calling it again also picks up the current language.
     */
    public final void setDuration(int duration2) {
        duration = duration2;
        views.llDuration.setLayoutDirection(commonData.lang.getLayoutDirection());

        views.tvHour.setText(commonData.lang.get(TextKey.hour));
        views.tvMin.setText(commonData.lang.get(TextKey.minute));
        views.tvSec.setText(commonData.lang.get(TextKey.second));

        // Integer division splits the seconds: for 3725, hours = 3725/60/60 = 1, minutes = (3725 -
        // 3600)/60 = 2, seconds = 3725 - 3600 - 120 = 5. Division truncates toward zero, so -30
        // gives 0, 0 and -30.
        int hours = duration / 60 / 60;
        int minutes = (duration - hours * 60 * 60) / 60;
        int seconds = duration - hours * 60 * 60 - minutes * 60;

        // Each part goes to NumberFormatter.format as its plain decimal string with no zero
        // padding, so 5 is passed as "5".
        views.tvHourNum.setText(NumberFormatter.format(String.valueOf(hours)));
        views.tvMinNum.setText(NumberFormatter.format(String.valueOf(minutes)));
        views.tvSecNum.setText(NumberFormatter.format(String.valueOf(seconds)));

        // With no hours, llHour and vSep1 are hidden and the minutes become the leading part,
        // drawn larger (24 dip instead of 18); otherwise the hour part is shown again.
        if (hours == 0) {
            views.vSep1.setVisibility(View.GONE);
            views.llHour.setVisibility(View.GONE);

            views.vSepMin.setVisibility(View.VISIBLE);
            views.tvMinNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        } else {
            views.vSep1.setVisibility(View.VISIBLE);
            views.llHour.setVisibility(View.VISIBLE);
            // Restores the 18 dip size the no-hours branch may have set, since the same view can
            // be updated many times.
            views.tvMinNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            views.vSepMin.setVisibility(View.GONE);
        }

        // The seconds part and its separator are hidden on every call whatever the value, so 59
        // shows only 0 minutes.
        views.vSep2.setVisibility(View.GONE);
        views.llSec.setVisibility(View.GONE);
    }

    /**
     * Returns the stored value, not anything read back from the views.
     */
    public final int getDuration() {
        return this.duration;
    }
}
