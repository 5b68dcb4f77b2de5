/*
 * Serves as pin listener and completion callback for three kinds of task, each public constructor
 * fixing the strategy code to its task's type. onDone casts task to LanguagePopup for strategy 19
 * and to DataLoader otherwise; onPinEntered always casts it to ValidationFragment, so each
 * instance must be registered only for the role its task fits.
 */
package net.renvanix

import app.init.InitDataHolder
import app.loaders.DataLoader
import network.api.ApiCall
import app.popup.LanguagePopup
import app.popup.ApiCallback
import callback.Callback
import app.ui.ApiResultTask2
import app.ui.ValidationFragment

import com.alimuzaffar.lib.pin.PinEntryEditText

import org.json.JSONObject

/**
 * Shared callback object; [strategy] selects which behaviour runs on [task] (strategies 18, 19 and
 * 21; the library ones are kept in TaskDispatcherLibrary).
 */
class TaskDispatcher private constructor(
    val strategy: Int,
    val task : Any
) :
    PinEntryEditText.OnPinEnteredListener,
    Callback
{

    constructor(task: ValidationFragment) : this(18, task)

    constructor(task: LanguagePopup) : this(19, task)

    constructor(task: DataLoader) : this(21, task)

    override fun onDone() {
        when (strategy) {
            19 -> {
                val popup = task as LanguagePopup
                // The popup closes and its save button stops loading before the init data is
                // fetched again, and the UI refreshes only after that request has started.
                popup.popupManager.setShown(false)
                popup.saveButton.hideLoading()
                val timer = InitDataHolder()
                // The listener is set before load() so the fetched result reaches ApiCallback
                // together with this popup.
                timer.listener = ApiCallback(timer, popup)
                timer.load()
                popup.commonData.activity.updateUi()

            }
            else -> {
                val fetcher = task as DataLoader
                try {
                    // Parses the loader's raw result as JSON; malformed text, a missing tokenApp
                    // key or a failing cast jumps to the catch, leaving the token unchanged and
                    // onLoaded uncalled.
                    val jSONObject = JSONObject(fetcher.response.result)
                    // The token is stored before onLoaded runs, so that callback already sees it.
                    fetcher.commonData.token = jSONObject.getString("tokenApp")
                    val callback = fetcher.onLoaded
                    if (callback != null) {
                        callback.onDone()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun onPinEntered(sequence: CharSequence) {
        val validationFragment = task as ValidationFragment
        // The code is read from the input field, not from the sequence argument.
        val s = validationFragment.codeInput.text.toString()
        val mMode: String? = validationFragment.mode
        // mode picks the request; null or any other value falls through to validateUser, and each
        // call passes ApiResultTask2 its own index 0, 1 or 2.
        if (mMode != null && mMode == "resetPass") {
            validationFragment.loadDialog.show()
            // Throws if msgBundle has no phone entry or it is not a String.
            val str =  validationFragment.commonData.msgBundle.get("phone") as String
            validationFragment.commonData.msgBundle.put("code", s)
            val call = validationFragment.apiInterface.newPass(validationFragment.commonData.token, str, s, null)
            val api = ApiCall(call)
            api.setListener(ApiResultTask2(validationFragment, api, 0)).start()
            return
        }
        if (mMode != null && mMode == "editPhone") {
            validationFragment.loadDialog.show()
            val call2 = validationFragment.apiInterface.changePhone(validationFragment.commonData.token, s)
            val api2 = ApiCall(call2)
            api2.setListener(ApiResultTask2(validationFragment, api2, 1)).start()
            return
        }
        validationFragment.loadDialog.show()
        val call3 = validationFragment.apiInterface.validateUser(validationFragment.commonData.token, s)
        val api3 = ApiCall(call3)
        api3.setListener(ApiResultTask2(validationFragment, api3, 2)).start()
    }

}
