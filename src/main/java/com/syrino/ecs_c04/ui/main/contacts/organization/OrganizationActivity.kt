/*
 * Opens a drill-down view of an organization tree. It reads the root node from the launching
 * intent, keeps it in an activity-scoped view model, and places a level-0 fragment for that node
 * in the frame layout. Deeper levels are stacked on top by the fragments themselves.
 */
package com.syrino.ecs_c04.ui.main.contacts.organization

import androidx.lifecycle.ViewModelProviders
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.logic.model.OrganizationResponse
import com.syrino.ecs_c04_hlwft.R

class OrganizationActivity  : BaseActivity() {
    private val TAG = "FXT OrganizationActivity"

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(OrganizationViewModel::class.java)
    }

    var organizationFragment : OrganizationFragment? = null

    override fun initView() {
        setContentView(R.layout.activity_organization)
        // The launcher must put a Result under this key, because the non-null cast throws if the
        // extra is missing or of another type.
        viewModel.organizationBean = intent.getSerializableExtra("organizationBean") as OrganizationResponse.Result
        viewModel.organizationBean?.let {
            // Type 0 marks the root level, so its back control finishes the activity instead of
            // popping the back stack.
            organizationFragment = OrganizationFragment.newInstance(it, 0)
            // After a recreation the fragment manager has restored the levels already.
            organizationFragment?.takeIf { supportFragmentManager.fragments.isEmpty() }?.let {
                supportFragmentManager.beginTransaction().add(R.id.frameLayout,it).commit()
            }
        }
    }
}
