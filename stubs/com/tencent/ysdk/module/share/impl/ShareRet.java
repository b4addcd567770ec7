// Stand-in for YSDK's share result, which no registry serves.
package com.tencent.ysdk.module.share.impl;

public class ShareRet {

    public enum ShareType {
        QQ_FRIEND, WX_FRIEND
    }

    public ShareType shareType;
    public int retCode;
    public String retMsg;
    public String extInfo;
}
