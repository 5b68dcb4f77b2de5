/*
 * CountDownTimer that does nothing on each tick and, once its full duration elapses, calls search
 * on the owning SearchFragment with the stored tag.
 */
package app.ui;

import android.os.CountDownTimer;

public final class DelayedCallTimer extends CountDownTimer {
    public final String tag;
    public final SearchFragment owner;

    public DelayedCallTimer(SearchFragment searchFragment, String str, long j, long j2) {
        super(j, j2);
        owner = searchFragment;
        tag = str;
    }

    @Override
    public final void onFinish() {
        owner.search(tag);
    }

    @Override
    public final void onTick(long j) {
    }
}
