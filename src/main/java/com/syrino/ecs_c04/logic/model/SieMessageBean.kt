/*
 * Data class for one message's content, sender, session ID, integer time and type, with generated
 * equals and copy.
 */
package com.syrino.ecs_c04.logic.model

data class SieMessageBean(val content: String, val fromUserDomain: String, val fromUserId: String, val fromUserName: String,val sessionID:String,val time:Int,val type: Int){
    /**
     * Nested data class holding only an integer listen status.
     */
    data class TelephoneReceiveBean(val listenStatus : Int)
}
