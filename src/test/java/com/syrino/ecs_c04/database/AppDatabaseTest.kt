/*
 * Checks the Room chat DAOs on an in-memory AppDatabase that is built before each test and closed
 * after it, so no rows carry over between tests. The group test covers order by time, the newest
 * message, unread counts and marking read per group. The single-chat test covers one conversation
 * matched from either side.
 */
package com.syrino.ecs_c04.database

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.syrino.ecs_c04.logic.model.meet.ChatGroupMsgBean
import com.syrino.ecs_c04.logic.model.meet.ChatSingleMsgBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // allowMainThreadQueries lets the DAOs be called straight from the test body; without it
        // Room throws on main-thread queries.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    private fun group(groupID: String, time: Long, content: String) = ChatGroupMsgBean().also {
        it.groupID = groupID; it.time = time; it.content = content
    }

    private fun single(from: String, to: String, time: Long) = ChatSingleMsgBean().also {
        // The content "from>to" records each row's direction so the asserts below can tell the
        // rows apart.
        it.groupID = "g"; it.fromUserId = from; it.toUserId = to; it.time = time; it.content = "$from>$to"
    }

    @Test
    fun groupMessagesAreKeptInTimeOrderAndMarkedRead() {
        val dao = db.chatGroupMsgDao()
        // This row is inserted first but has time 20, after the next row's 10, so list order and
        // the newest message must come from time, not from insertion order.
        val id = dao.insert(group("g1", 20, "second"))
        dao.insertAll(group("g1", 10, "first"), group("g2", 5, "other"))

        assertEquals(listOf("first", "second"), dao.queryAllGroupChat("g1").map { it.content })
        assertEquals("second", dao.getGroupNewestMsg("g1").content)
        assertEquals(id, dao.getGroupNewestMsg("g1").id)
        assertEquals(2, dao.getGroupUnreadNum("g1"))

        dao.updateAllRead("g1")
        assertEquals(0, dao.getGroupUnreadNum("g1"))
        assertEquals(1, dao.getGroupUnreadNum("g2"))
        assertNull(dao.getGroupNewestMsg("none"))
    }

    @Test
    fun singleMessagesMatchBothDirectionsOfOneConversation() {
        val dao = db.chatSingleMsgDao()
        dao.insertAll(single("a", "b", 1), single("b", "a", 3))
        dao.insertAll(listOf(single("a", "c", 2)))

        assertEquals(2, dao.getUnreadNum("g", "a", "b"))
        assertEquals("b>a", dao.queryLastItem("g", "a", "b").content)
        // The users are passed as c then a and the a>c row is still found, so either order names
        // the same pair.
        assertEquals("a>c", dao.queryOneItem("g", "c", "a").content)

        dao.updateAllRead("g", "b", "a")
        assertEquals(0, dao.getUnreadNum("g", "a", "b"))
        assertEquals(1, dao.getUnreadNum("g", "a", "c"))
    }
}
