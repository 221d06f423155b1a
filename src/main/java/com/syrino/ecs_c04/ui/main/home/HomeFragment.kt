/*
 * Shows the user's trials in a list and opens a live meeting screen when one is tapped. The
 * adapter wraps the view model's trialList, so the observer refreshes the screen by refilling that
 * list and notifying the adapter. Trials are requested at start and on each swipe refresh. Each
 * emission of trialResponseLiveData stops the spinner and switches between the list with a blue
 * title and an empty message with a black title. A tap sends that trial's code to getMeeting. The
 * meeting observer checks and clears meetingAsked, so each request starts at most one activity.
 */
package com.syrino.ecs_c04.ui.main.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.ecs_c04.base.BaseFragment
import com.syrino.ecs_c04.ui.meet.MeetLiveActivity
import com.syrino.ecs_c04_hlwft.R
import com.syrino.sdk.sdkabi._params.SdkBaseParams

class HomeFragment : BaseFragment(), TrialAdapter.OnItemClickListener {
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(HomeViewModel::class.java)
    }
    private var trialAdapter: TrialAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Starts in the black style of the empty state; the trial observer changes it once results
        // arrive.
        hideStatusBarWithBlack()
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            // Passes the view model's own list, not a copy, so later clear and addAll calls on
            // trialList change what the adapter shows.
            trialAdapter = TrialAdapter(it, viewModel.trialList)
            requireView().findViewById<RecyclerView>(R.id.rv_trial).layoutManager =
                LinearLayoutManager(it)
            requireView().findViewById<RecyclerView>(R.id.rv_trial).adapter = trialAdapter
            // The fragment is the listener, so a row tap ends in onItemClick and then getMeeting.
            trialAdapter?.addOnItemClickListener(this)
        }
        // First load; every later call, such as a swipe refresh, sets a new request body, and
        // switchMap then follows only the newest fetch.
        viewModel.getTrial()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                .setOnRefreshListener { viewModel.getTrial() }
        // Observes with the view's lifecycle, so a recreated view does not add a second observer.
        viewModel.trialResponseLiveData.observe(viewLifecycleOwner, Observer { result ->
            val trialResponses = result.getOrNull()
            // Stopped for every emission, success or failure, so the spinner never stays on after
            // a response.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            // Cleared before branching, so a failed or empty result leaves no earlier trials in
            // the shared list.
            viewModel.trialList.clear()
            // getOrNull gives null for a failed result, so a failure and an empty list both show
            // the empty message.
            if (trialResponses == null || trialResponses.isEmpty()) {
                hideStatusBarWithBlack()
                requireView().findViewById<TextView>(R.id.tv_without_trial).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_trial).visibility = View.GONE
                requireView().findViewById<View>(R.id.view_title_blue).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_title)
                        .setTextColor(Color.BLACK)
            } else {
                // Trials exist, so the list, blue title bar and white title replace the empty
                // state.
                hideStatusBar()
                requireView().findViewById<TextView>(R.id.tv_without_trial).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_trial).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.view_title_blue).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_title)
                        .setTextColor(Color.WHITE)
                viewModel.trialList.addAll(trialResponses)
                trialAdapter?.notifyDataSetChanged()
            }
        })
        viewModel.meetingResponseLiveData.observe(viewLifecycleOwner, Observer { result ->
            // A result already handled (delivered again to a recreated view) starts nothing.
            if (!viewModel.meetingAsked) return@Observer
            viewModel.meetingAsked = false
            val meetingResponses = result.getOrNull()

            // Join the most recent meeting of the selected trial
            if (meetingResponses != null && meetingResponses.isNotEmpty()) {
                activity?.let {
                    val intent = Intent(it, MeetLiveActivity::class.java).apply {
                        // With three meetings, size - 1 = 2 picks the third, and that same element
                        // supplies the domain code, id and trial code.
                        putExtra("strMeetDomainCode", meetingResponses[meetingResponses.size - 1].meetingDomainCode)
                        putExtra("nMeetID", meetingResponses[meetingResponses.size - 1].meetingId.toInt())
                        // Joins as a participant, not the starter, with audio and video.
                        putExtra("isMeetStarter", false)
                        putExtra("mMediaMode", SdkBaseParams.MediaMode.AudioAndVideo)
                        putExtra("mTrialCode", meetingResponses[meetingResponses.size - 1].trialCode)
                    }
                    it.startActivity(intent)
                }
            } else {
                // Reached for both a failed result and an empty meeting list.
                showToast("庭审未开始")
            }
        })
    }

    override fun onItemClick(position: Int) {
        // The position comes from the holder's adapterPosition, which indexes trialList because
        // the adapter shows that same list.
        viewModel.getMeeting(viewModel.trialList[position].trialCode)
    }
}
