/*
 * Receives SMS Retriever broadcasts and, when the status reports success, extracts a verification
 * code from the message text. If the validation fragment is the current screen, the code is
 * written into its input and a confirmation dialog is shown. Otherwise the message is ignored.
 */
package ir.selsavio.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.Status

import ir.selsavio.app.tools.commonData.AppState

import app.language.TextKey

import app.views.anim.MessageDialog

class SMSBroadcastReceiver : BroadcastReceiver() {

    val appData = AppState.getInstance()
    
    override fun onReceive(context: Context, intent: Intent) {

        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {

            val extras = intent.extras!!
            val status = extras[SmsRetriever.EXTRA_STATUS] as Status

            // A status code of 0 is the success code.
            if (status.statusCode == 0) {

                val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String

                // The code is taken as the five characters starting at the first digit. For
                // example, "Your code: 48213" gives index 11 and "48213". A message with no digit
                // leaves code null.
                var code: String? = null
                val length = message.length

                if (length > 0){

                    var j = 0

                    while (true) {

                        if (Character.isDigit(message[j])){

                            // the code is the five characters starting at the first digit
                            code = message.substring(j, j + 5)
                            break
                        }

                        // The index is incremented before the comparison, so the scan stops after
                        // the last character. An empty message skips the loop because of the
                        // length check above it.
                        if (++j >= length) break
                    }
                }
                val mainActivity = appData.activity

                val validationFragment = mainActivity.fragmentStack.validationFragment

                if (mainActivity.currentFragment == validationFragment) {

                    validationFragment.codeInput.setText(code!!)

                    MessageDialog(validationFragment.requireContext(),
                        validationFragment.commonData.lang[TextKey.autoValidateMsg]
                    ).show()
                }
            }
        }
    }
}
