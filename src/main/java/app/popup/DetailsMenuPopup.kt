/*
 * Shows a menu for the media in msgBundle with its cover, title, a byline, and share and discount
 * options. The close icon, share row and discount row each get a PopupOptionListener with indexes
 * 0, 1 and 2. The actual work is deferred to setLoading(false), which acts on whatever value
 * action holds. Share opens the system chooser with a prompt, the title and the link, then logs
 * the share. Discount sends users without a mobile number to registration and otherwise opens
 * DiscountPopup.
 */
package app.popup

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.language.TextKey
import app.player.PopupController
import ir.selsavio.app.R
import ir.selsavio.app.views.CoverImage
import model.Media

class DetailsMenuPopup constructor(pc: PopupController) : BasePopup(pc) {

    lateinit var coverImage: CoverImage
    lateinit var titleText: TextView
    lateinit var authorText: TextView
    lateinit var shareText: TextView
    lateinit var discountText: TextView

    lateinit var media: Media
    /**
     * Starts as None, so a setLoading(false) that arrives before anything changes it does nothing.
     */
    @JvmField var action : MenuAction = MenuAction.None

    init {
        val v = pc.attachView(R.layout.popup_details_menu, this)
        view = v
        
        v.findViewById<ImageView>(R.id.ivClose).setOnClickListener(PopupOptionListener(this, 0))

        coverImage = v.findViewById(R.id.cvImage)
        titleText = v.findViewById(R.id.tvMediaName)
        authorText = v.findViewById(R.id.tvAuthorName)
        v.findViewById<LinearLayout>(R.id.llShare).setOnClickListener(PopupOptionListener(this, 1))
        shareText = v.findViewById(R.id.tvShare)
        v.findViewById<LinearLayout>(R.id.llDiscount).setOnClickListener(PopupOptionListener(this, 2))
        discountText = v.findViewById(R.id.tvDiscount)

        media = commonData.msgBundle["media"] as Media

        titleText.setText(media.title)

        // Reset to visible so that only the final branch hides it. The author is preferred over
        // the narrator: with a null author text and a narrator text present, the narrator is
        // shown, and with both null the line is hidden.
        authorText.visibility = View.VISIBLE
        when {
            media.author.text != null -> authorText.setText(media.author.text)
            media.narrator.text != null -> authorText.setText(media.narrator.text)
            else -> authorText.visibility = View.GONE
        }

        coverImage.bind(media)

        shareText.setText(commonData.lang.get(TextKey.shareMedia))
        discountText.setText(commonData.lang.get(TextKey.discountCode))
    }


    override fun setLoading(isLoading: Boolean) {
        // setLoading(true) does nothing here; only the end of loading runs the pending action.
        if(!isLoading){
            when(action){
                MenuAction.None -> {}

                MenuAction.Share -> {
                    //sharing media
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.type = "text/plain"
                    // The body is the localized prompt, the title and the share link, separated by
                    // blank lines.
                    var shareBody = commonData.lang.get(TextKey.shareText) + "\n\n"
                    shareBody += media.title + "\n\n"
                    shareBody += media.shareLink

                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                    // The chooser title is the fixed string "Share via" and is not taken from
                    // commonData.lang.
                    commonData.activity.startActivity(Intent.createChooser(sendIntent, "Share via"))

                    commonData.analytics.logMediaShare(media)
                }

                MenuAction.Discount -> {
                    //entering discount code
                    if(commonData.mobile == "missing"){
                        val msg = commonData.lang.get(TextKey.loginFirst)!!
                        commonData.msgBundle["regInfo"] = msg
                        commonData.activity.pushFragment(commonData.activity.fragmentStack.registerFragment)
                    }
                    else {
                        // The new DiscountPopup is not kept here. Animation is switched off before
                        // setShown(true), so the switch from this menu happens without it.
                        DiscountPopup(popupManager)
                        popupManager.animate = false
                        popupManager.setShown(true)
                    }
                }
            }
        }
    }


    
    enum class MenuAction {
        None,
        Share,
        Discount
    }

}
