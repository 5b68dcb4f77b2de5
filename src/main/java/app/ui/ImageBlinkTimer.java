package app.ui;

import android.os.CountDownTimer;
import android.view.View;

/*** show the bookmark icon again and hide the tick icon after 1.5 seconds ***/
public final class ImageBlinkTimer extends CountDownTimer {

    public final EbookReaderFragment owner;

    //constructor
    public ImageBlinkTimer(EbookReaderFragment owner) {
        // The total time and the tick interval are both 1500 ms, so onTick has nothing to do and
        // onFinish runs once after 1.5 s.
        super(1500, 1500);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        //show bookmark icon again
        owner.topBookmarkIcon.setVisibility(View.VISIBLE);
        owner.topTickIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTick(long j) {
    }
}
