/*
 * A click listener whose integer action picks one of the media detail screen's operations: opening
 * screens, showing popups, toggling playback, changing favorites and finishing a purchase. Before
 * a screen is opened or a popup is built, several actions put the relevant media into the shared
 * msgBundle under "media" so the next screen can read it. Network actions wrap an API call in
 * ApiCall and attach an ApiResponseTask with a request code (1 for chapters, 3 to add a favorite,
 * 4 to delete one) that sends the response back to the owner fragment.
 */
package app.ui

import android.view.View
import app.language.TextKey
import app.player.AppUtils
import app.popup.DetailsMenuPopup
import app.popup.GiftPopup
import app.views.anim.MessageDialog
import app.ui.adapter.MediaDescriptionAdapter
import ir.selsavio.app.services.PlayerService
import network.api.ApiCall

class MediaDetailClickListener(
    val owner: MediaDetailFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            1 -> owner.commonData.activity.let {
                it.pushFragment(it.fragmentStack.subscriptionFragment)
            }
            2 -> {
                // Action 2 shares pairedMedia, not media, and opens the book screen with its cover
                // animation on (skipCoverAnimation false).
                owner.commonData.msgBundle.put("media", owner.pairedMedia)
                owner.commonData.activity.pushFragment(BookDetailFragment().apply { skipCoverAnimation = false })
            }
            3 -> {
                // fullMedia goes into the bundle before the type check, so an unknown type id
                // leaves it there while the else branch returns without opening anything.
                owner.commonData.msgBundle.put("media", owner.fullMedia)
                // Type 1 opens the media detail screen, type 2 the book detail screen
                owner.commonData.activity.pushFragment(when(owner.fullMedia!!.type.id) {
                    1 -> MediaDetailFragment().apply { coverTransitionPending = false }
                    2 -> BookDetailFragment().apply { skipCoverAnimation = false }
                    else -> return
                })
            }
            0 -> owner.onBuyClicked()
            4 -> AppUtils.openUrl(owner.media!!.hardCopyLink)
            5 -> {
                owner.commonData.msgBundle.put("media", owner.media)
                DetailsMenuPopup(
                    owner.getPopupManager()
                ).also {
                    owner.getPopupManager().setShown(true)
                }
            }
            6 -> {
                // A mobile value equal to "missing" sends the user to registration with a login
                // prompt instead of opening the gift popup.
                if (owner.commonData.mobile == "missing")
                    owner.openRegistration(owner.commonData.lang.get(TextKey.loginFirst))
                else {
                    owner.commonData.msgBundle.put("media", owner.media)
                    GiftPopup(
                        owner.getPopupManager()
                    ).also {
                        owner.getPopupManager().setShown(true)
                    }
                }
            }
            7 -> {
                if (owner.commonData.mobile == "missing")
                    owner.openRegistration(owner.commonData.lang.get(TextKey.loginForComment))
                else {
                    // The reused fragment from fragmentStack has any earlier "comment" entry
                    // cleared and its mode set to NewComment before it is pushed.
                    owner.commonData.msgBundle.remove("comment")
                    owner.commonData.activity.apply {
                        fragmentStack.sendCommentFragment.mode = SendCommentFragment.CommentMode.NewComment
                        pushFragment(fragmentStack.sendCommentFragment)
                    }
                }
            }
            8 -> {
                // Once playback has started, the button toggles the shared PlayerService player;
                // before that, a click fetches the chapters first.
                if (owner.playStarted) {
                    with(PlayerService.player!!) {
                        if (isPlaying) pause()
                        else play()
                    }
                } else {
                    // The pendingPlay flag blocks a second chapters request while one is still
                    // in flight.
                    if (owner.pendingPlay) return
                    // Both play and pause icons hide and the loader shows while the chapters
                    // request runs; code 1 tells ApiResponseTask this is the chapters reply.
                    owner.ivPlay.visibility = View.INVISIBLE
                    owner.ivPause.visibility = View.INVISIBLE
                    owner.lvLoader.visibility = View.VISIBLE
                    owner.pendingPlay = true
                    val call = ApiCall(owner.getApiInterface().getChapters(owner.commonData.token, owner.media!!.id))
                    call.setListener(ApiResponseTask(call, owner, 1))
                        .start()
                }
            }
            9 -> {
                // The icons and isFavorite change at once, before the server answers.
                owner.ivFavorite1.visibility = View.GONE
                owner.ivFavorite2.visibility = View.VISIBLE
                owner.media!!.isFavorite = true
                val call = ApiCall(owner.getApiInterface().addFavorite(owner.commonData.token, owner.media!!.id))
                call.setListener(ApiResponseTask(call, owner, 3))
                    .start()
                MessageDialog(owner.requireContext(), owner.commonData.lang.get(TextKey.addedToFavorites)).show()
            }
            10 -> {
                // This mirrors action 9 with request code 4 and shows no confirmation dialog.
                owner.ivFavorite1.visibility = View.VISIBLE
                owner.ivFavorite2.visibility = View.GONE
                owner.media!!.isFavorite = false
                val call = ApiCall(owner.getApiInterface().deleteFavorite(owner.commonData.token, owner.media!!.id))
                call.setListener(ApiResponseTask(call, owner, 4))
                    .start()
            }
            // Action 11 buys only when the floating top bar is fully opaque (alpha exactly 1.0),
            // so taps while it is faded do nothing.
            11 -> if (owner.flFloatingTop.alpha == 1.0f) owner.onBuyClicked()
            12 -> {
                owner.commonData.activity.apply {
                    // The shared list fragment is reused, so its source is set to Similar before
                    // each push.
                    fragmentStack.mediaListFragment.source = MediaListFragment.Source.Similar
                    pushFragment(fragmentStack.mediaListFragment)
                }
            }
            13 -> {
                run {
                    (owner.rvMediaDescription.adapter as MediaDescriptionAdapter).expanded = true
                    (owner.rvMediaDescription.adapter as MediaDescriptionAdapter).notifyDataSetChanged()
                }
                // After the description adapter is expanded and redrawn, the clicked view hides
                // itself, so the expand control can be used only once.
                view.visibility = View.GONE
            }
            14 -> {
                // The "commentPos" entry is cleared before the comments screen opens.
                owner.commonData.msgBundle.remove("commentPos")
                owner.commonData.activity.pushFragment(owner.commonData.activity.fragmentStack.commentsFragment)
            }
            else -> {
                // Every unlisted action is treated as purchase confirmation. It dismisses the
                // dialog, marks the media bought and republishes it before onPurchaseComplete runs.
                owner.msgDialog.dismiss()
                owner.media!!.isBought = true
                owner.commonData.msgBundle.put("media", owner.media)
                owner.onPurchaseComplete()
            }
        }
    }
}
