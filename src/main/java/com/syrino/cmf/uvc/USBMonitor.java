/*
 * Keeps an opened USB device together with its connection, so the values the native capture needs
 * (product and vendor ids, the file descriptor and the device name) come from one object.
 */
package com.syrino.cmf.uvc;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

/**
 * Access to USB cameras.
 */
public final class USBMonitor {
    private USBMonitor() {
    }

    /**
     * An opened USB device, as the native capture takes it.
     */
    public static class UsbControlBlock {
        private final UsbDevice mDevice;
        private final UsbDeviceConnection mConnection;

        public UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
            mDevice = device;
            mConnection = connection;
        }

        public int getProductId() {
            return mDevice.getProductId();
        }

        public int getVenderId() {
            return mDevice.getVendorId();
        }

        /**
         * Meaningful only until close(); after that the descriptor no longer refers to the device.
         */
        public int getFileDescriptor() {
            return mConnection.getFileDescriptor();
        }

        public String getDeviceName() {
            return mDevice.getDeviceName();
        }

        public void close() {
            mConnection.close();
        }
    }
}
