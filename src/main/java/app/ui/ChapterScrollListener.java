/*
 * Asks LabelDetailFragment for the next page of label results when the list has been scrolled
 * until its last item is visible. onScrolled reads the fragment's mediaItems and layoutManager,
 * then calls searchLabel with the fragment's label. The two remembered fields make sure each page
 * request is sent once.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.MediaItem;
import model.Image;

import java.util.ArrayList;

public final class ChapterScrollListener extends RecyclerView.OnScrollListener {
    public final LabelDetailFragment owner;

    // List and its size at the time of the last page request; no new request is sent until one
    // changes.
    private ArrayList<MediaItem> requestedItems;
    private int requestedSize = -1;

    public ChapterScrollListener(LabelDetailFragment labelDetailFragment) {
        this.owner = labelDetailFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        ArrayList<MediaItem> arrayList = this.owner.mediaItems;
        if (arrayList != null) {
            Intrinsics.checkNotNull(arrayList);
            if (arrayList.size() < 5) {
                return;
            }
            LinearLayoutManager linearLayoutManager = this.owner.layoutManager;
            Intrinsics.checkNotNull(linearLayoutManager);
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            ArrayList<MediaItem> arrayList2 = this.owner.mediaItems;
            Intrinsics.checkNotNull(arrayList2);
            // searchLabel runs once per list and size while the last item is at that position.
            if (lastPosition != arrayList2.size() - 1
                    || (arrayList2 == this.requestedItems && arrayList2.size() == this.requestedSize)) {
                return;
            }
            this.requestedItems = arrayList2;
            this.requestedSize = arrayList2.size();
            LabelDetailFragment labelDetailFragment = this.owner;
            Image image = labelDetailFragment.label;
            Intrinsics.checkNotNull(image);
            labelDetailFragment.searchLabel(image);
        }
    }
}
