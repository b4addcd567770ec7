// Stand-in for YSDK's result flags, which no registry serves.
package com.tencent.ysdk.framework.common;

public class eFlag {
    public static final int Succ = 0;
}
