// Stand-in for YSDK's screen capturer for sharing, which no registry serves.
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
