/*
 * Binds a flat list of comments and inline replies into rows inflated from
 * R.layout.recycle_comment_wide. A reply differs from a top-level comment only in how it is drawn:
 * its title is hidden and it gets a wider right margin. The public items list is the single source
 * of row order, and the holder's removeReplies edits it in place and then refreshes the whole
 * adapter. Each holder sends its six clickable views to CommentClickListener2 with codes 0 to 5.
 * It also offers helpers to show a rating notice in the comments fragment's dialog and to open the
 * register screen.
 */
package app.ui.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.language.TextKey
import app.player.NumberFormatter
import app.popup.DismissClickListener
import app.ui.LangTextAppender
import app.util.DimensionUtils
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.RatingBar
import network.api.ApiClient
import network.api.ApiService

/**
 * Position indexes straight into items, so any change to that list must be followed by a notify
 * call before the next bind.
 */
class CommentThreadAdapter(@JvmField val items : ArrayList<SelectableItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared AppState singleton, read for language strings, the activity and its fragments, and
     * msgBundle.
     */
    @JvmField val commonData: AppState = AppState.getInstance()
    @JvmField var api : ApiService = ApiClient.INSTANCE.client.create(ApiService::class.java)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only ThreadCommentViewHolder, so this cast holds. Every
        // entry's inner item must be non-null, or the !! below throws.
        holder as ThreadCommentViewHolder
        val item = items[position]
        holder.usernameText.text = item.item!!.userInfo.name
        holder.scoreBar.setRating(item.item!!.rating.toFloat())

        // INVISIBLE keeps the bar's space, so an unrated (0) comment leaves an empty gap and its
        // text stays aligned with rated rows.
        if(item.item!!.rating == 0)
            holder.scoreBar.setVisibility(View.INVISIBLE)
        else
        holder.scoreBar.setVisibility(View.VISIBLE)

        holder.dateText.text = item.item!!.statusTxt

        // Both branches are needed because holders are recycled: a row that last showed the user's
        // own comment would otherwise keep its edit and remove icons.
        if(item.item!!.userInfo.isMe) {
            holder.removeIcon.setVisibility(View.VISIBLE)
            holder.editIcon.setVisibility(View.VISIBLE)
        }
        else {
            holder.removeIcon.setVisibility(View.GONE)
            holder.editIcon.setVisibility(View.GONE)
        }

        holder.titleText.text = item.item!!.title

        // GONE, unlike the rating bar's INVISIBLE, removes the title's space entirely for replies.
        if(item.item!!.isReply())
            holder.titleText.setVisibility(View.GONE)
        else
            holder.titleText.setVisibility(View.VISIBLE)

        holder.contentText.text = item.item!!.message
        // The like, dislike and reply labels share one pattern: a localized word, " (", the count
        // passed to NumberFormatter as its decimal string, then ")".
        val likeBuilder = StringBuilder()
        LangTextAppender.appendLocalized(commonData.lang,
            TextKey.like, likeBuilder, " (")
        holder.likeText.text = likeBuilder.append( NumberFormatter.format(item.item!!.likes.toString()))
            .append(')').toString()
        val dislikeBuilder = StringBuilder()
        LangTextAppender.appendLocalized(commonData.lang,
                TextKey.dislike, dislikeBuilder, " (")
        holder.dislikeText.text = dislikeBuilder.append( NumberFormatter.format(item.item!!.dislikes.toString()))
            .append(')').toString()
        val replyBuilder = StringBuilder()
        LangTextAppender.appendLocalized(commonData.lang,
                TextKey.reply, replyBuilder, " (")
        holder.replyText.text = replyBuilder.append( NumberFormatter.format(item.item!!.totalReplies.toString()))
            .append(')').toString()

        holder.showText.text = commonData.lang.get(TextKey.showReplies)
        // The expand row shows only when totalReplies is above zero. Its sign follows selected:
        // "-" while expanded, "+" otherwise. removeReplies clears selected, so the next bind shows
        // "+" again.
        if(item.item!!.totalReplies > 0) {
            holder.showRepliesLayout.visibility = View.VISIBLE

            if (item.selected)
                holder.showRepliesSignText.text = "-"
            else
                holder.showRepliesSignText.text = "+"
        }
        else
            holder.showRepliesLayout.visibility = View.GONE

        // The right margin is reset on every bind so a recycled reply row does not keep its
        // indent. Replies use 50 dip and top-level comments 20 dip, which makes replies sit 30 dip
        // further in.
        val layoutParams = holder.mainLayout.getLayoutParams() as RecyclerView.LayoutParams
        val instance1 = AppState.getInstance()
        val rightMargin = DimensionUtils.applyDimension(instance1
            .activity, TypedValue.COMPLEX_UNIT_DIP, 20f).toInt()
        if(item.item!!.isReply())
            layoutParams.rightMargin = DimensionUtils.applyDimension(instance1
                .activity, TypedValue.COMPLEX_UNIT_DIP, 50f).toInt()
        else
                layoutParams.rightMargin = rightMargin
        holder.mainLayout.setLayoutParams(layoutParams)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is a single view type, so viewType is ignored.
        val itemView = ViewInflater.inflate(parent, "parent", R.layout.recycle_comment_wide, parent, false)
        return ThreadCommentViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holds the row's views and the actions its click listeners call back into; adapter exposes
     * the owning adapter to those listeners.
     */
    inner class ThreadCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val adapter: CommentThreadAdapter = this@CommentThreadAdapter
        val mainLayout: LinearLayout = itemView.findViewById(R.id.llMain)
        val usernameText: TextView
        val scoreBar: RatingBar
        val titleText: TextView
        val contentText: TextView
        val dateText: TextView
        val likeText: TextView
        val dislikeText: TextView
        val replyText: TextView
        val showRepliesLayout: LinearLayout
        val showRepliesSignText: TextView
        val showText: TextView
        @JvmField val repliesProgress: ProgressBar
        val removeIcon: ImageView
        val editIcon: ImageView

        init {
            usernameText = itemView.findViewById(R.id.tvUsername)
            scoreBar = itemView.findViewById(R.id.rbScore)
            titleText = itemView.findViewById(R.id.tvTitle)
            contentText = itemView.findViewById(R.id.tvContent)
            val tvCheck: TextView = itemView.findViewById(R.id.tvCheck)
            dateText = itemView.findViewById(R.id.tvDate)
            val llLike: LinearLayout = itemView.findViewById(R.id.llLike)
            val llDislike: LinearLayout = itemView.findViewById(R.id.llDislike)
            val llReply: LinearLayout = itemView.findViewById(R.id.llReply)
            likeText = itemView.findViewById(R.id.tvLike)
            dislikeText = itemView.findViewById(R.id.tvDislike)
            replyText = itemView.findViewById(R.id.tvReply)


            // All listeners get the adapter and this holder, and the code tells them apart: 0
            // like, 1 dislike, 2 reply, then 3 expand row, 4 edit, 5 remove below.
            llLike.setOnClickListener(CommentClickListener2(this@CommentThreadAdapter, this, 0))

            llDislike.setOnClickListener(CommentClickListener2(this@CommentThreadAdapter, this, 1))

            llReply.setOnClickListener(CommentClickListener2(this@CommentThreadAdapter, this, 2))

            showRepliesLayout = itemView.findViewById(R.id.llShowReplies)
            showRepliesSignText = itemView.findViewById(R.id.tvShowReplies)
            showText = itemView.findViewById(R.id.tvShow)
            repliesProgress = itemView.findViewById(R.id.pbReplies)
            removeIcon = itemView.findViewById(R.id.ivRemove)
            editIcon = itemView.findViewById(R.id.ivEdit)

            showRepliesLayout.setOnClickListener(CommentClickListener2(this@CommentThreadAdapter, this, 3))
            editIcon.setOnClickListener(CommentClickListener2(this@CommentThreadAdapter, this, 4))
            removeIcon.setOnClickListener(CommentClickListener2(this@CommentThreadAdapter, this, 5))
        }
        /**
         * Reuses the comments fragment's msgDialog: it sets the rateOwnComment text and an ok
         * button whose DismissClickListener is built with 3, then shows the dialog.
         */
        fun showRatingDialog() {
            val fragment = commonData.activity.fragmentStack.commentsFragment
            val dialog = fragment.msgDialog
            val ratingText = commonData.lang.get(TextKey.rateOwnComment)
            dialog.messageText.text = ratingText
            dialog.setButton(commonData.lang.get(TextKey.ok),
                DismissClickListener(dialog, 3))

            dialog.show()
        }

        /**
         * regInfo is stored in the shared msgBundle before the register fragment is pushed.
         */
        fun openLogin(regInfo: String) {
            commonData.msgBundle.put("regInfo", regInfo)
            commonData.activity.pushFragment(commonData.activity.fragmentStack.registerFragment)
        }

        // Collapses a comment: recursively removes all of its replies from the list.
        fun removeReplies(item : SelectableItem) {
            // A row is a child when its commentId equals the parent's id. A child with replies of
            // its own is cleared by recursion before the child itself is removed. The i-- keeps
            // the index on the entry that slid into the freed slot. Example: for [P, R1, R2, Q]
            // with R1 and R2 under P, R1 goes at i=1, R2 then sits at 1 and goes too, and Q is
            // checked at 1 and kept.
            var i = 0
            item.selected = false
            while (i < this@CommentThreadAdapter.items.size) {
                if(this@CommentThreadAdapter.items.get(i).item!!.commentId == item.item!!.id) {
                    if(this@CommentThreadAdapter.items.get(i).item!!.totalReplies > 0)
                        removeReplies(this@CommentThreadAdapter.items.get(i))
                    this@CommentThreadAdapter.items.remove(this@CommentThreadAdapter.items.get(i))
                    i--
                }
                i++
            }
            // A full refresh, because removals shift every later position. It runs once at each
            // recursion level.
            this@CommentThreadAdapter.notifyDataSetChanged()

        }
    }
}
