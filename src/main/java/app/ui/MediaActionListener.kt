/*
 * Routes clicks on a media bundle screen to actions chosen by the integer code given at
 * construction. Most codes work through the shared fragment. They push fragments from the
 * activity's fragment stack, open popups after putting the media in commonData.msgBundle, or
 * toggle views. Network actions build an ApiCall from apiInterface and pass it to a
 * MediaResponseHandler with its own mode number, so the screen changes here and the reply is
 * handled there.
 */
package app.ui

import android.view.View
import app.language.TextKey
import app.views.anim.MessageDialog
import app.ui.adapter.MediaDescriptionAdapter
import ir.selsavio.app.services.PlayerService
import network.api.ApiCall
import app.popup.DetailsMenuPopup
import app.popup.GiftPopup

//region MediaActionListener

class MediaActionListener(
	private val fragment: MediaBundleFragment,
	private val action: Int
) : View.OnClickListener {
	
	//region onClick
	
	override fun onClick(view: View) {
		when (action) {
			0 -> {
				// Clicks count only while the floating top bar is fully opaque, so a tap on it
				// while it is faded does nothing.
				if (fragment.flFloatingTop.alpha == 1.0f)
					fragment.onPurchaseClick()
			}
			1 -> {
				fragment.commonData.activity.fragmentStack.mediaListFragment.source = MediaListFragment.Source.Similar
				fragment.commonData.activity.pushFragment(fragment.commonData.activity.fragmentStack.mediaListFragment)
			}
			2 -> {
				fragment.onPurchaseClick()
			}
			3 -> {
                fragment.commonData.msgBundle.put("media", fragment.media)
				DetailsMenuPopup(fragment.popupManager)
				fragment.popupManager.setShown(true)
			}
			4 -> {
                // When commonData.mobile equals "missing", the user goes to registration instead of the
                // gift popup.
                if (fragment.commonData.mobile == "missing")
                    fragment.goToRegister(fragment.commonData.lang[TextKey.loginFirst])
				else {
                    fragment.commonData.msgBundle.put("media", fragment.media)
                    GiftPopup(fragment.popupManager)
                    fragment.popupManager.setShown(true)
                }
			}
			5 -> {
                if (fragment.commonData.mobile == "missing")
                    fragment.goToRegister(fragment.commonData.lang[TextKey.loginForComment])
                else {
                    // Clearing the stored comment before setting NewComment keeps a value left
                    // from an earlier screen out of the send screen.
                    fragment.commonData.msgBundle.remove("comment")
                    fragment.commonData.activity.fragmentStack.sendCommentFragment.mode =
                        SendCommentFragment.CommentMode.NewComment
                    fragment.commonData.activity.pushFragment(fragment.commonData.activity.fragmentStack.sendCommentFragment)
                }
			}
			6 -> {
				// Marking the adapter expanded and rebinding every row shows the full description;
				// hiding the clicked view keeps it from being pressed again.
				val descAdapter = fragment.rvMediaDescription.adapter as MediaDescriptionAdapter
				descAdapter.expanded = true
				descAdapter.notifyDataSetChanged()
				view.visibility = View.GONE
			}
			7 -> {
				fragment.commonData.msgBundle.remove("commentPos")
				fragment.commonData.activity.pushFragment(fragment.commonData.activity.fragmentStack.commentsFragment)
			}
			8 -> {
				// waiting blocks a second chapter request while the first is loading. The
				// loader replaces both play and pause icons until then.
				if (!fragment.demoStarted) {
					if (!fragment.waiting) {
						// User wants to start playing an audio. Click on play icon for first time.

						fragment.ivPlay.visibility = View.INVISIBLE
						fragment.ivPause.visibility = View.INVISIBLE
						fragment.lvLoader.visibility = View.VISIBLE
						fragment.waiting = true

						// The chapters reply goes to MediaResponseHandler mode 3; this class never
						// clears waiting, so repeated clicks do nothing until something else
						// resets it or sets demoStarted.
						val call = fragment.apiInterface.getBundleChapters(
                            fragment.commonData.token, fragment.media!!.id)
						val apiCall = ApiCall(call)
						apiCall.setListener(MediaResponseHandler(apiCall, fragment, 3)).start()
					}
				} else {
					// Media already selected. Play/Pause clicked

					val player = PlayerService.player!!

					// Once the demo has started, the same control toggles the shared PlayerService
					// player, which must already exist or the !! throws.
					if (player.isPlaying) {
						player.pause()
					} else {
						player.play()
					}
				}
			}
			9 -> {
                // The icons and isFavorite change before the server answers, so the screen shows
                // the new state at once; the confirmation dialog also appears without waiting for
                // the reply.
                fragment.ivFavorite1.visibility = View.GONE
                fragment.ivFavorite2.visibility = View.VISIBLE
                fragment.media!!.isFavorite = true

				// Call the API
                val observable = fragment.apiInterface.addFavorite(
                    fragment.commonData.token, fragment.media!!.id)

				val apiService = ApiCall(observable)
                apiService.setListener(MediaResponseHandler(apiService, fragment, 5)).start()

                MessageDialog(fragment.requireContext(), fragment.commonData.lang[TextKey.addedToFavorites]).show()
			}
			10 -> {
                // Removal mirrors case 9 but shows no message and passes mode 1 to the response
                // handler.
                fragment.ivFavorite1.visibility = View.VISIBLE
                fragment.ivFavorite2.visibility = View.GONE
                fragment.media!!.isFavorite = false

				// Call the API
                val observable = fragment.apiInterface.deleteFavorite(
                    fragment.commonData.token, fragment.media!!.id)

				val apiService = ApiCall(observable)
                apiService.setListener(MediaResponseHandler(apiService, fragment, 1)).start()
			}
			else -> {
				// Close the dialog
                fragment.msgDialog.dismiss()

				// Reload the media detail
				fragment.media!!.isBought = true
                // Any code not matched above, including negatives, lands here: the media is marked
                // bought and stored again in msgBundle before bindMediaDetails redraws the
                // details.
                fragment.commonData.msgBundle.put("media", fragment.media)
                fragment.bindMediaDetails()
			}
		}
	}
	
	//endregion
}

//endregion
