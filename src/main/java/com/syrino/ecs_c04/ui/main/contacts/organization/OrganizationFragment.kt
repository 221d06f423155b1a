/*
 * Shows one level of the organization tree. newInstance packs a node and a level type into the
 * arguments. onActivityCreated copies them into this fragment's view model, sets the title, fills
 * the list from the node's treeList and wires the RecyclerView. Clicking a row either stacks a
 * type-1 fragment for that child on the activity's back stack or opens PersonInfoActivity for a
 * "user" entry. Back finishes the activity at type 0 and otherwise pops one entry, so each nested
 * level undoes only its own transaction.
 */
package com.syrino.ecs_c04.ui.main.contacts.organization

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.ecs_c04.base.BaseFragment
import com.syrino.ecs_c04.kotlin.unEqual
import com.syrino.ecs_c04.logic.model.OrganizationResponse
import com.syrino.ecs_c04.ui.main.contacts.person.PersonInfoActivity
import com.syrino.ecs_c04_hlwft.R

class OrganizationFragment  : BaseFragment(),OrganizationFragmentAdapter.OnItemClickListener,View.OnClickListener{
    private val TAG = "FXT OrganizationFragment"

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(OrganizationFragmentViewModel::class.java)
    }

    private var adapter : OrganizationFragmentAdapter? = null

    private var organizationFragment : OrganizationFragment? = null

    companion object {
        /**
         * The type is 0 for the root level and 1 for nested levels, and onClick reads it to decide
         * how back behaves.
         */
        fun newInstance(param: OrganizationResponse.Result,type : Int) =
            OrganizationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("param", param)
                    putInt("type", type)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_organization, container, false)
    }

    @SuppressLint("LongLogTag")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(this)

        arguments?.let {
            // The cast throws when "param" is absent, so each instance must be built through
            // newInstance.
            viewModel.result = it.getSerializable("param") as OrganizationResponse.Result
            viewModel.type = it.getInt("type")

            viewModel?.result?.let {result ->
                result.name?.let{
                    requireView().findViewById<TextView>(R.id.tv_title).text = it
                }
            }

            // Clearing before addAll keeps the list from doubling when this runs again while the
            // fragment-scoped view model still holds the earlier children.
            viewModel.result?.treeList?.let {
                viewModel.organizationList.clear()
                viewModel.organizationList.addAll(it)
            }
            // On a first pass the adapter is still null here, so the rows reach the screen through
            // the adapter constructed below.
            adapter?.notifyDataSetChanged()
        }

        activity?.let {

            val layoutManager = LinearLayoutManager(it)
            requireView().findViewById<RecyclerView>(R.id.rv_org).layoutManager = layoutManager
            val itemDecoration =
                DividerItemDecoration(it, DividerItemDecoration.VERTICAL)
            requireView().findViewById<RecyclerView>(R.id.rv_org).addItemDecoration(itemDecoration)

            // The adapter receives this same ArrayList instance, not a copy, so later edits to
            // organizationList show once the adapter is notified.
            adapter = OrganizationFragmentAdapter(it,viewModel.organizationList)
            requireView().findViewById<RecyclerView>(R.id.rv_org).adapter = adapter
            adapter?.addOnItemClickListener(this)
        }


    }

    override fun onItemClick(position: Int) {
        // The adapter passes adapterPosition, which is -1 when the holder has no current position,
        // so negative values are dropped before indexing.
        if (position < 0) return
        val bean = viewModel.organizationList[position]
        // When unEqual reports that the dataType differs from "user", the entry is opened as a
        // nested level; otherwise it is shown as a person.
        if (bean.dataType.unEqual("user")) {
            startNewFragment(bean)
        }else{
            activity?.let {
                val intent = Intent(it, PersonInfoActivity::class.java)
                intent.putExtra("personBean",bean)
                it.startActivity(intent)
            }
        }
    }

    private fun startNewFragment(param: OrganizationResponse.Result){
        organizationFragment = newInstance(param, 1)
        organizationFragment?.let { fagment ->
            activity?.supportFragmentManager?.beginTransaction()?.let {transaction ->
                transaction.add(R.id.frameLayout,fagment)
                transaction.addToBackStack("")
                transaction.commit()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // A match occurs only when the clicked view is the same instance as the back frame in
            // this fragment's own view.
            requireView().findViewById<FrameLayout>(R.id.fl_back) -> {
                if (0 == viewModel.type) {
                    activity?.finish()
                }else{
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
    }

}
