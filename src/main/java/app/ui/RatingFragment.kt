/*
 * Shows a rating screen for a media item: a congratulation line with the user's name, the cover,
 * title and author, an editable rating bar, and comment and share buttons. Views and listeners are
 * set up once. refreshContent reloads the media and chapters from commonData.msgBundle on every
 * call and hides the player bar. onBack pops the fragment, then shows and expands the player bar
 * again. Close, comment and share clicks all go to ShareClickListener, told apart by the index 0,
 * 1 or 2. Rating changes go to RatingChangeListener2.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import ir.selsavio.app.R
import ir.selsavio.app.activities.MainActivity
import ir.selsavio.app.views.RatingBar
import ir.selsavio.app.views.SButton
import app.language.TextKey
import model.Chapter
import model.Media

class RatingFragment : BaseFragment() {
    lateinit var titleView: TextView
    lateinit var infoView: TextView
    lateinit var imageView: ImageView
    lateinit var mediaNameView: TextView
    lateinit var authorNameView: TextView
    lateinit var ratingBar: RatingBar
    lateinit var commentButton: SButton
    lateinit var shareButton: SButton

    lateinit var media: Media
    lateinit var chapters: List<Chapter>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated only once; every later call goes straight to refreshContent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_rating, container, false)
            init()
            titleView = view!!.findViewById(R.id.tvTitle)
            // Index 0 marks the close icon; the comment and share buttons below use 1 and 2.
            view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener(ShareClickListener(this, 0))
            infoView = view!!.findViewById(R.id.tvInfo)
            imageView = view!!.findViewById(R.id.ivImage)
            mediaNameView = view!!.findViewById(R.id.tvMediaName)
            authorNameView = view!!.findViewById(R.id.tvAuthorName)
            ratingBar = view!!.findViewById(R.id.rbUserRating)
            // Made editable so the user can set a rating; each change reaches
            // RatingChangeListener2 with this fragment.
            ratingBar.setEditable(true)
            ratingBar.setOnRatingChangeListener(RatingChangeListener2(this))
            commentButton = view!!.findViewById(R.id.sbComment)
            commentButton.setOnClickListener(ShareClickListener(this, 1))
            shareButton = view!!.findViewById(R.id.sbShare)
            shareButton.setOnClickListener(ShareClickListener(this, 2))

        }
        
        refreshContent()

        return view
    }


    override fun onViewReady() {

    }

    override fun onBack() {
        val mainActivity: MainActivity = commonData.activity
        mainActivity.popFragment()
        // Restores the player bar that refreshContent hid; playerState must be non-null in both
        // places.
        mainActivity.playerState!!.show()
        mainActivity.playerState!!.expand(false)
    }

    override fun refreshContent() {
        if (view == null) return
        val mainActivity: MainActivity = commonData.activity
        // The player bar stays hidden while this screen is open.
        mainActivity.playerState!!.hide()
        // msgBundle must hold a Media under "media" and a chapter list under "chapters"; the
        // casts throw otherwise.
        media = commonData.msgBundle.get("media") as Media
        chapters = commonData.msgBundle.get("chapters") as List<Chapter>
        val strBuilder = StringBuilder()
        // The user's name goes first in right-to-left languages
        if (commonData.lang.isRTL()) {
            // The direction is set to match the language, so the greeting and the name read in the
            // order built below.
            titleView.textDirection = View.TEXT_DIRECTION_RTL
            strBuilder.append(commonData.GI.user.name).append(' ')
                    .append(commonData.lang.get(TextKey.congratulations))
        } else {
            titleView.textDirection = View.TEXT_DIRECTION_LTR
            // For a left-to-right language the result is the congratulation text, a space, then
            // the user's name.
            strBuilder.append(commonData.lang.get(TextKey.congratulations))
                    .append(' ').append(commonData.GI.user.name)
        }
        titleView.text = strBuilder.toString()
        infoView.text = commonData.lang.get(TextKey.goal)
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.sendComment,
            "D.lang.get(Key.sendComment)", commentButton)
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.suggest,
            "D.lang.get(Key.suggest)", shareButton)

        // Glide loads the cover in the background and binds the request to mainActivity's
        // lifecycle.
        Glide.with(mainActivity).load(media.imgLink).into(imageView)
        mediaNameView.text = media.title
        // Falls back to the narrator, then to an empty text
        var authorName = media.author.text
        if(authorName == null){
            authorName = media.narrator.text
            if(authorName == null) authorName = ""
        }
        authorNameView.text = authorName
        // Shows the user's earlier rating, converted from userRate to Float.
        ratingBar.setRating(media.userRate.toFloat())

    }
}
