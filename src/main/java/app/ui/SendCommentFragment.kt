/*
 * Lets the user write or edit a comment, or a reply to one, for a media item. onCreateView binds
 * the views only once. It makes both text fields hide the error on any edit, and the rating bar
 * write the chosen rating straight into media.userRate. refreshContent then runs on every
 * creation, deferring its work through a 10 ms CountDownTimer. When the timer finishes, it reads
 * "media" and "comment" from commonData.msgBundle and lays out the form for the current mode.
 * Callers set mode before the view is created or refreshed. The send button passes clicks to a
 * ClickDispatcher.
 */
package app.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.language.TextKey
import app.ui.adapter.CommentThreadAdapter
import app.ui.adapter.SelectableItem
import app.views.anim.MessageDialog
import ir.selsavio.app.R
import ir.selsavio.app.views.ErrorText
import ir.selsavio.app.views.RatingBar
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.Title
import model.Comment
import model.Media

class SendCommentFragment : BaseFragment() {

    lateinit var titleView: Title
    lateinit var media: Media
    lateinit var titleInput: EditText
    lateinit var contentInput: EditText
    lateinit var ratingBar: RatingBar
    lateinit var errorView: ErrorText
    lateinit var sendButton: SButton
    lateinit var commentList: RecyclerView
    /**
     * May be null; the EditComment and EditReply modes dereference it with a non-null assertion,
     * so those modes need a "comment" entry in the bundle.
     */
    @JvmField var comment: Comment? = null
    /**
     * Chooses the form layout in refreshContent: reply modes hide the title and rating, and edit
     * modes fill in the existing text.
     */
    @JvmField var mode = CommentMode.NewComment

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_send_comment, parent, false)
            init()
            // Find & initialize views
            val v = view!!
            titleView = v.findViewById(R.id.tTitle)
            titleInput = v.findViewById(R.id.etTitle)
            // Any edit in either text field hides a previously shown error.
            titleInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    errorView.hide()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            contentInput = v.findViewById(R.id.etContent)
            contentInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    errorView.hide()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            errorView = v.findViewById(R.id.erError)
            ratingBar = v.findViewById(R.id.rbUserRating)
            ratingBar.setEditable(true)
            // media is assigned only in refreshContent's timer callback, so this listener relies
            // on that callback having run first.
            ratingBar.setOnRatingChangeListener {
                media.userRate = ratingBar.rating.toInt()
            }
            sendButton = v.findViewById(R.id.sbSend)
            sendButton.setOnClickListener(ClickDispatcher(this))
            commentList = v.findViewById(R.id.rvComment)
        }
        // Runs on every creation, including when an existing view is reused.
        refreshContent()
        return view
    }

    override fun onViewReady() {
    }

    override fun onBack() {
        commonData.activity.popFragment()
    }

    override fun refreshContent() {
        if (view == null)
            return

        // The timer's onFinish arrives through the message queue of the thread that started it,
        // about 10 ms later. The form is therefore filled after onCreateView has returned its
        // view.
        object : CountDownTimer(10.toLong(), 10.toLong()) {

            // Callback function that will be called after waiting for millisInFuture
            override fun onFinish() {

                // get args
                media = commonData.msgBundle.get("media") as Media
                // The cast is nullable, so a missing "comment" entry is allowed for modes that
                // never dereference it.
                comment = commonData.msgBundle.get("comment") as Comment?

                // clear inputs
                titleInput.text.clear()
                // Both fields are cleared first so text from an earlier use of this fragment does
                // not remain.
                contentInput.text.clear()

                // prepare UI considering comment's mode
                if (mode == CommentMode.NewReply ||
                        mode == CommentMode.EditReply
                ) {
                    // For replies, EditReply fills in the existing message and shows an empty
                    // thread, while NewReply shows the parent comment in the list.
                    titleInput.visibility = View.GONE
                    ratingBar.visibility = View.GONE
                    if (mode == CommentMode.EditReply) {
                        contentInput.setText(comment!!.message)
                        setComments(null)
                    } else {
                        setComments(comment)
                    }
                } else {
                    setComments(null)
                    titleInput.visibility = View.VISIBLE
                    ratingBar.visibility = View.VISIBLE
                    // For comments, the rating bar starts from the media's stored user rating.
                    ratingBar.rating = media.userRate.toFloat()
                    if (mode == CommentMode.EditComment) {
                        titleInput.setText(comment!!.title)
                        contentInput.setText(comment!!.message)
                    } else {
                        // A new comment's title is filled in with the media's title.
                        titleInput.setText(media.title)
                    }
                }

                // Clears any loading state and error left from an earlier send attempt.
                sendButton.hideLoading()
                errorView.hide()

                // set texts
                TitleUtils.setTitleFromLang(
                        commonData.lang,
                        TextKey.sendComment,
                        "D.lang.get(Key.sendComment)",
                        titleView
                )
                titleInput.hint = commonData.lang.get(TextKey.title)
                contentInput.hint = commonData.lang.get(TextKey.context)
                ButtonTextBinder.setButtonText(
                        commonData.lang,
                        TextKey.sendComment,
                        "D.lang.get(Key.sendComment)",
                        sendButton
                )
            }

            // Callback function for timer tick
            override fun onTick(millisUntilFinished: Long) {}
        }.start()
    }

    /**
     * Shows the localized confirmation text in a dialog; requireContext throws if the fragment is
     * not attached.
     */
    fun showConfirmMessage() {
        val msgDialog = MessageDialog(
                requireContext(),
                commonData.lang.get(TextKey.commentConfirmMsg)
        )
        msgDialog.show()
    }

    /**
     * Builds a list of zero or one item, so passing null clears any thread shown before. A new
     * adapter and layout manager are set on each call.
     */
    fun setComments(
            comment: Comment?
    ) {
        // create comment-view-items list
        val commentitems = ArrayList<SelectableItem>()
        if (comment != null)
            commentitems.add(SelectableItem(comment))

        // Show comments in RecyclerView
        val caAdapter = CommentThreadAdapter(
                commentitems
        )
        commentList.adapter = caAdapter
        commentList.layoutManager = LinearLayoutManager(context)
    }

    enum class CommentMode {
        NewComment, EditComment, NewReply, EditReply
    }
}
