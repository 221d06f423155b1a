/*
 * Shows a searchable, pull-to-refresh contacts list with an organization section and a
 * frequent-contacts section. The ViewModel owns the list that the adapter renders. Each loaded
 * response clears and refills that list, then notifies the adapter. Loads start on creation, on a
 * swipe, and on a RefreshOrganizationBean event, which needs the EventBus registration held
 * between onCreateView and onDestroyView. Tapping a row opens a screen chosen by the row's type.
 */
package com.syrino.ecs_c04.ui.main.contacts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.ecs_c04.base.BaseFragment
import com.syrino.ecs_c04.kotlin.equal
import com.syrino.ecs_c04.logic.model.ContactsTitleBean
import com.syrino.ecs_c04.logic.model.FriendAndGroupResponse
import com.syrino.ecs_c04.logic.model.OrganizatgionAndFriendBean
import com.syrino.ecs_c04.logic.model.OrganizationResponse
import com.syrino.ecs_c04.logic.model.RefreshOrganizationBean
import com.syrino.ecs_c04.ui.main.contacts.organization.OrganizationActivity
import com.syrino.ecs_c04.ui.main.contacts.person.PersonInfoActivity
import com.syrino.ecs_c04.ui.main.contacts.search.SearchPeopleActivity
import com.syrino.ecs_c04_hlwft.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactsFragment : BaseFragment(), ContactsAdapter.OnItemClickListener, View.OnClickListener {

    private var adapter: ContactsAdapter? = null

    /**
     * Scoped to this fragment, so the list is kept across configuration changes.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(ContactsViewModel::class.java) }

    private val TAG = "FXT ContactsFragment"

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registering here and unregistering in onDestroyView keeps the pair balanced when the
        // view is recreated. Registering twice without unregistering makes EventBus throw.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_contacts, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        /**===========显示搜索按钮*/
        requireView().findViewById<FrameLayout>(R.id.fl_search).visibility = View.VISIBLE
        /**===========隐藏返回按钮*/
        requireView().findViewById<FrameLayout>(R.id.fl_back).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tv_title).text = "通讯录"
        requireView().findViewById<FrameLayout>(R.id.fl_search).setOnClickListener(this)

        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_contacts).layoutManager = layoutManager

        // The adapter gets the ViewModel's own list, not a copy, so the observer below updates the
        // rows by mutating it.
        activity?.let {
            adapter = ContactsAdapter(it, viewModel.contactsList)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_contacts).adapter = adapter
        adapter?.addOnItemClickListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setSize(SwipeRefreshLayout.DEFAULT)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            viewModel.getOrganizationAndFriends()
        }
        viewModel.getOrganizationAndFriends()

        viewModel.organizationAndFriendResponseLiveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            // The spinner stops on both success and failure, so a failed swipe does not leave it
            // spinning.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
            if (response != null) {
                // Rows are a title, all organization results, a second title, then all friend and
                // group results. With 2 organizations and 3 contacts that gives 7 rows, with
                // titles at positions 0 and 3.
                viewModel.contactsList.clear()
                viewModel.contactsList.add(ContactsTitleBean("组织架构"))
                viewModel.contactsList.addAll(response.organizationResponse)
                viewModel.contactsList.add(ContactsTitleBean("常用联系人"))
                viewModel.contactsList.addAll(response.friendAndGroupResponse)
                adapter?.notifyDataSetChanged()
            } else {
                showToast("暂无通讯录信息返回")
            }
        })
    }

    override fun onItemClick(position: Int) {
        // A row tapped before the layout after a refresh has no position yet.
        if (position < 0) return
        // Title rows match neither branch, so tapping them does nothing.
        when (viewModel.contactsList[position]) {
            is OrganizationResponse.Result -> {
                activity?.let {
                    val intent = Intent(it, OrganizationActivity::class.java)
                    // The whole tapped row is passed as a Serializable extra under
                    // organizationBean.
                    intent.putExtra("organizationBean", viewModel.contactsList[position])
                    it.startActivity(intent)
                }
            }
            is FriendAndGroupResponse.Result -> {
                val result = viewModel.contactsList[position] as FriendAndGroupResponse.Result
                activity?.let {
                    // Only rows whose dataType matches "contact" open the person screen. Other
                    // friend and group rows ignore the tap.
                    if (equal(result.dataType, "contact")) {
                        val intent = Intent(it, PersonInfoActivity::class.java)
                        intent.putExtra("friendBean", viewModel.contactsList[position])
                        it.startActivity(intent)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshOrganization(refreshOrganizationBean: RefreshOrganizationBean) {
        viewModel.getOrganizationAndFriends()
    }

    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is compared against the looked-up search frame. Any other view
            // falls through and does nothing.
            requireView().findViewById<FrameLayout>(R.id.fl_search) -> {
                activity?.let {
                    it.startActivity(Intent(it, SearchPeopleActivity::class.java))
                }
            }
            else -> {
            }
        }
    }
}
