/*
 * Keeps one process-wide holder of an opened USB video device. requestUseUSBCamera opens a device
 * if none is held, then starts the capture core whether or not one was found. disconnectUSBCamera
 * closes the device and clears the holder, so the next request scans again.
 */
package com.syrino.sdk.media.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.syrino.cmf.uvc.USBMonitor;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.capture.$$HYCaptureImpl;

/**
 * Opens an attached USB video camera for the capture. Without one (or without permission) the
 * capture falls back to the built-in camera.
 */
public final class HYUsbCameraManager {
    private static final HYUsbCameraManager INSTANCE = new HYUsbCameraManager();
    private USBMonitor.UsbControlBlock mControlBlock;

    private HYUsbCameraManager() {
    }

    public static HYUsbCameraManager get() {
        return INSTANCE;
    }

    public USBMonitor.UsbControlBlock getUSBControlBlock() {
        return mControlBlock;
    }

    /**
     * Opens the first permitted USB video device, then starts the capture when it is not running.
     */
    public void requestUseUSBCamera() {
        // A failed open leaves the field null, so each later request scans again; a block already
        // held is reused without scanning.
        if (mControlBlock == null) mControlBlock = open();
        Logger.log("HYUsbCameraManager USB camera " + (mControlBlock == null ? "not found" : mControlBlock.getDeviceName()));
        $$HYCaptureImpl capture = ($$HYCaptureImpl) $$HYCaptureImpl.get();
        if (!capture.isCapturing()) capture.startCaptureCore();
    }

    public void disconnectUSBCamera() {
        if (mControlBlock != null) {
            mControlBlock.close();
            mControlBlock = null;
        }
    }

    private static USBMonitor.UsbControlBlock open() {
        UsbManager manager = (UsbManager) HYClient.getContext().getSystemService(Context.USB_SERVICE);
        if (manager == null) return null;
        for (UsbDevice device : manager.getDeviceList().values()) {
            // Devices that lack permission are skipped, not asked for, so permission must already
            // be granted before this can find them.
            if (!isVideo(device) || !manager.hasPermission(device)) continue;
            UsbDeviceConnection connection = manager.openDevice(device);
            // Uses the first device, in the order getDeviceList yields them, whose openDevice
            // succeeds; a null connection moves on to the next device.
            if (connection != null) return new USBMonitor.UsbControlBlock(device, connection);
        }
        return null;
    }

    private static boolean isVideo(UsbDevice device) {
        // A device that declares its class per interface still counts if any one of its interfaces
        // is of the video class.
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) return true;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) return true;
        }
        return false;
    }
}
