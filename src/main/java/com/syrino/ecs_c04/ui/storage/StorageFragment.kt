/*
 * Lists one folder at a time under the root passed as argument. open fills the view model's list
 * and shows the path, and the adapter binds from that list. Tapping a folder opens it, tapping a
 * file ends the activity with it, and back climbs toward the root. The current path lives in the
 * view model, so a rebuilt view reopens the same folder.
 */
package com.syrino.ecs_c04.ui.storage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.ecs_c04.constants.Constants
import com.syrino.ecs_c04.logic.model.FileBean
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R
import java.io.File

/**
 * Browses the folders under a root: a folder opens in place, back goes up, and a file is the
 * choice (result UPLOAD_FILE_RESULT with its "path").
 */
class StorageFragment : Fragment() {
    private val viewModel by lazy { ViewModelProviders.of(this)[StorageFragmentViewModel::class.java] }
    /**
     * The top folder: pressing back here leaves the screen instead of going up.
     */
    private lateinit var root: String
    private lateinit var pathView: TextView
    private lateinit var list: RecyclerView

    companion object {
        /**
         * This is the only way the root reaches the fragment. Without the "path" argument,
         * onCreateView fails on the !! check.
         */
        fun newInstance(path: String) = StorageFragment().apply {
            arguments = Bundle().apply { putString("path", path) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_storage, container, false)
        root = requireArguments().getString("path")!!
        pathView = view.findViewById(R.id.tv_path)
        list = view.findViewById(R.id.rv_files)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = FileAdapter()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val path = viewModel.path
                // Example: at root/a/b, back opens root/a. At root, the callback hands back to the
                // activity. A path with no parent falls back to root.
                if (path != null && path != root) {
                    open(File(path).parent ?: root)
                } else {
                    // The callback is disabled first, otherwise the activity's onBackPressed would
                    // call it again.
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        })
        open(viewModel.path ?: root)
        return view
    }

    private fun open(path: String) {
        viewModel.path = path
        pathView.text = path
        // The list is emptied before listing, so an unreadable folder (listFiles returns null)
        // shows as empty.
        viewModel.storageList.clear()
        // Hidden entries are dropped. Folders sort before files because false sorts before true,
        // and each group is sorted by lower-cased name. A folder's count includes its hidden
        // children and is 0 when the folder is unreadable.
        File(path).listFiles()
            ?.filter { !it.isHidden }
            ?.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
            ?.forEach { viewModel.storageList.add(FileBean(it.name, it.absolutePath, it.isDirectory, it.listFiles()?.size ?: 0)) }
        list.adapter?.notifyDataSetChanged()
    }

    private fun choose(bean: FileBean) {
        if (bean.isDirectory) {
            open(bean.path)
            return
        }
        requireActivity().setResult(Constants.UPLOAD_FILE_RESULT, Intent().putExtra("path", bean.path))
        requireActivity().finish()
    }

    private inner class FileAdapter : RecyclerView.Adapter<FileAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tv_name)
            val info: TextView = view.findViewById(R.id.tv_info)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bean = viewModel.storageList[position]
            holder.name.text = bean.name
            // A folder shows its child count. A file shows its size, read from disk at bind time.
            holder.info.text = if (bean.isDirectory) "${bean.fileNum}项" else ECSUtils.getFormatSize(ECSUtils.getFileSize(File(bean.path)))
            holder.itemView.setOnClickListener { choose(bean) }
        }

        override fun getItemCount() = viewModel.storageList.size
    }
}
