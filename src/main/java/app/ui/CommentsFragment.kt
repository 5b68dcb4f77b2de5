/*
 * Shows the comments of a media item, read from the shared message bundle under "comments",
 * "media" and "commentPos". onCreateView builds the view once, and every call then runs
 * refreshContent, which reloads those bundle values and rebuilds the list through
 * updateComments(true). updateComments keeps only some comments, wraps each in a SelectableItem,
 * and either attaches a new adapter and layout manager or just notifies the existing adapter.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.CommentThreadAdapter
import app.ui.adapter.SelectableItem
import ir.selsavio.app.R
import ir.selsavio.app.views.Title
import model.Comment
import model.Media
import app.language.TextKey

class CommentsFragment : BaseFragment() {
    lateinit var tTitle: Title
    lateinit var rvComment: RecyclerView
    lateinit var commentWideAdapter: CommentThreadAdapter
    @JvmField var page = 1
    lateinit var comments: ArrayList<Comment>
    lateinit var media: Media
    var pendingPosition: Int? = null
    lateinit var layoutManager: LinearLayoutManager
    @JvmField var ownComments: ArrayList<SelectableItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation and view binding happen only on the first call; later calls reuse the stored
        // view and only refresh its content.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comment, container, false)
            init()
            view!!.apply {
                tTitle = findViewById(R.id.tTitle)
                rvComment = findViewById(R.id.rvComment)
                rvComment.addOnScrollListener(MediaScrollListener(this@CommentsFragment))
            }
        }
        refreshContent()
        return view
    }

    override fun onViewReady() {}

    override fun onBack() {
        commonData.activity.popFragment()
    }

    override fun refreshContent() {
        if (view == null) return
        page = 1
        comments = commonData.msgBundle["comments"] as ArrayList<Comment>
        media = commonData.msgBundle["media"] as Media
        // The position is optional: a missing "commentPos" leaves pendingPosition null, so no
        // scroll happens.
        pendingPosition = commonData.msgBundle["commentPos"] as Int?
        commonData.msgBundle.put("redirect", "comment")
        var title = commonData.lang[TextKey.comments]
        tTitle.setText(title)
        updateComments(true)
    }

    fun updateComments(refresh: Boolean) {
        var index: Int
        // With refresh false, ownComments must already exist from an earlier refresh, or the !!
        // below throws; the matching comments are then appended to that list.
        if (refresh) ownComments = ArrayList()
        index = 0
        while (index < comments.size) {
            // A comment is kept when its status is 2 or userInfo.isMe is true; for statuses 1, 2,
            // 1 where only the third has isMe set, the second and third are kept.
            if (comments[index].status==2 || comments[index].userInfo.isMe) ownComments!!.add(SelectableItem(comments[index]))
            index++
        }
        if (refresh) {
            commentWideAdapter = CommentThreadAdapter(ownComments!!)
            rvComment.adapter = commentWideAdapter
            // Each refresh creates and attaches a new layout manager, so the layoutManager field
            // always refers to the one rvComment is using.
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
            rvComment.layoutManager = layoutManager
        } else {
            commentWideAdapter.notifyDataSetChanged()
        }
        // The pending position is passed to scrollToPosition once and then cleared, so later updates don't move
        // the list again.
        if (pendingPosition != null) {
            rvComment.scrollToPosition(pendingPosition!!)
            pendingPosition = null
        }
    }

    companion object {
        const val NO_POSITION = 0
    }
}
