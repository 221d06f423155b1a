package com.syrino.ecs_c04.ui.meet;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.syrino.ecs_c04.logic.model.eventbus.RestoreActivity;
import com.syrino.ecs_c04_hlwft.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The window over other apps while the screen is shared ("action" show); tapping it returns to
 * the hearing. "hide" or stopping the service removes it.
 */
public class FloatingService extends Service {
    private View mFloatingView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getStringExtra("action");
        if ("show".equals(action)) show();
        else hide();
        return START_NOT_STICKY;
    }

    private void show() {
        if (mFloatingView != null) return;
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating, null);
        mFloatingView.setOnClickListener(v -> {
            Intent back = new Intent(this, MeetLiveActivity.class);
            back.putExtra("restore", true);
            back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(back);
            EventBus.getDefault().post(new RestoreActivity());
        });
        wm.addView(mFloatingView, lp);
    }

    private void hide() {
        if (mFloatingView == null) return;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mFloatingView);
        mFloatingView = null;
    }

    @Override
    public void onDestroy() {
        hide();
        super.onDestroy();
    }
}
