/*
 * Lets the user type a name, runs a people search for each non-blank edit, and lists the matches.
 * Each edit goes to the view model as a query. The view model's LiveData sends back the result,
 * and the observer copies it into the view model's searchPeopleList. The adapter reads that same
 * list, so the observer calls notifyDataSetChanged after each replacement. Tapping a row opens
 * PersonInfoActivity for that person, and the cancel area closes the screen.
 */
package com.syrino.ecs_c04.ui.main.contacts.search

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.ui.main.contacts.person.PersonInfoActivity
import com.syrino.ecs_c04_hlwft.R

/**
 * 搜索联系人
 */
class SearchPeopleActivity : BaseActivity(), View.OnClickListener, SearchPersonAdapter.OnItemClickListener {


    /**
     * Created lazily on first use and scoped to this activity, so the query LiveData and
     * searchPeopleList persist across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(SearchPeopleViewModel::class.java)
    }

    private var adapter: SearchPersonAdapter? = null

    override fun initView() {
        setContentView(R.layout.activity_search)
        findViewById<FrameLayout>(R.id.fl_cancel).setOnClickListener(this)

        val manager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_people).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.rv_people).layoutManager = manager
        // The adapter is given the view model's list itself, so the observer's clear and addAll
        // below change what the rows show.
        adapter = SearchPersonAdapter(this, viewModel.searchPeopleList)
        findViewById<RecyclerView>(R.id.rv_people).adapter = adapter
        adapter?.addOnItemClickListener(this)

        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Reads the field and trims it. Input such as "  Li " queries "Li". Blank or
                // cleared input sends no query, so the previous results stay listed.
                val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
                if (!TextUtils.isEmpty(name)) viewModel.queryPeople(name)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        viewModel.queryPersonResponseLiveData.observe(this, Observer {
            val result = it.getOrNull()
            // A failed Result gives null from getOrNull. Both a failure and an empty list keep the
            // old rows and only show the toast.
            if (!result.isNullOrEmpty()) {
                viewModel.searchPeopleList.clear()
                viewModel.searchPeopleList.addAll(result)
                adapter?.notifyDataSetChanged()
            } else {
                showToast("暂无搜索数据")
            }
        })

    }

    override fun onClick(v: View?) {
        // The cancel frame is the only view registered with this listener.
        if (v == findViewById<FrameLayout>(R.id.fl_cancel)) {
            finish()
        }
    }

    override fun onItemClick(position: Int) {
        // The adapter passes adapterPosition, which is -1 when the holder no longer maps to a row.
        if (position < 0) return
        val result = viewModel.searchPeopleList[position]
        val intent = Intent(this, PersonInfoActivity::class.java)
        // Passing the row object as an extra requires its type to be Serializable or Parcelable.
        intent.putExtra("searchPersonBean", result)
        startActivity(intent)
    }

}
