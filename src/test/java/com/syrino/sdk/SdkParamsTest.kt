/*
 * Checks that the SDK's parameter builders carry the caller's values into the built objects, and
 * that player options reset to their defaults. The encryption tests build session, text and
 * local-encryption parameters and read their fields back. The options test switches the global
 * player transport and resets it. The player options are reached through HYClient, so a change
 * made here stays visible to later code until reset.
 */
package com.syrino.sdk

import com.syrino.cmf.sdp.SdpMessageCmProcessIMReq
import com.syrino.sdk.sdkabi._options.symbols.SDKTransformMethod
import com.syrino.sdk.sdkabi._params.SdkParamsCenter
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptStartSession
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptTextMsg
import com.syrino.sdk.sdkabi._params.encrypt.ParamsLocalEncryptFile
import com.syrino.sdk.sdkabi._params.encrypt.ParamsLocalEncryptTextMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkParamsTest {
    @Test
    fun encryptionRequestsCarryWhatTheCallerSet() {
        // setCallType(true) selects the peer audio call type, and false selects peer video, as the
        // check after this one shows.
        val voice = SdkParamsCenter.Encrypt.EncryptStartSession().setCallType(true)
            .setPeerDomainCode("court").setGroupDomainCode("court.sie").build()
        assertEquals(ParamsEncryptStartSession.SCM_CALL_TYPE_PEER_AUDIO, voice.m_nCallType)
        assertEquals("court", voice.m_strPeerDomainCode)
        assertEquals("court.sie", voice.m_strGroupDomainCode)
        assertEquals(ParamsEncryptStartSession.SCM_CALL_TYPE_PEER_VIDEO,
            SdkParamsCenter.Encrypt.EncryptStartSession().setCallType(false).build().m_nCallType)

        val member = SdpMessageCmProcessIMReq.UserInfo().apply { strUserID = "u2"; strUserDomainCode = "court" }
        val text = ParamsEncryptTextMsg().setM_strData("hi").setPeerID("u2").setPeerDomainCode("court")
            .setGroupID("g1").setGroupDomainCode("court.sie").addUsers(member).setLocalEncryptFlag(1).build()
        // Peer, group and their domains come back as set, and the local encrypt flag 1 comes back
        // as the same number.
        assertEquals(listOf("u2", "court", "g1", "court.sie", 1),
            listOf(text.m_strPeerId, text.m_strPeerDomainCode, text.m_strGroupId, text.m_strGroupDomainCode, text.m_nLocalEncryptFlag))
        // The member list holds exactly the one user added with addUsers.
        assertEquals(listOf(member), text.m_lstMember)

        // Local encryptions of text and of a file in one login get session ids of their own.
        assertNotEquals(ParamsLocalEncryptTextMsg().setM_strData("hi").build().m_nCmSessionId,
            ParamsLocalEncryptFile().setSrcFile("a").setDstFile("b").build().m_nCmSessionId)
    }

    @Test
    fun resettingThePlayerOptionsRestoresUdp() {
        // Setting TCP first shows that reset does change the value back to UDP.
        HYClient.getSdkOptions().Player().setTransformMethod(SDKTransformMethod.TCP)
        HYClient.getSdkOptions().Player().reset()
        assertEquals(SDKTransformMethod.UDP, HYClient.getSdkOptions().Player().transformMethod)
    }
}
