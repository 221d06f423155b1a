/*
 * Passes the wrapped body's type and length through unchanged, and counts the bytes as they reach
 * the real sink.
 */
package com.syrino.ecs_c04.logic.network.upload_file

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio

/**
 * Sends the wrapped body unchanged and tells the callback how many bytes have gone out.
 */
class FileRequestBody<T>(private val requestBody: RequestBody, private val callback: RetrofitCallback<T>) : RequestBody() {

    override fun contentType(): MediaType? = requestBody.contentType()

    override fun contentLength(): Long = requestBody.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        // The count rises as the buffer drains into the sink, one call per chunk rather than per
        // byte, so onLoading reports stepwise totals until written equals total.
        val counting = Okio.buffer(object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                callback.onLoading(total, written)
            }
        })
        requestBody.writeTo(counting)
        // Flushing pushes the last buffered bytes through the counter, so the final report reaches
        // total.
        counting.flush()
    }
}
