/*
 * Wraps an Android MediaCodec decoder that renders compressed video frames straight to a Surface.
 * createDecoder must run first: it configures and starts the codec for one MIME type and size, and
 * sets the started flag that getStart reports. decodeFrame then pushes one frame in and drains
 * whatever decoded output is ready, and release stops and frees the codec. decodeFrame and release
 * lock the same codec object, so a release on another thread cannot free the codec in the middle
 * of a decode.
 */
package com.raldatro.uvc;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MrVideoDecoder {
    public final static String TAG = "MrVideoDecoder";
    /**
     * MIME strings passed to MediaCodec.createDecoderByType; EncodeStream.getMime picks one of
     * them from the stream's codec type.
     */
    public final static String MJPEG_MIME = "video/mjpeg";
    public final static String H264_MIME = "video/avc";
    public final static String H265_MIME = "video/hevc";
    private MediaCodec mDecoder;
    private MediaFormat mFormat;
    private MediaCodec.BufferInfo mBufferInfo;
    /**
     * mInputBuffers is indexed only on API levels below Lollipop; newer levels ask the codec for
     * each input buffer by index.
     */
    private ByteBuffer[] mInputBuffers, mOutputBuffers;
    private boolean bDecoderStart = false;

    /**
     * 创建并启动解码器
     */
    public void createDecoder(int width , int height, String codecMime , Surface surface) {
        try {
            mFormat = MediaFormat.createVideoFormat(codecMime, width, height);
            mDecoder = MediaCodec.createDecoderByType(codecMime);
            mDecoder.configure(mFormat, surface, null, 0);
            mDecoder.start();

            Log.d(TAG , "decoder start");

            mBufferInfo = new MediaCodec.BufferInfo();
            mInputBuffers = mDecoder.getInputBuffers();
            mOutputBuffers = mDecoder.getOutputBuffers();

            bDecoderStart = true;
        } catch (IOException e) {
            e.printStackTrace();
            bDecoderStart = false;
            // Only IOException is caught here; release() then frees a codec if one was already
            // created and leaves mDecoder null.
            release();
        }
    }


    public void decodeFrame(byte[] frameData, int frameLength){
        // The codec is read once into a local so the lock and the first null test use the same
        // object, even if release() nulls the field meanwhile.
        MediaCodec decoder = mDecoder;
        if (decoder == null) return;
        synchronized (decoder) {
            // release() may have run while this waited for the lock.
            if (mDecoder == null) return;
            // A timeout of 0 returns at once; when no input buffer is free, this frame is dropped
            // rather than queued later.
            int inputBufferId = mDecoder.dequeueInputBuffer(0);
            if (inputBufferId >= 0) {
                ByteBuffer inputBuffer = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    inputBuffer = mInputBuffers[inputBufferId];
                } else {
                    inputBuffer = mDecoder.getInputBuffer(inputBufferId);
                }
                if (inputBuffer != null) {
                    inputBuffer.clear();
                    inputBuffer.put(frameData, 0, frameLength);
                    // The timestamp is whatever presentationTimeUs the latest dequeueOutputBuffer
                    // wrote into mBufferInfo, which is 0 before any output has come out.
                    mDecoder.queueInputBuffer(inputBufferId, 0, frameLength, mBufferInfo.presentationTimeUs, 0);
                }
            }

            int outputBufferIndex = 0;
            // Drains ready output, waiting up to 500 microseconds each time, and releases each
            // decoded buffer with render true so it is shown on the Surface. Any negative index,
            // including the buffers-changed and format-changed notices, ends the loop after they
            // are recorded, so further output waits for the next call.
            do {
                outputBufferIndex = mDecoder.dequeueOutputBuffer(mBufferInfo, 500);
                if(outputBufferIndex >= 0)
                {
                    mDecoder.releaseOutputBuffer(outputBufferIndex, true);
                }
                else if(outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                {
                    mOutputBuffers = mDecoder.getOutputBuffers();
                }
                else if(outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                {
                    mFormat = mDecoder.getOutputFormat();
                }
            } while (outputBufferIndex >= 0);
        }
    }

    public boolean getStart(){
        return bDecoderStart;
    }

    public void release() {
        if(mDecoder != null) {
            // The flag is cleared before taking the lock, so getStart reports false at once even
            // while a decodeFrame call still holds the codec.
            bDecoderStart = false;
            synchronized(mDecoder) {

                try {
                    // Failures in stop() are only logged; finally still releases the codec and
                    // nulls the field, so a later release or decodeFrame does nothing.
                    mDecoder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mDecoder.release();
                    mDecoder = null;
                    Log.d(TAG , "decoder release!");
                }
            }

        }
    }
}
