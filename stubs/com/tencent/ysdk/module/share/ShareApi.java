// Stand-in for YSDK's share module, which no registry serves: it keeps the share callback, so that a
// test can play the SDK's part.
package com.tencent.ysdk.module.share;

public class ShareApi {

    private static final ShareApi instance = new ShareApi();

    public ShareCallBack shareCallBack;

    public static ShareApi getInstance() {
        return instance;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        shareCallBack = callBack;
    }
}
