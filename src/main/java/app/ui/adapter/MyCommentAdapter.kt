/*
 * Shows a list of comments as cards inflated from R.layout.recycle_comment, with the same text and
 * count labels as the thread view but no reply handling. Each bind also sets the card's width from
 * the screen size and its start and end margins from its position, so first and last cards get
 * wider outer gaps. The whole row and its like, dislike and reply views are routed to
 * CommentClickListener. The holder offers the same rating-dialog and register-screen helpers as
 * the thread adapter, but it uses the activity's current fragment.
 */
package app.ui.adapter

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.language.TextKey
import app.player.NumberFormatter
import app.popup.DismissClickListener
import app.tasks.ActivityMetrics
import app.ui.LangTextAppender
import app.util.DimensionUtils
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.RatingBar
import network.api.ApiClient
import network.api.ApiService

/**
 * items is read by position on every bind, so it must not change without a matching notify call.
 */
class MyCommentAdapter(@JvmField val items : ArrayList<ItemWrapper>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField val commonData: AppState = AppState.getInstance()
    @JvmField var api : ApiService = ApiClient.INSTANCE.client.create(ApiService::class.java)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only CommentViewHolder is ever created, and each wrapper's item must be non-null for the
        // !! reads.
        holder as CommentViewHolder
        val item = items[position]
        holder.usernameText.text = item.item!!.userInfo.name
        holder.scoreBar.setRating(item.item!!.rating.toFloat())
        // INVISIBLE rather than GONE, so an unrated comment keeps the bar's space.
        if(item.item!!.rating == 0)
            holder.scoreBar.setVisibility(View.INVISIBLE)
        else
            holder.scoreBar.setVisibility(View.VISIBLE)
        holder.dateText.text = item.item!!.statusTxt
        holder.titleText.text = item.item!!.title
        holder.contentText.text = item.item!!.message
        val likeBuilder = StringBuilder()
        // Each count label is built as localized word, " (", formatted count, ")"; for example, 12
        // likes gives the like text followed by " (" + format("12") + ")".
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
        // Card width starts at 300 dip, grows to 80% of the screen width when that is larger, and
        // is capped at 500 dip. Example: if 300 and 500 dip come to 600 and 1000 px, a 1080 px
        // screen gives 864 px, while a 1400 px screen gives 1120 px and is capped to 1000.
        val instance = AppState.getInstance()
        val layoutParams = holder.mainLayout.getLayoutParams() as RecyclerView.LayoutParams
        var widthInPx = DimensionUtils.applyDimension(instance
            .activity, TypedValue.COMPLEX_UNIT_DIP, 300f).toInt()
        val maxWidth = DimensionUtils.applyDimension(instance
            .activity, TypedValue.COMPLEX_UNIT_DIP, 500f).toInt()
        val displayMetrics = DisplayMetrics()
        ActivityMetrics.fillDisplayMetrics(instance
            .activity, displayMetrics)
        val width = (displayMetrics.widthPixels * .8).toInt()

        if (width >= widthInPx)
            widthInPx = width

        if (widthInPx <= maxWidth)
            layoutParams.width = widthInPx
        else
            layoutParams.width = maxWidth
        holder.mainLayout.setLayoutParams(layoutParams)
        val layoutParams1 = holder.mainLayout.getLayoutParams() as RecyclerView.LayoutParams
        val instance1 = AppState.getInstance()
        // With one item, position 0 is also the last, and the first branch wins: 20 dip start and
        // 5 dip end. Start and end margins follow layout direction, so they flip in right-to-left
        // layouts.
        if (position == 0) {
            layoutParams1.setMarginStart(DimensionUtils.applyDimension(instance1
                .activity, TypedValue.COMPLEX_UNIT_DIP, 20f).toInt())
            layoutParams1.setMarginEnd(DimensionUtils.applyDimension(instance1
                .activity, TypedValue.COMPLEX_UNIT_DIP, 5f).toInt())
        } else if (position == itemCount - 1) {
            layoutParams1.setMarginStart(DimensionUtils.applyDimension(instance1
                .activity, TypedValue.COMPLEX_UNIT_DIP, 5f).toInt())
            layoutParams1.setMarginEnd(DimensionUtils.applyDimension(instance1
                .activity, TypedValue.COMPLEX_UNIT_DIP, 20f).toInt())
        } else {
            layoutParams1.setMarginStart(DimensionUtils.applyDimension(instance1
                .activity, TypedValue.COMPLEX_UNIT_DIP, 5f).toInt())
            layoutParams1.setMarginEnd(DimensionUtils.applyDimension(instance1
                .activity, TypedValue.COMPLEX_UNIT_DIP, 5f).toInt())
        }
        holder.mainLayout.setLayoutParams(layoutParams1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is a single view type, so viewType is ignored.
        val itemView = ViewInflater.inflate(parent, "parent", R.layout.recycle_comment, parent, false)
        return CommentViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the card's views once per holder so binding only sets their values.
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mainLayout: LinearLayout = itemView.findViewById(R.id.llMain)
        val usernameText: TextView
        val scoreBar: RatingBar
        val titleText: TextView
        val contentText: TextView
        val dateText: TextView
        val likeText: TextView
        val dislikeText: TextView
        val replyText: TextView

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


            // A tap on the whole row uses the two-argument constructor, holder first. The like,
            // dislike and reply views pass codes 1, 2 and 3, which start at 1, unlike the codes in
            // CommentThreadAdapter.
            itemView.setOnClickListener(CommentClickListener(this, this@MyCommentAdapter))

            llLike.setOnClickListener(CommentClickListener(this@MyCommentAdapter, this, 1))

            llDislike.setOnClickListener(CommentClickListener(this@MyCommentAdapter, this, 2))

            llReply.setOnClickListener(CommentClickListener(this@MyCommentAdapter, this, 3))

        }

        /**
         * Uses whatever fragment is current, so it throws if currentFragment is null. The ok
         * button's DismissClickListener is built with 1, where the thread adapter uses 3.
         */
        fun showRatingDialog() {
            val fragment = commonData.activity.currentFragment!!
            val dialog = fragment.msgDialog
            val ratingText = commonData.lang.get(TextKey.rateOwnComment)
            dialog.messageText.text = ratingText
            dialog.setButton(commonData.lang.get(TextKey.ok),
                DismissClickListener(dialog, 1))

            dialog.show()
        }

        /**
         * regInfo goes into the shared msgBundle before the register fragment is pushed.
         */
        fun openLogin(regInfo: String) {
            commonData.msgBundle.put("regInfo", regInfo)
            commonData.activity.pushFragment(commonData.activity.fragmentStack.registerFragment)
        }
    }
}
