package com.syrino.ecs_c04.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import com.syrino.ecs_c04.logic.model.VoiceBroadCastBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Plays the court's voice broadcast while the app runs: started, paused and closed as the
 * broadcast's pushes say; "msg" = "close" stops what plays.
 */
class PlayCourtService : Service() {
    private var player: MediaPlayer? = null
    private var url: String? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getStringExtra("msg") == "close") stopPlay()
        return START_NOT_STICKY
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: VoiceBroadCastBean) {
        when (bean.operateType) {
            "pauseTostart", "resterPlayResp" -> play(bean.voiceUrl)
            "pausePlay" -> player?.takeIf { it.isPlaying }?.pause()
            "closePlay" -> stopPlay()
        }
    }

    private fun play(voiceUrl: String) {
        if (voiceUrl == url && player != null) {
            player?.start()
            return
        }
        stopPlay()
        url = voiceUrl
        player = MediaPlayer().apply {
            setOnPreparedListener { it.start() }
            setOnErrorListener { _, _, _ -> stopPlay(); true }
            try {
                setDataSource(voiceUrl)
                prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun stopPlay() {
        player?.release()
        player = null
        url = null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        stopPlay()
        super.onDestroy()
    }
}
