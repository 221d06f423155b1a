/*
 * Helpers for an Android app that format and parse times, read screen metrics, re-encode image
 * files as JPEG, measure and clear the external cache, and map URLs, file names and version info.
 * The only shared state is the last accepted click time used by the double-click guard. The three
 * compression helpers share one flow: decode the source file, encode it as JPEG into memory, write
 * it to a new file named by the current milliseconds, and return null if the write fails. The
 * cache helpers chain together: getCacheSize walks folders through getFolderSize and getFileSize
 * and then formats with getFormatSize, while clearCache deletes through deleteDir.
 */
package com.syrino.ecs_c04.util

import Decoder.BASE64Encoder

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager

import androidx.exifinterface.media.ExifInterface

import com.syrino.ecs_c04.MyApplication
import com.syrino.ecs_c04.kotlin.endWith
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.TrialPeopleBean

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ECSUtils {

    /**
     * One timestamp held by the singleton, so every caller in the process shares the same window.
     */
    private var lastClickTime: Long = 0
    private val MIN_TIME = 1000L

    /**
     * Returns true if under 1000 ms have passed since the last accepted click. A rejected click
     * does not update the timestamp. For example, if a click is accepted at 0, a tap at 600
     * returns true and a tap at 1200 returns false, because 1200 - 0 >= 1000.
     */
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        if (timeD < MIN_TIME) {
            return true
        }
        lastClickTime = time
        return false
    }

    /**
     * 将长时间格式时间转换为字符串 yyyy-MM-dd HH:mm:ss
     */
    fun stampToDate(dateTime: Long): String {
        // Both the pattern locale and the time zone come from the device defaults.
        val str = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(dateTime))
        return str
    }

    fun stampToDateYMD(dateTime: Long): String {
        val str = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(dateTime))
        return str
    }

    fun stampToDateMD(dateTime: Long): String {
        val str = SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(dateTime))
        return str
    }

    /**
     * 将字符串转为时间戳（秒）
     */
    fun dateToStamp(time: String): Int {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = simpleDateFormat.parse(time)
        // Milliseconds are divided by 1000 and then narrowed to Int. A string that does not match
        // the pattern makes parse throw ParseException.
        val timestamp = (date.time / 1000).toInt()
        return timestamp
    }

    /**
     * 获取手机屏幕分辨率，也就是手机能显示的像素
     */
    fun getPhoneDis(context: Context): Point {
        // getMetrics reports the area available to the app, which can be smaller than the size
        // returned by getPhoneRealDis.
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        val widthPixels = dm.widthPixels  // 屏幕宽度
        val heightPixels = dm.heightPixels // 屏幕高度
        return Point(widthPixels, heightPixels)
    }

    /**
     * 获取手机实际分辨率，也可以理解为手机最大的分辨率
     */
    @SuppressLint("NewApi")
    fun getPhoneRealDis(context: Context): Point {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE)as WindowManager).defaultDisplay.getRealMetrics(dm)
        return Point(dm.widthPixels, dm.heightPixels)
    }

    /**
     * getIdentifier returns 0 when the platform has no such dimen, and getDimensionPixelSize(0)
     * then throws Resources.NotFoundException.
     */
    fun getStatusBarHeight(context: Context): Int {
        //获取status_bar_height资源的ID
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        //根据资源ID获取响应的尺寸值
        var statusBarHeight = context.resources.getDimensionPixelSize(resourceId)

        return statusBarHeight
    }


    // 质量压缩
    fun imgQualityCompressed(context: Context, quality: Int, originFile: File): File? {
        // The output is always JPEG, whatever the source format. quality is passed straight to
        // compress, which expects 0 to 100.
        val bitmap = BitmapFactory.decodeFile(originFile.absolutePath)

        val baos = ByteArrayOutputStream()
        // options 100：压缩后清晰度最好。options小于 100：压缩清晰度下降，一般压缩率限制在0～100。
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)


        // 将压缩后的文件使用FileOutputStream 通过输出流写入文件
        val dest = File(context.externalCacheDir, "img/${System.currentTimeMillis()}.jpg")
        // Creates the img folder under the external cache dir. Two calls within the same
        // millisecond would target the same file name.
        dest.parentFile?.mkdirs()

        // Stays null unless the bytes were written and the stream was closed, so a null return
        // means the file could not be written.
        var baosFile: File? = null

        try {
            val fos = FileOutputStream(dest)
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()

            baosFile = dest
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return baosFile
    }

    // 采样率压缩
    fun imgSamplingCompressed(context: Context, inSampleSize: Int, originFile: File): File? {
        val options = BitmapFactory.Options()
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(originFile.absolutePath, options)

        options.inJustDecodeBounds = false
        // The decoder keeps about one pixel in N per side, so a 4000x3000 image with 4 decodes to
        // 1000x750. Values that are not powers of two are rounded down.
        options.inSampleSize = inSampleSize
        val bitmap = BitmapFactory.decodeFile(originFile.absolutePath, options)

        var baos = ByteArrayOutputStream()
        // options 100：压缩后清晰度最好。options小于 100：压缩清晰度下降，一般压缩率限制在0～100。
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)


        val dest = File(context.externalCacheDir, "img/${System.currentTimeMillis()}.jpg")
        dest.parentFile?.mkdirs()

        var baosFile: File? = null

        try {
            val fos = FileOutputStream(dest)
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()

            baosFile = dest
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return baosFile
    }

    // 缩放压缩
    fun imgScaleCompressed(context: Context, radio: Int, originFile: File): File? {
        // Integer division truncates each side, so 1001x750 with radio 2 gives 500x375. A radio of
        // 0 throws ArithmeticException. A radio larger than a side gives 0, which createBitmap
        // rejects.
        val originBitmap = BitmapFactory.decodeFile(originFile.absolutePath)

        val mBitmap = Bitmap.createBitmap(
            originBitmap.getWidth() / radio,
            originBitmap.getHeight() / radio,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(mBitmap)
        val dst = RectF(
            0.toFloat(), 0.toFloat(), (originBitmap.getWidth() / radio)
                .toFloat(), (originBitmap.getHeight() / radio).toFloat()
        )

        // A null source rect draws the whole original, scaled into dst.
        canvas.drawBitmap(originBitmap, null, dst, null)

        val baos = ByteArrayOutputStream()
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)


        // Unlike the other two, this writes under the app's external files dir. clearCache does
        // not remove that dir, because it only deletes externalCacheDir.
        val dest = File(context.getExternalFilesDir("img"), "${System.currentTimeMillis()}.jpg")

        var baosFile: File? = null

        try {
            val fos = FileOutputStream(dest)
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()

            baosFile = dest

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return baosFile
    }

    // 读取图片的旋转的角度
    fun rotateIfRequired(bitmap: Bitmap, file: File): Bitmap {
        // A missing orientation tag defaults to NORMAL. Mirrored or transposed values fall through
        // to else, which returns the input unchanged.
        val exif = ExifInterface(file.path)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270)
            else -> bitmap
        }
    }

    // 旋转
    fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // With 90 or 270 degrees the width and height swap. The true flag turns on bilinear
        // filtering.
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
        // Recycles the input, so callers must not use the bitmap they passed in after this call.
        bitmap.recycle()
        return rotatedBitmap
    }

    // Uri转path路徑
    fun uriToStringPath(uri: Uri): String {
        // Stays empty when there is no context, the query returns no cursor, or no row matches.
        var path: String = ""
        val filePathColumn: Array<out String> = arrayOf(MediaStore.Images.Media.DATA)


        val cursor: Cursor? = MyApplication.context?.contentResolver?.query(
            uri,
            filePathColumn, null, null, null
        )

        if (cursor != null && cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0])

            path = cursor.getString(columnIndex)

        }

        cursor?.close()

        return path
    }

    // getCacheSize
    fun getCacheSize(context:Context):String {

        var cacheSize: Long = 0

        // When storage is not mounted, the size stays 0 and the result is "0 B".
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(context.externalCacheDir!!)
        }
        return getFormatSize(cacheSize)
    }

    /**
     * Recurses depth-first. listFiles returns null for plain files or unreadable dirs, and those
     * count as 0. An exception stops the walk and returns the partial sum.
     */
    fun getFolderSize(file: File): Long {
        var size: Long = 0

        try {
            file.listFiles()?.let {
                for (i in it.indices) {
                    if (it[i].isDirectory) {
                        size += getFolderSize(it[i])
                    } else {
                        size += getFileSize(it[i])
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    fun getFileSize(file: File): Long {
        if (file.exists()) {
            // Uses available() as the byte count. use closes the stream even after the return
            // inside it.
            FileInputStream(file).use { fis ->
                return fis.available().toLong()
            }
        }
        return 0
    }


    /**
     * Each step uses integer division, so the fraction is lost and setScale only appends ".00".
     * For example, 1536 gives "1.00KB" and 5,500,000 gives 5371 KB and then "5.00MB". Only the
     * bytes case puts a space before its unit.
     */
    fun getFormatSize(size: Long): String {
        val kiloByte: Long = size / 1024
        if (kiloByte < 1) {
            return "$size"+" B"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result1 = BigDecimal(java.lang.Long.toString(kiloByte))
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(java.lang.Long.toString(megaByte))
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(java.lang.Long.toString(gigaByte))
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB"
        }
        val result4 = BigDecimal(teraBytes)
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB"
    }

    /**
     * Unlike getFormatSize, this divides as doubles and keeps two decimals, so 1536 gives "1.50KB"
     * and 5 gives "5.00B". Zero is special-cased as "0B". The thresholds are 1024, 1024² and
     * 1024³. The decimal separator follows the default locale.
     */
    fun FormetFileSize(fileS: Long): String? {//缓存文件大小换算
        val df = DecimalFormat("#.00")
        var fileSizeString: String? = ""
        if (fileS == 0L) {
            return "0B"
        }else if (fileS < 1024) {
            fileSizeString = df.format(fileS.toDouble()).toString() + "B"
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS.toDouble() / 1024).toString() + "KB"
        } else if (fileS< 1073741824) {
            fileSizeString = df.format(fileS.toDouble() / 1048576).toString() + "MB"
        }else {
            fileSizeString = df.format(fileS.toDouble() / 1073741824).toString() + "GB"
        }
        return fileSizeString
    }

    /**
     * deleteDir also deletes externalCacheDir itself. Later writes recreate their folder through
     * mkdirs on the parent path.
     */
    fun clearCache(context: Context):Boolean {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            return deleteDir(context.externalCacheDir!!)
        }
        return false
    }

    /**
     * Deletes children first, because a directory must be empty before delete succeeds. It stops
     * at the first failure and leaves the remaining entries in place.
     */
    fun deleteDir(dir: File): Boolean {
        if (dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val isSuccess = deleteDir(File(dir, children[i]))
                if (!isSuccess) {
                    return false
                }
            }
        }
        return dir.delete()
    }

    /**
     * Lists only direct entries and does not recurse. A missing path or a non-directory gives an
     * empty list and logs a message.
     */
    fun getAllFiles(path: String): List<String> {
        var file_list: MutableList<String> = ArrayList()
        var dir = File(path)
        var files = dir.listFiles() // 该文件目录下文件全部放入数组

        if (files == null) {
            android.util.Log.d("file", "空目录")
        } else {
            for (x in files) {
                var file = File(x.absolutePath)
                file_list.add(file.absolutePath)
            }
        }
        return file_list
    }

    // getFileLastModifyTime
    fun getFileLastModifyTime(file: File): String {

        // Returns the last-modified day as "MM-dd", or an empty string if the file does not exist.
        if (file.exists()) {

            return stampToDateMD(file.lastModified())

        }

        return ""
    }

    /**
     * long 相除保留两位小数
     * @param numerator     分子
     * @param denominator   分母
     */
    fun divisionSaveTwoDecimals(numerator:Long,denominator:Long):Float{
        // US symbols make the output always use '.', which toFloat can parse. DecimalFormat rounds
        // HALF_EVEN, so 1/8 = 0.125 gives "0.12", while 48/100 gives 0.48.
        var decimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
        var result = decimalFormat.format(numerator.toFloat() / (denominator.toFloat()))
        return result.toFloat()
    }

    fun convertFileToBase64(imgPath: String?): String? {
        var data: ByteArray? = null
        // 读取图片字节数组
        try {
            // An IOException, including a missing file, returns null before any encoding happens.
            val `in`: InputStream = FileInputStream(imgPath)
            data = ByteArray(`in`.available())
            `in`.read(data)
            `in`.close()
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            return null
        }
        val encoder = BASE64Encoder()
        // 返回Base64编码过的字节数组字符串

        return encoder.encode(data)
    }

    //获取APP版本信息
    fun getVersionName(context: Context): String {
        // 获取packagemanager的实例
        val packageManager = context.packageManager
        var packInfo: PackageInfo
        // Returns "" if the package lookup fails, while getAppVersionName returns null on any
        // exception.
        var version = ""
        try {
            packInfo = packageManager.getPackageInfo(context.packageName,0)
            version = packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }

    fun getAppVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            // ---get the package info---
            val pm: PackageManager = context.getPackageManager()
            val pi: PackageInfo = pm.getPackageInfo(context.getPackageName(), 0)
            versionName = pi.versionName
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }
        return versionName
    }
    fun getImgUrl(url: String?):String? {
        // Empty or null input is returned unchanged. Paths starting with "/userfiles" or "/help"
        // get the base path prepended, and http or https URLs pass through as they are. Anything
        // else goes under the default theme, so "a.png" becomes filePath + "/theme/default/a.png".
        val filePath= Repository.getFilePath()
        if(TextUtils.isEmpty(url)){
            return url
        }
        return if(url!!.startsWith("/userfiles")||url.startsWith("/help")){
            filePath+url
        }else if(url.startsWith("http:")||url.startsWith("https:")){
            url
        }else filePath+"/theme/default/"+url

    }

    /**
     * -1 其他 2 图片 3文档
     */
    fun getFileType(name:String):Int{
        // isFile matches the image extensions and maps to 2. isImage matches the media and
        // document extensions and maps to 3. A name matching neither gives -1.
        val isFile = name.endWith("jpg") || name.endWith("png") || name.endWith("jpeg") ||name.endWith("JPEG") ||name.endWith("gif")
        val isImage = name.endWith("mp3") || name.endWith("mp4") || name.endWith("doc") ||name.endWith("docx") ||name.endWith("xls") ||name.endWith("xlsx") ||name.endWith("pdf") ||name.endWith("txt")
        return if (isFile) 2 else if (isImage) 3 else -1
    }

    /**
     * Joins userCode values with commas and no trailing comma, so A, B, C becomes "A,B,C". A null
     * or empty list gives "", never null.
     */
    fun listToString1(list: List<TrialPeopleBean>?): String? {
        val builder = StringBuilder()
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                if (i < list.size - 1) {
                    builder.append(list[i].userCode + ",")
                } else {
                    builder.append(list[i].userCode)
                }
            }
        }
        return builder.toString()
    }


}
