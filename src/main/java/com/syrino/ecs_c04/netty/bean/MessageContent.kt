package com.syrino.ecs_c04.netty.bean

class MessageContent {
    var msgType: String? = null
    var uid: String? = null
}
