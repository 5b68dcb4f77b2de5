/*
 * Shows the media tagged with a label chosen on another screen, which arrives through
 * commonData.msgBundle under "label". refreshContent resets paging, shows the label title, hides
 * the list and starts a search. searchLabel then sends one paged search request, and a
 * ResponseTask built with this fragment handles the response. The recycler also gets a
 * ChapterScrollListener that holds this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.AnalyticsTracker;
import app.tasks.ResponseTask;
import app.ui.adapter.MediaAdapter;
import app.ui.adapter.MediaItem;
import ir.selsavio.app.R;
import ir.selsavio.app.views.Title;
import model.Image;
import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;

import java.util.ArrayList;

/**** show list of tagged medias ****/
public final class LabelDetailFragment extends BaseFragment {
    public Image label; //tag data
    public MediaAdapter adapter; //list adapter

    public Title title;
    public RecyclerView mediaRecycler; //file list

    public LinearLayoutManager layoutManager;
    public ArrayList<MediaItem> mediaItems;
    /**
     * Last page requested: refreshContent sets it to DEFAULT_PAGE and searchLabel raises it by one
     * before each request.
     */
    public int page;

    //static data
    public static final int DEFAULT_PAGE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_label_detail, container, false);

            init(); //initialize views and objects

            title = view.findViewById(R.id.tTitle);
            //create layout manager
            layoutManager = new LinearLayoutManager(this.getContext());

            mediaRecycler = view.findViewById(R.id.rvMedia);
            mediaRecycler.addOnScrollListener(new ChapterScrollListener(this));
            // Within onCreateView this runs only when the view is first built; later calls return
            // the cached view.
            this.refreshContent();
        }
        return view;
    }

    @Override
    public void refreshContent() {
        if(view==null) return; //view not ready yet

        commonData.analytics.setScreen(AnalyticsTracker.Screen.Category);
        page = DEFAULT_PAGE; //reset page index

        //get selected label
        label = (Image) commonData.msgBundle.get("label");
        // Needs a "label" Image in msgBundle, read on the line above.
        title.setText(label.title); //set tag name

        mediaRecycler.setVisibility(View.INVISIBLE); //hide the list

        //search for medias
        searchLabel(label);
    }

    //search to get medias containing requested tag
    public final void searchLabel(Image label){
        title.showLoading();

        // The increment comes before the call, so the first request after a refresh sends page 1
        // (0 + 1) and a second call sends page 2.
        page += 1;

        //make api service
        ApiService apiInterface = this.getApiInterface();
        // The label title fills one query slot and page is the last argument; every other filter
        // is null.
        retrofit2.Call<ApiResponse> call = apiInterface.search(commonData.token, null, null, null, null, null, null, null,
                                                    label.title, null, null, null, null, null,
                                                    null, null, null, null, null, null, page);
        ApiCall apiRequest = new ApiCall(call);
        apiRequest.setListener(new ResponseTask(this, apiRequest)).start();
    }


    @Override
    public void onBack() {
        commonData.activity.popFragment();
    }

}
