/*
 * Builds a per-media action popup with close, favourite, paired-version, remove-downloaded-files
 * and remove-from-library rows. The constructor takes the Media from the shared message bundle,
 * fills the title, the author or narrator and the cover, then hides rows that do not apply and
 * shrinks the container by 60 for each hidden row. Whether a download exists is found by scanning
 * the download directory for file names that carry the media id. playMedia and openEBook hand a
 * media to the player panel or the e-book fragment through shared state.
 */
package app.popup

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import model.Media
import ir.selsavio.app.R
import ir.selsavio.app.services.PlayerService
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.CoverImage
import app.player.PlayerDragPanel
import app.player.PopupController
import app.language.TextKey
import java.io.File
import app.util.DimensionUtils

class RemoveDownloadPopup(popupManager: PopupController) : BasePopup(popupManager) {

    lateinit var cover: CoverImage
    lateinit var mediaName: TextView
    lateinit var authorName: TextView
    lateinit var favoriteIcon1: ImageView
    lateinit var favoriteIcon2: ImageView
    lateinit var favoriteText: TextView
    lateinit var pairedSeparator: View
    lateinit var pairedLayout: LinearLayout
    lateinit var textIcon: ImageView
    lateinit var audioIcon: ImageView
    lateinit var pairedText: TextView
    lateinit var pairedProgress: ProgressBar
    lateinit var removeFileSeparator: View
    lateinit var removeFileLayout: LinearLayout
    lateinit var removeFileText: TextView
    lateinit var removeLibrarySeparator: View
    lateinit var removeLibraryLayout: LinearLayout
    lateinit var removeLibraryText: TextView
    @JvmField var media: Media? = null

