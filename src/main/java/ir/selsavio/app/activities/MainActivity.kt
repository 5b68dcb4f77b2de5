/*
 * Hosts every screen of the app in flContainer, keeping its own list in fragmentStack.stack in
 * step with the FragmentManager back stack and tracking the top entry in currentFragment. onCreate
 * must run before anything else, because the other methods read the lateinit views, fragmentStack
 * and playerState it sets. The bottom bar and the container are moved together: the container's
 * bottom margin is worked out from the bar's margin and the player panel state. Back presses go to
 * the player panel while it is expanded and shown, and to the current fragment otherwise. Purchase
 * results are parsed here and sent to the server, and pause and resume record app-usage sessions
 * and analytics events when nothing is playing.
 */
package ir.selsavio.app.activities

import android.util.TypedValue
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import app.crash.CrashHandler
import app.language.TextKey
import app.player.DeviceMetrics
import app.player.PlayerDragPanel
import app.player.ServiceContainer
import app.ui.BaseFragment
import app.ui.LoginFragment
import app.ui.PurchaseCallback
import app.ui.SignupFragment
import app.util.DimensionUtils

import androidx.appcompat.app.AppCompatActivity

import ir.selsavio.app.R
import ir.selsavio.app.services.PlayerService
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.BottomBar

import model.PlaySession

import network.api.ApiCall

import java.util.Calendar

import kotlin.system.exitProcess

