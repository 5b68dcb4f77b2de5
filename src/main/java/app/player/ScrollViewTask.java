/*
 * Scrolls down by the player area's height, which is the usable screen height times the owner's
 * height ratio.
 */
package app.player;

/**
 * Posted when play is pressed before anything is loaded: scrolls the audio player down past the
 * player area, to the demo and chapter lists, so one can be picked.
 */
public final class ScrollViewTask implements Runnable {
    public final AudioPlayerView owner;
    public final DeviceMetrics metrics;

    public ScrollViewTask(AudioPlayerView owner, DeviceMetrics metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    @Override
    public void run() {
        // For example, a usable height of 2000 and a ratio of 0.4 give 800, and the int cast drops
        // any fraction.
        int playerHeight = (int) (metrics.getUsableHeight() * owner.getHeightRatio());
        owner.scrollView.smoothScrollTo(0, playerHeight);
    }
}