    init {
        val v = popupManager.attachView(R.layout.popup_remove, this)
        view = v

        (v.findViewById<View>(R.id.ivClose) as ImageView).setOnClickListener(MediaActionListener(this, 0))

        cover = v.findViewById(R.id.cvImage)
        mediaName = v.findViewById(R.id.tvMediaName)
        authorName = v.findViewById(R.id.tvAuthorName)

        (v.findViewById<View>(R.id.llFavorite) as LinearLayout).setOnClickListener(MediaActionListener(this, 1))

        favoriteIcon1 = v.findViewById(R.id.ivFavorite1)
        favoriteIcon2 = v.findViewById(R.id.ivFavorite2)
        favoriteText = v.findViewById(R.id.tvFavorite)

        pairedSeparator = v.findViewById(R.id.sepPaired)
        pairedLayout = v.findViewById(R.id.llPaired)

        // Row listeners are told apart by index: close 0, favourite 1, paired 2 and remove-file 3.
        pairedLayout.setOnClickListener(MediaActionListener(this, 2))

        textIcon = v.findViewById(R.id.ivText)
        audioIcon = v.findViewById(R.id.ivAudio)
        pairedText = v.findViewById(R.id.tvPaired)
        pairedProgress = v.findViewById(R.id.pbPaired)

        removeFileSeparator = v.findViewById(R.id.sepRemoveFile)
        removeFileLayout = v.findViewById(R.id.llRemoveFile)

        removeFileLayout.setOnClickListener(MediaActionListener(this, 3))

        removeFileText = v.findViewById(R.id.tvRemoveFile)

        removeLibrarySeparator = v.findViewById(R.id.sepRemoveLibrary)
        removeLibraryLayout = v.findViewById(R.id.llRemoveLibrary)

        // The library row gets SeekListener.noOpListener instead of a MediaActionListener, and it
        // is hidden further down in any case.
        removeLibraryLayout.setOnClickListener(SeekListener.noOpListener)

        removeLibraryText = v.findViewById(R.id.tvRemoveLibrary)

        // The cast throws if the bundle has no "media" entry or holds another type.
        media = commonData.msgBundle.get("media") as Media

        mediaName.text = media!!.getTitle()

        // The author line is first reset to visible. It then shows the author text, falls back to
        // the narrator text, and is hidden only when both are null.
        authorName.visibility = View.VISIBLE

        if (media!!.author.text != null) {
            authorName.text = media!!.author.text
        } else {
            if (media!!.narrator.text == null) {
                authorName.visibility = View.GONE
            } else {
                authorName.text = media!!.narrator.text
            }
        }

        cover.bind(media!!)

        removeFileText.text = commonData.lang.get(TextKey.removeDownloadedFiles)

        removeLibraryText.text = commonData.lang.get(TextKey.removeFromLibrary)

        setFavoriteState(media!!.isFavorite)

        // Height taken away from the popup for every hidden row
        var additionalHeight = 0

        // A pairId of 0 hides the paired row and its separator. Otherwise type id 2 shows the
        // audio icon with audioVersion text, type id 1 shows the text icon with textVersion text,
        // and any other id leaves the row as it is. A visible paired row adds no height.
        if (media!!.pairId == 0) {
            pairedSeparator.visibility = View.GONE
            pairedLayout.visibility = View.GONE

            additionalHeight += 60
        } else {
            if (media!!.type.id == 2) {
                pairedText.text = commonData.lang.get(TextKey.audioVersion)

                textIcon.visibility = View.GONE
                audioIcon.visibility = View.VISIBLE
            } else if (media!!.type.id == 1) {
                pairedText.text = commonData.lang.get(TextKey.textVersion)

                textIcon.visibility = View.VISIBLE
                audioIcon.visibility = View.GONE
            }
        }

        // listFiles returns null when the directory is missing or cannot be listed, and that case
        // counts as not downloaded.
        val mediaDownloads = File(getDownloadDirectory()).listFiles()

        var isMediaFileDownloaded = false

        if (mediaDownloads != null) {
            for (f in mediaDownloads) {
                // The loop stops at the first matching file, because one match is enough to keep
                // the remove-file row.
                if (isFileOfMedia(media!!, f)) {
                    isMediaFileDownloaded = true
                    break
                }
            }
        }

        if (!isMediaFileDownloaded) {
            removeFileLayout.visibility = View.GONE
            removeFileSeparator.visibility = View.GONE

            additionalHeight += 60
        }

        // The library row is hidden unconditionally, so additionalHeight ends between 60 and 180.
        removeLibraryLayout.visibility = View.GONE
        removeLibrarySeparator.visibility = View.GONE

        additionalHeight += 60

        // The offset gets the same total that is taken off the height.
        this.popupManager.offset = additionalHeight

        // The container's tag holds its full height
        val contentHeight = this.popupManager.content!!.tag.toString().toInt()

        val params = this.popupManager.content!!.layoutParams
        // Popup height is the tagged full height minus 60 per hidden row. For example, a tag of
        // 300 with no pair and no download gives 300 - 180 = 120, which DimensionUtils.applyDimension
        // then converts.
        params.height = DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, (contentHeight - additionalHeight)).toInt()
    }

    /**
     * The mode and the media are set on the shared player before the panel is switched to Audio,
     * shown and expanded. It throws if the player or playerState is null.
     */
    fun playMedia(media: Media) {
        PlayerService.player!!.mode = 1
        PlayerService.player!!.setMedia(media)

        commonData.activity.playerState!!.mode = PlayerDragPanel.PanelMode.Audio
        commonData.activity.playerState!!.show()
        commonData.activity.playerState!!.expand(false)
    }

    /**
     * The background value and the product are written to the shared e-book state before the
     * fragment is pushed. The media may be null here.
     */
    fun openEBook(media: Media?) {
        commonData.eBook.backgroundColor = 1
        commonData.eBook.product = media

        commonData.activity.pushFragment(commonData.activity.fragmentStack.ebookFragment)
    }

    fun getDownloadDirectory(): String {
        // The path is the app's external files directory with "/enc1" appended.
        return "${commonData.activity.getExternalFilesDir(null)}/enc1"
    }

    fun isFileOfMedia(media: Media, f: File): Boolean {
        // The name must contain a dot, the id and a dash. For example, id 42 matches "a.42-0" but
        // not "a.142-0".
        return f.name.contains(".${media.id}-")
    }

    /**
     * Exactly one of the two favourite icons is visible afterwards, and the label offers the
     * opposite action to the current state.
     */
    fun setFavoriteState(isFavorite: Boolean) {
        if (isFavorite) {
            favoriteText.text = commonData.lang.get(TextKey.removeFromFavorites)

            favoriteIcon1.visibility = View.GONE
            favoriteIcon2.visibility = View.VISIBLE
        } else {
            favoriteText.text = commonData.lang.get(TextKey.addToFavorites)

            favoriteIcon1.visibility = View.VISIBLE
            favoriteIcon2.visibility = View.GONE
        }
    }
}
