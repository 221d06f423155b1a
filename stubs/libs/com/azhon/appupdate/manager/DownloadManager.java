// Stand-in for the unserved azhon AppUpdate library: only the members the app calls. download()
// asks in a dialog; "升级" fetches the APK into the app's external files with progress.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkName;
    private String apkUrl;
    private int apkVersionCode;
    private int smallIcon;
    private String apkDescription;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private AlertDialog dialog;

    private DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new manager here, whereas the library's getInstance hands back one shared
     * instance.
     */
    public static DownloadManager getInstance(Context context) {
        return new DownloadManager(context);
    }

    public DownloadManager setApkName(String apkName) { this.apkName = apkName; return this; }

    public DownloadManager setApkUrl(String apkUrl) { this.apkUrl = apkUrl; return this; }

    /**
     * The version code is stored but never compared with the installed app's, unlike the library,
     * which only offers the update when this code is newer.
     */
    public DownloadManager setApkVersionCode(int code) { this.apkVersionCode = code; return this; }

    public DownloadManager setSmallIcon(int icon) { this.smallIcon = icon; return this; }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) { this.configuration = configuration; return this; }

    public DownloadManager setApkDescription(String description) { this.apkDescription = description; return this; }

    /** Shows the update dialog; with a forced upgrade it can't be dismissed and has no cancel. */
    public void download() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (configuration.dialogImage != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(configuration.dialogImage);
            content.addView(image);
        }
        TextView description = new TextView(context);
        description.setText(apkDescription);
        description.setPadding(32, 24, 32, 24);
        content.addView(description);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setVisibility(ProgressBar.GONE);
        content.addView(progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本").setView(content)
                .setCancelable(!configuration.forcedUpgrade)
                .setPositiveButton("升级", null);
        if (!configuration.forcedUpgrade) {
            builder.setNegativeButton("取消", (d, w) -> {
                if (configuration.buttonClickListener != null) configuration.buttonClickListener.onButtonClick(OnButtonClickListener.CANCEL);
                if (configuration.downloadListener != null) configuration.downloadListener.cancel();
            });
        }
        dialog = builder.create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (configuration.buttonClickListener != null) configuration.buttonClickListener.onButtonClick(OnButtonClickListener.UPDATE);
            v.setEnabled(false);
            progress.setVisibility(ProgressBar.VISIBLE);
            fetch(progress);
        }));
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) dialog.show();
    }

    private void fetch(ProgressBar bar) {
        OnDownloadListener listener = configuration.downloadListener;
        if (listener != null) listener.start();
        File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        File apk = new File(dir, apkName);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                int max = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int total = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        total += n;
                        final int done = total;
                        main.post(() -> {
                            if (max > 0) bar.setProgress(done * 100 / max);
                            if (listener != null) listener.downloading(max, done);
                        });
                    }
                }
                // Finishing only dismisses the dialog and tells the listener, whereas the library,
                // with jumpInstallPage set, would also open the installer for the APK.
                main.post(() -> {
                    if (!configuration.forcedUpgrade) dialog.dismiss();
                    if (listener != null) listener.done(apk);
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (listener != null) listener.error(e);
                });
            }
        }).start();
    }
}
