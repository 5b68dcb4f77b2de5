/*
 * Makes the reader fragment jump to the page stored under "ebookPage".
 */
package app.ui

class EbookPageAction(
        private val fragment: EbookReaderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.goToPage(
                fragment.commonData.msgBundle.get("ebookPage") as Int
        )
    }
}
