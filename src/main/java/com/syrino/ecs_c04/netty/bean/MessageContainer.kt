package com.syrino.ecs_c04.netty.bean

/**
 * One frame of the push channel: the UTF-8 byte length, then the JSON content.
 */
class MessageContainer {
    var length = 0
    var content = ""
}
