// Stand-in for YSDK's login platforms, which no registry serves.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX
}
