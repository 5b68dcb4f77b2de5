/*
 * Holds the fragment and a vertical offset. run scrolls fragment.contentScroll to x 0 and that y,
 * so contentScroll must exist by then.
 */
package app.media;

import app.ui.EbookReaderFragment;

/** Posted after the reader text is laid out: scrolls the scroll-mode view to the page's offset. */
public final class ScrollRunnable implements Runnable {
    public final EbookReaderFragment fragment;
    public final int y;

    public ScrollRunnable(EbookReaderFragment fragment, int y) {
        this.fragment = fragment;
        this.y = y;
    }

    @Override
    public void run() {
        fragment.contentScroll.scrollTo(0, y);
    }
}
