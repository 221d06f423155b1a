/*
 * Lists upload rows kept in the view model, lets the user pick a local file through another
 * screen, and uploads it as a multipart request whose body reports progress. The isCanUpload flag
 * allows one upload at a time: it is cleared when an upload starts and set again on success,
 * failure or cancel. The one call field is cancelled from a row's cancel button or when the screen
 * is destroyed. Every progress or result update goes through refreshAdapter, which replaces the
 * last list row, so the uploading row must stay last.
 */
package com.syrino.ecs_c04.ui.meet.material

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.constants.Constants
import com.syrino.ecs_c04.logic.model.UpLoadFileResponseBean
import com.syrino.ecs_c04.logic.model.UploadFileBean
import com.syrino.ecs_c04.logic.network.ContactsService
import com.syrino.ecs_c04.logic.network.ServiceCreator
import com.syrino.ecs_c04.logic.network.upload_file.FileRequestBody
import com.syrino.ecs_c04.logic.network.upload_file.RetrofitCallback
import com.syrino.ecs_c04.ui.meet.local_upload.LocalUpdateActivity
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R
import java.io.File
import java.net.URLEncoder
import kotlinx.android.synthetic.main.activity_my_material.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response

class MyMaterialActivity : BaseActivity(),View.OnClickListener,MyMaterialAdapter.OnCancelClickListener{

    /**
     * Lazy, so it is fetched on first use after the activity is attached, and the same instance
     * comes back after recreation.
     */
    internal val viewModel by lazy { ViewModelProviders.of(this).get(MyMaterialViewModel::class.java) }

    private var materialAdapter:MyMaterialAdapter? = null
    /**
     * Only the most recent upload is held here, and it is the call that cancel and onDestroy act
     * on.
     */
    private var call :Call<UpLoadFileResponseBean>? = null

    override fun initView() {
        setContentView(R.layout.activity_my_material)
        tv_back.setOnClickListener(this)
        tv_upload.setOnClickListener(this)
        // The view model outlives a recreated screen, and its rows with it.
        if (viewModel.uploadFileList.isEmpty()) {
            // These two seed rows have status 0, so the adapter shows them as uploaded at 100
            // percent.
            viewModel.uploadFileList.add(UploadFileBean("0001-IMG-20200322","500KB",0,0))
            viewModel.uploadFileList.add(UploadFileBean("0001-IMG-20200322","500KB",0,0))
        }
        materialAdapter = MyMaterialAdapter(this,viewModel.uploadFileList)
        rv_upload_file.layoutManager = LinearLayoutManager(this)
        rv_upload_file.adapter = materialAdapter
        materialAdapter?.setOnCancelClickListener(this)

    }

    override fun onClick(v: View?) {
        when(v){
            tv_back -> finish()
            tv_upload -> {
                // The flag is false from the start of uploadFile until a callback or a cancel sets
                // it back to true.
                if (viewModel.isCanUpload){
                    startActivityForResult(Intent(this,LocalUpdateActivity::class.java),Constants.UPLOAD_FILE_REQUEST)
                }else{
                    showToast("请等待上一个文件上传完成")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the upload file result with a "path" extra starts an upload; any other result, or a
        // null path, is ignored.
        if (requestCode == Constants.UPLOAD_FILE_REQUEST && resultCode == Constants.UPLOAD_FILE_RESULT){
            val path = data?.getStringExtra("path")
            path?.let { uploadFile(it) }
        }
    }

    /**
     * The position is not used; whatever call is current gets cancelled.
     */
    override fun onCancelClick(position: Int) {
        call?.cancel()
        viewModel.isCanUpload = true
    }

    private fun uploadFile(path:String){
        viewModel.isCanUpload = false
        val file = File(path)
        // Keeps the text after the last slash, so "/sdcard/a/b.jpg" gives "b.jpg"; with no slash,
        // lastIndexOf gives -1 and the whole path is kept.
        val name = path.substring(path.lastIndexOf("/") + 1)
        val size = ECSUtils.getFormatSize(ECSUtils.getFileSize(file))
        // The new row starts with status 1 at 0 percent and is the last row, which every later
        // refreshAdapter call replaces.
        viewModel.uploadFileList.add(UploadFileBean(name,size,0,1))
        materialAdapter?.notifyItemInserted(viewModel.uploadFileList.size - 1)
        val callBack = object : RetrofitCallback<UpLoadFileResponseBean>(){
            override fun onSuccess(call: Call<UpLoadFileResponseBean>?, response: Response<UpLoadFileResponseBean>?) {
                viewModel.isCanUpload = true
                val body = response?.body()
                // The list and adapter are changed only on the UI thread; the flag above is set on
                // whichever thread runs the callback.
                runOnUiThread {
                    // A body with code 0 becomes an uploaded row at 100; a null body or any other
                    // code becomes a failed row at 0.
                    if (body != null && body.code == 0){
                        refreshAdapter(name,size,100,0)
                    }else{
                        refreshAdapter(name,size,0,2)
                    }
                }

            }
            override fun onFailure(call: Call<UpLoadFileResponseBean>, t: Throwable) {
                viewModel.isCanUpload = true
                if (call.isCanceled()) {
                    Log.d("FXT", "取消上传")
                } else {
                    Log.d("FXT", "上传失败" + t.message)
                }
                // A cancelled call takes this path too, so after a cancel the row ends as failed
                // at 0.
                runOnUiThread { refreshAdapter(name,size,0,2) }
            }
            override fun onLoading(total: Long, progress: Long) {
                super.onLoading(total, progress)
                // The long overload turns the byte counts into a percent.
                runOnUiThread{refreshAdapter(name,size,progress,total,1)}
            }
        }
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // Wrapping the file body lets FileRequestBody report progress to the same callback that
        // receives the result.
        val fileRequestBody = FileRequestBody(requestBody, callBack)
        val body: MultipartBody.Part =
            MultipartBody.Part.createFormData("upfile", URLEncoder.encode(file.name, "UTF-8"), fileRequestBody)
        val service = ServiceCreator.create(ContactsService::class.java)
        call = service.upLoadFile(body)
        call?.enqueue(callBack)

    }

    override fun onDestroy() {
        // The callbacks would otherwise outlive this screen.
        call?.cancel()
        super.onDestroy()
    }

    /**
     * The percent is the ratio from divisionSaveTwoDecimals times 100, cut down by toInt, so 0.25
     * shows as 25. An empty list makes removeAt throw.
     */
    fun refreshAdapter(name:String,size:String,progress:Long,total:Long,status:Int){
        viewModel.uploadFileList.removeAt(viewModel.uploadFileList.size - 1)
        viewModel.uploadFileList.add(UploadFileBean(name,size,(ECSUtils.divisionSaveTwoDecimals(progress,total)* 100).toInt(),status))
        materialAdapter?.notifyItemChanged(viewModel.uploadFileList.size - 1)
    }

    /**
     * This overload is used for final states whose percent is already known, such as 100 on
     * success.
     */
    fun refreshAdapter(name:String,size:String,progress:Int,status:Int){
        viewModel.uploadFileList.removeAt(viewModel.uploadFileList.size - 1)
        viewModel.uploadFileList.add(UploadFileBean(name,size,progress,status))
        materialAdapter?.notifyItemChanged(viewModel.uploadFileList.size - 1)
    }

}
