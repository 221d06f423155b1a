/*
 * Checks uploading a file from the material screen. chooseContract writes a file into a storage
 * folder, opens the screen, and picks the file through the storage browser. The backend can hold
 * its answers so that an upload stays in progress. The last row of rv_upload_file reports the
 * newest upload's state, and the stored copy is compared byte for byte with what was written.
 */
package com.syrino.ecs_c04.ui.meet.material

import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.ecs_c04.AppTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MyMaterialTest : AppTest() {
    /**
     * The name's bytes are followed by 20,000 bytes that count up and wrap every 256, so a
     * truncated or reordered copy fails the byte-by-byte comparison.
     */
    private val contract = "合同.pdf".toByteArray() + ByteArray(20_000) { it.toByte() }

    /** Logged in, on the material screen, a file in a folder of the storage. */
    private fun chooseContract(held: Boolean = false) {
        logIn()
        File(Environment.getExternalStorageDirectory(), "证据").apply { mkdirs() }.resolve("合同.pdf").writeBytes(contract)
        phone.launch(MyMaterialActivity::class.java)
        run()
        tap("tv_upload")
        tap("证据")
        // Holding is set before the tap that starts the upload, so a held upload never gets an
        // answer and stays in progress.
        backend.holdAnswers(held)
        tap("合同.pdf")
    }

    private fun lastRowSays(): String {
        val rows = phone.find("rv_upload_file") as RecyclerView
        // Rows are read from the last child, the row added by the most recent choice.
        return rows.getChildAt(rows.childCount - 1).findViewById<TextView>(com.syrino.ecs_c04_hlwft.R.id.tv_isUpload)!!.text.toString()
    }

    @Test
    fun aChosenFileUploadsAndItsRowSaysSo() {
        // The progress is worked out the same where a comma is the decimal separator.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            chooseContract()
            run(2000)
        } finally {
            // The default locale is restored in finally, so a failing upload cannot leave the
            // German locale in place for later tests.
            Locale.setDefault(locale)
        }
        assertEquals("已上传", lastRowSays())
        // The stored file is searched anywhere under userfiles, since the test does not fix which
        // subfolder the server uses.
        val stored = Files.walk(backend.files().resolve("userfiles")).filter { it.fileName.toString() == "合同.pdf" }.findFirst().get()
        assertArrayEquals(contract, Files.readAllBytes(stored))
    }

    @Test
    fun oneUploadAtATimeAndItCanBeCancelled() {
        chooseContract(held = true)
        run()
        assertEquals("取消上传", lastRowSays())
        // While the first upload is held, a second upload is refused with a toast rather than
        // queued.
        tap("tv_upload")
        assertEquals("请等待上一个文件上传完成", toast())
        // Cancelling the held upload turns its row to failed.
        tap("取消上传")
        run()
        assertEquals("上传失败", lastRowSays())
    }
}
