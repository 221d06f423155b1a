package com.syrino.ecs_c04.logic

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerAddressSettingsTest {
    @Test
    fun nothingIsStoredUntilSavedThenEachPieceReadsBack() {
        assertFalse(Repository.isHttpPathExist())
        assertEquals("", Repository.getIp())
        assertEquals("", Repository.getHttpPath())

        Repository.saveIp("127.0.0.1")
        Repository.savePort("8080")
        Repository.saveDomain("/api/rtpWeb/")
        Repository.saveHttpPath("http://127.0.0.1:8080/api/rtpWeb/")
        Repository.setTrialCode("T1")

        assertTrue(Repository.isHttpPathExist())
        assertEquals("127.0.0.1", Repository.getIp())
        assertEquals("8080", Repository.getPort())
        assertEquals("/api/rtpWeb/", Repository.getDomain())
        assertEquals("http://127.0.0.1:8080/api/rtpWeb/", Repository.getHttpPath())
        assertEquals("T1", Repository.getTrialCode())
    }
}