import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    @JvmField val appData = AppState.getInstance()

    lateinit var llCover : LinearLayout
    lateinit var bottomBar: BottomBar
    private lateinit var fragmentManager: FragmentManager
    lateinit var popupContainer: FrameLayout
    lateinit var flMain: FrameLayout
    lateinit var flContainer : FrameLayout
    lateinit var toastView: TextView
    /**
     * Holds the stack list as well as fixed fragment instances (splashFragment, home,
     * amountFragment) that pushes and purchase handling reuse.
     */
    lateinit var fragmentStack: ServiceContainer
    /**
     * Always the last entry of fragmentStack.stack; it is null only until the first push, and
     * onBackPressed and popFragment dereference it with !!.
     */
    @JvmField var currentFragment: BaseFragment? = null
    @JvmField var playerState: PlayerDragPanel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // initial crash handler
        try {
            // A failure here is only printed, so the rest of onCreate still runs.
            CrashHandler.install(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // initial Singletone objects
        appData.initial(this)
        fragmentManager = supportFragmentManager
        fragmentStack = ServiceContainer()

        // Find views
        flMain = findViewById(R.id.flMain)!!
        toastView = findViewById(R.id.tvToast)!!
        flContainer = findViewById(R.id.flContainer)!!
        llCover = findViewById(R.id.llCover)!!
        popupContainer = findViewById(R.id.flPopup)!!
        bottomBar = findViewById(R.id.vBottomBar)!!

        // This must be set before hideBottomBar runs, because updateContainerMargin reads
        // playerState.
        playerState = PlayerDragPanel()

        // hide bottom bar
        hideBottomBar()

        // push first fragment in frame
        pushFragment(fragmentStack.splashFragment)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            100 -> {
                if( (grantResults.isEmpty())){

                }
                else if (grantResults[0] == PackageManager.PERMISSION_GRANTED){

                }
                else {

                }
            }
        }
    }




    /**
     * Both request codes follow the same shape. On RESULT_OK they read the purchase JSON, send its
     * token, product id and payload to the server, and pass the result to PurchaseCallback. On any
     * other result code they stop the pay button's loading state and unbind the billing
     * connection. The branches differ only in the store label sent, the last PurchaseCallback
     * argument (1 or 0) and which helper holds the connection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            100 -> {
                if(resultCode == RESULT_OK){
                    // The !! operators throw if the result carries no data or no purchase extra;
                    // the JSONObject constructor and getString throw JSONException on invalid JSON
                    // or a missing key.
                    val purchaseData= data!!.getStringExtra("INAPP_PURCHASE_DATA")
                    val payment = fragmentStack.amountFragment
                    val json = JSONObject(purchaseData!!)
                    val purchaseToken = json.getString("purchaseToken")
                    val productId = json.getString("productId")
                    val developerPayload = json.getString("developerPayload")
                    val apiCall = ApiCall(payment.getApiInterface().sendIapResult(payment.commonData.token, "CafeBazaar", purchaseToken, productId, developerPayload))
                    apiCall.setListener(PurchaseCallback(payment, purchaseData, apiCall, 1)).start()
                }
                else {
                    val payment = fragmentStack.amountFragment
                    payment.payButton.hideLoading()
                    val billing = payment.paymentLoader!!
                    // unbindService throws IllegalArgumentException if this connection is not
                    // currently bound.
                    billing.data.activity.unbindService(billing.connection!!)
                }
            }
            101 -> {
                if(resultCode == RESULT_OK){
                    val purchaseData= data!!.getStringExtra("INAPP_PURCHASE_DATA")
                    val payment = fragmentStack.amountFragment
                    val json = JSONObject(purchaseData!!)
                    val purchaseToken = json.getString("purchaseToken")
                    val productId = json.getString("productId")
                    val developerPayload = json.getString("developerPayload")
                    val apiCall = ApiCall(payment.getApiInterface().sendIapResult(payment.commonData.token, "Myket", purchaseToken, productId, developerPayload))
                    apiCall.setListener(PurchaseCallback(payment, purchaseData, apiCall, 0)).start()
                }
                else {
                    val payment = fragmentStack.amountFragment
                    payment.payButton.hideLoading()
                    val billing = payment.amountFormatter!!
                    billing.appData.activity.unbindService(billing.serviceConnection!!)
                }
            }
        }


    }


    /**
     * Order matters: an open popup is closed first, and only a second back press collapses the
     * player.
     */
    override fun onBackPressed() {
        // while the player is expanded, back first closes its popup, then collapses the player
        if (playerState!!.expanded && playerState!!.shown) {
            val panel = playerState!!
            val mediaType = panel.mode
            if (mediaType == PlayerDragPanel.PanelMode.Audio) {
                val audioPlayer = panel.audioPanel!!
                val popup = audioPlayer.popupManager
                if (popup.showing) {
                    popup.setShown(false)
                    return
                }
                audioPlayer.commonData.activity.playerState!!.collapse(true)
                return
            }
            if (mediaType == PlayerDragPanel.PanelMode.Video) {
                val videoPlayer = panel.videoPanel!!
                val popup = videoPlayer.popupManager
                if (popup.showing) {
                    popup.setShown(false)
                    return
                }
                videoPlayer.commonData.activity.playerState!!.collapse(true)
            }
            // Back is consumed while the panel is expanded and shown, even when its mode is
            // neither Audio nor Video.
            return
        }
        // super.onBackPressed is never called, so what back does outside the player is left
        // entirely to currentFragment.onBack.
        currentFragment!!.onBack()
    }


    /**
     * Sessions pair up across pause and resume, but only while nothing is playing. Example: resume
     * at 1000 s inserts a row with start 1000 and stop 0; pause at 1300 s closes it and logs a
     * duration of 300.
     */
    override fun onPause() {
        super.onPause()
        appData.save()

        // save app start stop time
        if(!PlayerService.player!!.isPlaying())
            recordAppStop()
    }

    override fun onResume() {
        super.onResume()

        if (!PlayerService.player!!.isPlaying())
            recordAppStart()
    }





    override fun onDestroy() {
        super.onDestroy()

        stopService(Intent(this, PlayerService::class.java))
        // exitProcess ends the whole process, so no code after this line runs and no app state
        // outlives the activity.
        exitProcess(0)
    }


    /**
     * The list needs at least two entries: with one, the read after removeAt uses index -1 and
     * throws.
     */
    fun popFragment() {
        if (currentFragment != null)
            // The fragment being left gets onViewReady, as in pushFragment.
            currentFragment!!.onViewReady()
        fragmentStack.stack.removeAt(fragmentStack.stack.size - 1)
        currentFragment = fragmentStack.stack[fragmentStack.stack.size - 1]
        // The revealed fragment gets autoLoad = false; pushFragment never sets autoLoad.
        currentFragment!!.autoLoad = false

        // Each push added exactly one back-stack entry, so one pop keeps the FragmentManager in
        // step with the list; popBackStack is asynchronous.
        fragmentManager.popBackStack()

        // Popping back onto signup or login immediately pushes home on top of it.
        if (currentFragment is SignupFragment ||
            currentFragment is LoginFragment) {
            pushFragment(fragmentStack.home)
        }


    }

    /**
     * The list entry and the back-stack entry are added together, and popFragment removes one of
     * each.
     */
    fun pushFragment(fragment: BaseFragment) {
        fragmentStack.stack.add(fragment)

        currentFragment?.onViewReady()

        currentFragment = fragment
        fragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun pushFragmentWithTransition(
        fragment: BaseFragment,
        sharedElement: View,
        name: String
    ) {
        fragmentStack.stack.add(fragment)

        currentFragment?.onViewReady()

        currentFragment = fragment

        val fragmentTransaction = fragmentManager.beginTransaction()

        // Any exception from addSharedElement is ignored, so the fragment is still pushed, just
        // without the shared element.
        try {
            fragmentTransaction.addSharedElement(sharedElement, name)
        } catch (e: Exception) {
        }

        fragmentTransaction
            .replace(R.id.flContainer, fragment)
            .addToBackStack(null)
            .commit()
    }


    fun hideBottomBar(){

        val param = bottomBar.layoutParams as LinearLayout.LayoutParams
        // A margin of minus 60 dp moves the bar 60 dp down from its place in the LinearLayout.
        param.bottomMargin = - DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, 60).toInt()
        bottomBar.layoutParams = param

        updateContainerMargin()
    }

    fun showBottomBar() {
        val param = bottomBar.layoutParams as LinearLayout.LayoutParams
        param.bottomMargin = DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, 0).toInt()
        bottomBar.layoutParams = param

        updateContainerMargin()
    }

    fun updateContainerMargin(){
        val metric = DeviceMetrics()
        val bottonBarParams = bottomBar.layoutParams as LinearLayout.LayoutParams
        // The container margin is 60 dp plus the bar's margin. With the bar hidden that is 60 - 60
        // = 0 dp, and with the bar shown it is 60 dp.
        var paddingBottom = metric.dpToPixels(60).toInt() + bottonBarParams.bottomMargin

        // A shown, collapsed player on a non-tablet adds another 60 dp, giving 120 dp with the bar
        // shown or 60 dp with it hidden.
        if(playerState!!.shown && !playerState!!.expanded && !metric.isTablet()){
            paddingBottom += metric.dpToPixels(60).toInt()
        }

        val parameter = flContainer.layoutParams as FrameLayout.LayoutParams
        parameter.bottomMargin =paddingBottom;
        flContainer.layoutParams = parameter;
    }


    fun localizeBottomBar() {
        // Layout direction is set on flMain, so it applies to the bar and every view under flMain.
        if (appData.lang.isRTL()) flMain.layoutDirection = View.LAYOUT_DIRECTION_RTL
        else flMain.layoutDirection = View.LAYOUT_DIRECTION_LTR

        bottomBar.let {
            // tvBar must have at least six entries; indices 0 to 5 are labelled here, and the loop
            // below sets the typeface on every entry.
            it.tvBar[0].text = it.commonData.lang.get(TextKey.shopTab)
            it.tvBar[1].text = it.commonData.lang.get(TextKey.searchTab)
            it.tvBar[2].text = it.commonData.lang.get(TextKey.orders)
            it.tvBar[3].text = it.commonData.lang.get(TextKey.libraryTab)
            it.tvBar[4].text = it.commonData.lang.get(TextKey.settingTab)
            it.tvBar[5].text = it.commonData.lang.get(TextKey.basketTab)

            for (b in it.tvBar) b.typeface = it.commonData.lang.getTypeface()
        }
    }

    fun updateUi() {
        // The bar is relabelled first, then the current fragment, if there is one, refreshes its
        // own content.
        localizeBottomBar()
        currentFragment?.refreshContent()
    }

    // dim layer under the player panel
    fun getPlayerOverlay(): View = llCover

    // The panel slides the bar while it moves (PlayerDragPanel.updateBottomMargin); these settle it.
    fun onPlayerExpanded() = hideBottomBar()

    fun onPlayerCollapsed() = showBottomBar()


    fun recordAppStop () {

        // find current session
        val nowDate = Calendar.getInstance()
        // With no open session, the method returns before logging anything, so a stop is never
        // logged without its matching start row.
        val session = appData.db.appTimeDao().incomplete ?: return
        // Timestamps are whole seconds since the epoch, so the duration below is in seconds.
        session.stopTS = nowDate.timeInMillis / 1000L
        appData.db.appTimeDao().insert(session)

        // record analytics event
        val duration = session.stopTS - session.startTS
        val analytics = appData.analytics
        val bundle = Bundle()
        bundle.putInt("userId", analytics.getUserId())
        bundle.putLong("duration", duration)
        bundle.putLong("time", analytics.getTimeSeconds())
        analytics.firebase.logEvent("appStop", bundle)
    }

    fun recordAppStart () {

        val nowDate = Calendar.getInstance()
        val session = PlaySession()
        session.startTS = nowDate.timeInMillis / 1000L
        // A stopTS of 0 marks the row as not yet stopped until recordAppStop sets it.
        session.stopTS  = 0L
        appData.db.appTimeDao().insert(session)

        // record analytics event
        val analytics = appData.analytics
        val bundle = Bundle()
        bundle.putInt("userId", analytics.getUserId())
        bundle.putLong("time", analytics.getTimeSeconds())
        analytics.firebase.logEvent("appStart", bundle)
    }
}
