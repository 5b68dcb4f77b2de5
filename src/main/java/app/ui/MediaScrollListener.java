package app.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.ResponseTask;
import app.ui.adapter.SelectableItem;
import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;

import java.util.ArrayList;

/*** load more item on scroll ***/
public final class MediaScrollListener extends RecyclerView.OnScrollListener{

    public final CommentsFragment owner;

    //list and its size at which the last page was requested
    private ArrayList<SelectableItem> requestedComments;
    private int requestedSize = -1;

    //constructor
    public MediaScrollListener(CommentsFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // With no comment list, or fewer than 5 own comments, no further page is requested.
        if(this.owner.ownComments==null || this.owner.ownComments.size()<5) //not enough comments
            return;

        final CommentsFragment commentsFragment = this.owner; //comments fragment
        //check if list is end or not
        if (commentsFragment.layoutManager.findLastCompletelyVisibleItemPosition() == this.owner.ownComments.size() - 1
                && (this.owner.ownComments != this.requestedComments || this.owner.ownComments.size() != this.requestedSize)) {
            this.requestedComments = this.owner.ownComments;
            this.requestedSize = this.owner.ownComments.size();
            this.owner.tTitle.showLoading();
            this.owner.page++; //increase page number

            //call function to get list of comments from server
            ApiService apiInterface = this.owner.getApiInterface();
            retrofit2.Call<ApiResponse> call = apiInterface.getComments(this.owner.commonData.token, this.owner.media.id, this.owner.page);
            ApiCall apiRequest = new ApiCall(call);
            apiRequest.setListener(new ResponseTask(apiRequest, this.owner)).start();
        }
    }

}
