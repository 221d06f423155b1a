package com.syrino.ecs_c04.netty.bean

/**
 * The JSON carried in a MessageContainer.
 */
class Message {
    var channelType = 0
    var msgType: String? = null
    var src: String? = null
    var content: MessageContent? = null
}
