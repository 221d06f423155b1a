package com.syrino.cmf.sdp;

import com.google.gson.Gson;

/**
 * A message to or from the media engine or the servers; its JSON keys are the public field names.
 */
public class SdpMessageBase {
    public int m_nMessageType;

    public SdpMessageBase() {
    }

    public SdpMessageBase(int msgType) {
        m_nMessageType = msgType;
    }

    public int GetMessageType() {
        return m_nMessageType;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + new Gson().toJson(this);
    }
}
