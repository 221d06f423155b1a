/*
 * Checks the storage browser: tv_path shows the current folder, a tap on a folder enters it and
 * lists its files, and back returns to the parent folder.
 */
package com.syrino.ecs_c04.ui.storage

import android.os.Environment
import com.syrino.ecs_c04.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorageTest : AppTest() {
    @Test
    fun theBrowserEntersAFolderAndBackGoesUp() {
        val root = Environment.getExternalStorageDirectory()
        File(root, "证据").mkdirs()
        File(root, "证据/合同.pdf").writeText("合同")
        phone.launch(StorageActivity::class.java)
        run()
        assertEquals(root.absolutePath, text("tv_path"))
        tap("证据")
        assertEquals(File(root, "证据").absolutePath, text("tv_path"))
        phone.find("合同.pdf")
        // Back moves up one folder instead of closing the browser, so the path returns to the
        // storage root.
        phone.back()
        run()
        assertEquals(root.absolutePath, text("tv_path"))
    }
}
