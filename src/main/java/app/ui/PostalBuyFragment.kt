/*
 * Collects a postal address, zip code, phone and note for ordering a media item, and shows its
 * price, shipping cost and total. onCreateView builds the view once, attaching a single
 * ErrorWatcher to all four fields and a ClickDispatcher to the buy button, and then always calls
 * refreshContent. refreshContent reads the Media from the shared msgBundle "media" entry, which
 * must be present when the fragment is shown, resets every field and hint in the current language
 * and fills in the three price labels.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import ir.selsavio.app.R
import ir.selsavio.app.views.ErrorText
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.Title
import model.Media
import app.language.TextKey
import app.player.PriceFormatter
import app.userdata.LanguageData

class PostalBuyFragment : BaseFragment() {
    lateinit var title: Title
    lateinit var addressField: EditText
    lateinit var zipCodeField: EditText
    lateinit var phoneField: EditText
    lateinit var commentField: EditText
    lateinit var media: Media
    lateinit var errorText: ErrorText
    lateinit var mediaPriceText: TextView
    lateinit var postPriceText: TextView
    lateinit var totalPriceText: TextView
    lateinit var buyButton: SButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is kept across calls, so inflating and wiring listeners happen only the first
        // time; later calls only refresh the content.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_postal_buy, container, false)
            init()
            val v = view!!
            title = v.findViewById(R.id.tTitle)
            val errorWatcher = ErrorWatcher(this)
            addressField = v.findViewById(R.id.etAddress)
            addressField.addTextChangedListener(errorWatcher)
            zipCodeField = v.findViewById(R.id.etZipCode)
            zipCodeField.addTextChangedListener(errorWatcher)
            phoneField = v.findViewById(R.id.etPhone)
            phoneField.addTextChangedListener(errorWatcher)
            commentField = v.findViewById(R.id.etComment)
            commentField.addTextChangedListener(errorWatcher)
            errorText = v.findViewById(R.id.erError)
            mediaPriceText = v.findViewById(R.id.tvMediaPrice)
            postPriceText = v.findViewById(R.id.tvPostPrice)
            totalPriceText = v.findViewById(R.id.tvTotalPrice)
            buyButton = v.findViewById(R.id.sbBuy)
            buyButton.setOnClickListener(ClickDispatcher(this))
        }
        refreshContent()
        return view
    }

    override fun onBack() {
        commonData.activity.popFragment()
    }

    override fun refreshContent() {
        // Before the view exists, the lateinit fields are not set yet, so the method returns
        // early.
        if (view == null) return

        // The cast throws if "media" is absent or is not a Media.
        media = commonData.msgBundle.get("media") as Media
        title.setText(commonData.lang.get(TextKey.postalOrder))
        addressField.hint = commonData.lang.get(TextKey.address)
        // Each refresh clears the fields, so a new order starts blank.
        addressField.text.clear()
        zipCodeField.hint = commonData.lang.get(TextKey.zipCode)
        zipCodeField.text.clear()
        phoneField.hint = commonData.lang.get(TextKey.phone)
        phoneField.text.clear()
        commentField.hint = commonData.lang.get(TextKey.explanation)
        commentField.text.clear()
        // The error text is set to the empty-field message and hidden; here it is only prepared,
        // not shown.
        errorText.setText(commonData.lang.get(TextKey.emptyError))
        errorText.hide()
        buyButton.setText(commonData.lang.get(TextKey.buy))
        buyButton.hideLoading()

        val price = media.price
        // The currency is always Toman, whatever the language.
        val currency = LanguageData.Currency.Toman
        // Shipping is a fixed 15000 added to the media price
        mediaPriceText.text = "قیمت کتاب: ${PriceFormatter.formatPriceByCurrency(price.toFloat(), currency)}"
        postPriceText.text = "هزینه ارسال: ${PriceFormatter.formatPriceByCurrency(15000f, currency)}"
        // For a price of 50000, the labels show 50000, 15000 and a total of 65000, each formatted
        // in Toman.
        totalPriceText.text = "مجموع: ${PriceFormatter.formatPriceByCurrency(price + 15000f, currency)}"
    }

    override fun onViewReady() {}
}
