/*
 * Lists the open e-book's chapters in a RecyclerView. The layout is inflated and the recycler
 * looked up only on the first onCreateView. Every onCreateView, and any later refreshContent,
 * rebuilds the chapter list from commonData.eBook and installs a fresh adapter and layout manager.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ChapterAdapter;
import app.ui.adapter.ItemPosition;
import ir.selsavio.app.R;
import model.Track;

import java.util.ArrayList;

/**** show list of book chapters ****/
public final class ChapterListFragment extends BaseFragment{

    public RecyclerView chapterRecycler; //chapters recycler
    public ChapterAdapter chapterAdapter;
    public ArrayList<ItemPosition> chapters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so returning to this fragment reuses it instead
        // of inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_book_chapters, container, false);
            init(); //initialize views and objects

            chapterRecycler = view.findViewById(R.id.rvChapter); //chapters recycler view
        }
        this.refreshContent(); //update chapter contents
        return view;
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void refreshContent() {
        if(view==null) return; //view not ready yet
        chapters = new ArrayList<>(); //create chapter list
        ArrayList<Integer> pages = commonData.eBook.pageThresholds;

        //create chapter array from book
        for (int i=0; i<commonData.eBook.pageItems.size(); i++){
            // Pairs item i of pageItems with entry i of pageThresholds, so both lists are read in
            // step; for example thresholds [0, 12, 30] give chapters starting at pages 0, 12 and
            // 30.
            Track track = (Track) ListUtils.getItemChecked(commonData.eBook.pageItems, i, "D.eBook.pageItems!![i]");
            int pageIndex = ((Number) ListUtils.getItemChecked(pages, i, "pages!![i]")).intValue();
            chapters.add(new ItemPosition(track, pageIndex));
        }

        // A new adapter is built on every refresh, replacing the previous list as a whole.
        chapterAdapter = new ChapterAdapter(chapters);
        chapterRecycler.setAdapter(chapterAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(this.getContext()); //create layout manager
        chapterRecycler.setLayoutManager(manager); //set layout manager to list
    }

}
