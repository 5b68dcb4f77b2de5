package app.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.language.Key
import app.views.anim.MessageDialog
import callback.Callback
import com.google.gson.Gson
import ir.selsavio.app.R
import ir.selsavio.app.views.MRadioButton
import model.Question
import network.api.ApiCall

//region TicketResponseHandler

class TicketResponseHandler(
    private val apiService: ApiCall,
    private val screen: TicketFragment,
    private val mode: Int
) : Callback {

    /**
     * Mode 0 handles the loaded subject list and any other mode handles a sent ticket. In both,
     * only result code 1 is acted on.
     */
    override fun onResponse() {
        when (mode) {
            0 -> {
                when (apiService.code) {
                    1 -> {
                        screen.tTitle.hideLoading()

                        val restResponse = apiService.result

                        // The anonymous TypeToken subclass keeps the List<Question> element type
                        // at runtime, so Gson builds Question objects instead of generic maps.
                        val token = object : com.google.gson.reflect.TypeToken<List<Question>>() {}.type
                        val response = Gson().fromJson<List<Question>>(restResponse, token)

                        screen.subjects = response

                        // Views and the three lists are rebuilt together, so position i means the
                        // same subject in subjects, llTicketSubs, tvSubjects and rbSubjcts.
                        screen.llSubject.removeAllViews()
                        screen.llTicketSubs = ArrayList()
                        screen.tvSubjects = ArrayList()
                        screen.rbSubjcts = ArrayList()

                        // One selectable row per subject
                        for ((index, subject) in response.withIndex()) {
                            val listRow = screen.mInflater.inflate(
                                R.layout.view_ticket_subject, null
                            ) as LinearLayout

                            // The listener keeps the row's loop index, which matches its position
                            // in those lists.
                            listRow.setOnClickListener(ItemClickListener(screen, index))

                            val categoryLabel = listRow.findViewById<View>(R.id.tvSubject) as TextView
                            categoryLabel.text = subject.title

                            val categoryButton = listRow.findViewById<View>(R.id.rbSubject) as MRadioButton

                            screen.llTicketSubs.add(listRow)
                            screen.tvSubjects.add(categoryLabel)
                            screen.rbSubjcts.add(categoryButton)

                            screen.llSubject.addView(listRow)
                        }

                        // The first subject starts selected once every row is added.
                        screen.selectSubject(0)
                    }
                }
            }
            else -> { // ticket sent
                when (apiService.code) {
                    1 -> {
                        screen.sbSend.hideLoading()
                        MessageDialog(screen.requireContext(), screen.D.lang[Key.ticketSentMsg]).show()
                        val analytics = screen.D.analytics
                        val bundle = Bundle()
                        bundle.putInt("subjectId", screen.selectedSubjectId)
                        bundle.putInt("userId", analytics.userId())
                        bundle.putLong("time", analytics.timestamp())
                        analytics.eventLogger.logEvent("ticket", bundle)
                        // The screen is closed only after the send reports code 1.
                        screen.D.activity.popFragment()
                    }
                }
            }
        }
    }
}

//endregion
