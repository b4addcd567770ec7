// Stand-in for YSDK's user listener, which no registry serves.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);
}
