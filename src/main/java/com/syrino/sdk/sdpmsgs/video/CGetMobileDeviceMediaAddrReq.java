/*
 * Network request, message ID 584, asking for the media address of a mobile device resource. It
 * carries the requesting user's name and token ID plus a nested descriptor giving the resource's
 * type, ID and domain code.
 */
package com.syrino.sdk.sdpmsgs.video;

import com.syrino.cmf.sdp.SdpMessageNetwork;

import java.io.Serializable;

public class CGetMobileDeviceMediaAddrReq extends SdpMessageNetwork {

    public static final int SelfMessageId = 584;

    public String strUserName;
    public String strUserTokenID;
    public CMobileDeviceInfoReq mobileDeviceInfo;

    public CGetMobileDeviceMediaAddrReq() {
        super(SelfMessageId);
    }

    @Override
    public String toString() {
        // Only the user fields are printed; the nested descriptor is not included.
        return this.getClass().getSimpleName() + " 请求消息--->" +
                "\n消息号：" + SelfMessageId +
                "\nstrUserName：" + strUserName +
                "\nstrUserTokenID " + strUserTokenID;
    }

    public static class CMobileDeviceInfoReq implements Serializable {

        public int m_nType; // 资源类型
        public int m_nID; // 资源ID
        public String m_strDomainCode; // 资源域编码

        public CMobileDeviceInfoReq(int nType, int nID, String strDomainCode) {
            m_nType = nType;
            m_nID = nID;
            m_strDomainCode = strDomainCode;
        }

        /**
         * Static shorthand for the constructor, so the descriptor can be built inline when filling
         * mobileDeviceInfo.
         */
        public static CMobileDeviceInfoReq build(int nType, int nID, String strDomainCode) {
            return new CMobileDeviceInfoReq(nType, nID, strDomainCode);
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("CMobileDeviceInfoReq ").append("m_nType: ").append(m_nType).append(" , ")
                    .append("m_nID: ").append(m_nID).append(" , ")
                    .append("m_strDomainCode: ").append(m_strDomainCode);
            return sb.toString();
        }

    }

}
