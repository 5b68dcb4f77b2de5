/*
 * Handles replies to the ticket screen's two requests, chosen by mode: mode 0 receives the subject
 * list and any other mode confirms a sent ticket. Only result code 1 is acted on; for any other
 * code nothing is done here, including hiding the loading indicators. For subjects, the JSON is
 * parsed into SupportTicket objects and one inflated row per subject is added to the fragment's
 * layout and lists. For a sent ticket, it shows a message, logs a Firebase event and pops the
 * fragment.
 */
package app.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.language.TextKey
import app.views.anim.MessageDialog
import callback.Callback
import com.google.gson.Gson
import ir.selsavio.app.R
import ir.selsavio.app.views.MRadioButton
import model.SupportTicket
import network.api.ApiCall

//region TicketResponseHandler

class TicketResponseHandler(
    private val apiService: ApiCall,
    private val screen: TicketFragment,
    private val mode: Int
) : Callback {

    override fun onDone() {
        when (mode) {
            0 -> {
                when (apiService.code) {
                    1 -> {
                        screen.title.hideLoading()

                        val restResponse = apiService.result

                        // The anonymous TypeToken subclass keeps the List<SupportTicket> element type
                        // at runtime, so Gson builds SupportTicket objects instead of generic maps.
                        val token = object : com.google.gson.reflect.TypeToken<List<SupportTicket>>() {}.type
                        val response = Gson().fromJson<List<SupportTicket>>(restResponse, token)

                        screen.subjects = response

                        // Views and the three lists are rebuilt together, so position i means the
                        // same subject in subjects, subjectRows, subjectLabels and subjectButtons.
                        screen.subjectLayout.removeAllViews()
                        screen.subjectRows = ArrayList()
                        screen.subjectLabels = ArrayList()
                        screen.subjectButtons = ArrayList()

                        // One selectable row per subject
                        for ((index, subject) in response.withIndex()) {
                            // With a null parent, the root layout parameters from the XML are
                            // dropped, and addView later gives the row the container's default
                            // parameters.
                            val listRow = screen.inflater.inflate(
                                R.layout.view_ticket_subject, null
                            ) as LinearLayout

                            // Each listener keeps its row's index, which matches the positions in
                            // the three lists filled alongside.
                            listRow.setOnClickListener(ItemClickListener(screen, index))

                            val categoryLabel = listRow.findViewById<View>(R.id.tvSubject) as TextView
                            categoryLabel.text = subject.title

                            val categoryButton = listRow.findViewById<View>(R.id.rbSubject) as MRadioButton

                            screen.subjectRows.add(listRow)
                            screen.subjectLabels.add(categoryLabel)
                            screen.subjectButtons.add(categoryButton)

                            screen.subjectLayout.addView(listRow)
                        }

                        // The first subject is preselected when any arrive; an empty reply leaves
                        // the layout empty and nothing selected.
                        if (response.isNotEmpty()) screen.selectSubject(0)
                    }
                }
            }
            else -> { // ticket sent
                when (apiService.code) {
                    1 -> {
                        screen.sendButton.hideLoading()
                        MessageDialog(screen.requireContext(), screen.commonData.lang[TextKey.ticketSentMsg]).show()
                        val analytics = screen.commonData.analytics
                        val bundle = Bundle()
                        // The event records the selected subject, the user id and the time from
                        // the shared analytics object before the screen closes.
                        bundle.putInt("subjectId", screen.selectedSubjectId)
                        bundle.putInt("userId", analytics.userId)
                        bundle.putLong("time", analytics.timeSeconds)
                        analytics.firebase.logEvent("ticket", bundle)
                        screen.commonData.activity.popFragment()
                    }
                }
            }
        }
    }
}

//endregion
