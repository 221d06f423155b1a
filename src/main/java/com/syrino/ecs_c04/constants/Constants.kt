/*
 * Numeric message type codes that pair requests with their server responses for call listening and
 * file uploads.
 */
package com.syrino.ecs_c04.constants

object Constants {

    /**
     * 终端侧请求服务器，开始监听来电
     */
    const val LISTEN_STATUS_TYPE = 23023
    /**
     * 终端侧服务器响应请求
     */
    const val LISTEN_STATUS_TYPE_REP = 23024

    /**
     * 终端上报文件，包括视频 图片 文本等文件
     */
    const val UPLOAD_FILE_REQUEST = 6001

    /**
     * 服务器上传文件结果
     */
    const val UPLOAD_FILE_RESULT = 6002
}
