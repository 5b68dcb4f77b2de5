/*
 * This has the same shape as PostScrollTask but is owned by AudioPlayerView: the scroll runs
 * first, and only for isUp with an empty shared player does it call prepareChapter on the owner.
 */
package app.player;

/**
 * Posted to the audio player's scroll view: scrolls it back to the top, smoothly when isUp (a
 * chapter was picked in the list below), at once otherwise (new media).
 */
public final class ScrollTask implements Runnable {
    public final AudioPlayerView owner;
    public final boolean isUp;

    public ScrollTask(AudioPlayerView owner, boolean isUp) {
        this.owner = owner;
        this.isUp = isUp;
    }

    @Override
    public void run() {
        // isUp drives both the scroll style and the chapter start, so an instant scroll never
        // prepares a chapter.
        if (isUp)
            owner.scrollView.smoothScrollTo(0, 0);
        else
            owner.scrollView.scrollTo(0, 0);
        // A chapter picked in the list (ChapterAdapter2) left a rebuilt, empty player: it starts here.
        if (isUp && ir.selsavio.app.services.PlayerService.player.player.getMediaItemCount() == 0)
            owner.prepareChapter();
    }
}
