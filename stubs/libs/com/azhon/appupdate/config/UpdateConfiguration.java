// Stand-in for the unserved azhon AppUpdate library: only the members the app calls.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

/** How the update dialog looks and behaves. */
public class UpdateConfiguration {
    /**
     * Only dialogImage, forcedUpgrade and the two listeners change anything in this stub, whereas
     * the library also acts on the logging, notification, toast, install-page and colour settings.
     */
    public boolean enableLog;
    public boolean jumpInstallPage;
    public int dialogImage;
    public int dialogButtonColor;
    public int dialogProgressBarColor;
    public int dialogButtonTextColor;
    public boolean showNotification;
    public boolean showBgdToast;
    public boolean forcedUpgrade;
    public OnButtonClickListener buttonClickListener;
    public OnDownloadListener downloadListener;

    public UpdateConfiguration setEnableLog(boolean v) { enableLog = v; return this; }

    public UpdateConfiguration setJumpInstallPage(boolean v) { jumpInstallPage = v; return this; }

    public UpdateConfiguration setDialogImage(int v) { dialogImage = v; return this; }

    public UpdateConfiguration setDialogButtonColor(int v) { dialogButtonColor = v; return this; }

    public UpdateConfiguration setDialogProgressBarColor(int v) { dialogProgressBarColor = v; return this; }

    public UpdateConfiguration setDialogButtonTextColor(int v) { dialogButtonTextColor = v; return this; }

    public UpdateConfiguration setShowNotification(boolean v) { showNotification = v; return this; }

    public UpdateConfiguration setShowBgdToast(boolean v) { showBgdToast = v; return this; }

    public UpdateConfiguration setForcedUpgrade(boolean v) { forcedUpgrade = v; return this; }

    public UpdateConfiguration setButtonClickListener(OnButtonClickListener l) { buttonClickListener = l; return this; }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener l) { downloadListener = l; return this; }
}
