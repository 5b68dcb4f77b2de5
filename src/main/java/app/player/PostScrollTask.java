/*
 * Posted to a PlayerUi, this task resets the owner's scroll view to the top, smoothly when isOpen
 * and at once otherwise. Only an open scroll also checks the shared player's media item count, and
 * when that count is zero, it asks the owner to play the current chapter.
 */
package app.player;

/**
 * The video player's counterpart of ScrollTask: scrolls back to the top, smoothly when isOpen.
 */
public final class PostScrollTask implements Runnable {
    public final PlayerUi owner;
    public final boolean isOpen;

    public PostScrollTask(PlayerUi owner, boolean isOpen) {
        this.owner = owner;
        this.isOpen = isOpen;
    }

    @Override
    public void run() {
        if (isOpen)
            owner.scrollView.smoothScrollTo(0, 0);
        else
            owner.scrollView.scrollTo(0, 0);
        // A chapter picked in the list (ChapterAdapter2) left a rebuilt, empty player: it starts here.
        if (isOpen && ir.selsavio.app.services.PlayerService.player.player.getMediaItemCount() == 0)
            owner.playCurrentChapter();
    }
}
