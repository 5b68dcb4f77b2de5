/*
 * Chains the sign-up and login network calls for SignupFragment and applies a successful login to
 * the shared app state. The sign-up instance starts a login call and listens to it with a second
 * instance of itself. That second instance parses the user, saves state, greets the user, opens
 * the next screen and logs an analytics event. Both instances read and write owner.commonData,
 * whose msgBundle must already hold the phone number.
 */
package app.ui

import android.os.Bundle
import ir.selsavio.app.activities.MainActivity
import ir.selsavio.app.tools.commonData.AppState
import model.User
import network.api.ApiCall
import com.google.gson.Gson
import callback.Callback
import app.views.anim.ToastMessage
import app.language.TextKey

// Branch 0 handles the sign-up response, any other branch the login response
class AuthResultTask(val apiService: ApiCall, val owner:SignupFragment,
                     val pass: String, val branch: Int) : Callback {

    /**
     * Runs when the ApiCall finishes. apiService.code picks the outcome, and any code not matched
     * below causes no action at all.
     */
    override fun onDone() {
        when(branch){
            DEFAULT_FLAG->{

                when (apiService.code) {
                    1 -> {
                        // The "phone" entry must be a non-null String, or the cast throws.
                        val phone = owner.commonData.msgBundle.get("phone") as String
                        val call = owner.getApiInterface().login(owner.commonData.token,phone,pass)
                        val apiCall = ApiCall(call)
                        // The follow-up task gets the phone in its pass slot, so in the login
                        // branch pass holds the phone number.
                        apiCall.setListener(AuthResultTask(apiCall, owner, phone, SETTINGS_FLAG)).start()
                    }
                    // Code 5 stops the loading indicator and shows the server's message in the
                    // error view.
                    5 -> {
                        owner.submitButton.hideLoading()
                        val message = apiService.message
                        owner.errorView.setText(message)
                        owner.errorView.show()
                    }
                }
            }
            else ->{
                when(apiService.code){
                    1 -> {
                        val parser = Gson()
                        // The JSON result is parsed into a User and stored before the name is read
                        // for the greeting.
                        owner.commonData.GI.user = parser.fromJson(apiService.result, User::class.java)
                        val appState: AppState = owner.commonData
                        val mainActivity:MainActivity = appState.activity
                        // pass holds the phone number here, handed over by the sign-up branch.
                        appState.mobile = pass
                        appState.save()
                        // The name and the localized message are joined directly, with no
                        // separator added.
                        val txt = appState.GI.user.name + appState.lang.get(TextKey.welcomeMsg)
                        ToastMessage(owner.requireActivity(),txt).show()
                        mainActivity.showBottomBar()

                        // For example, "comment" reuses the stack's comments fragment,
                        // "mediaDetail" builds a fresh MediaDetailFragment, and null or any other
                        // value falls back to home.
                        val redirect = appState.msgBundle.get("redirect") as String?
                        val fragment: BaseFragment = if (redirect != null && redirect == "mediaDetail")
                            MediaDetailFragment() else if (redirect != null && redirect == "mediaBundle")
                            mainActivity.fragmentStack.seriesFragment else if (redirect != null && redirect == "subscribe")
                            mainActivity.fragmentStack.subscriptionFragment else if(redirect != null && redirect == "comment")
                            mainActivity.fragmentStack.commentsFragment else mainActivity.fragmentStack.home

                        mainActivity.pushFragment(fragment)

                        // Logged as "signUp" with the channel, user id and time in seconds.
                        val analytics = appState.analytics
                        val bundle = Bundle()
                        bundle.putString("channel", analytics.getChannel())
                        bundle.putInt("userId", analytics.getUserId())
                        bundle.putLong("time", analytics.getTimeSeconds())
                        analytics.firebase.logEvent("signUp", bundle)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Branch values: 0 for the sign-up response, 1 for the login response.
         */
        private const val DEFAULT_FLAG = 0
        private const val SETTINGS_FLAG = 1
    }

}
