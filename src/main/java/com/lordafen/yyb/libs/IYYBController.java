/*
 * Contract the game side implements to receive the entry URL after login and the order and
 * response data of a payment.
 */
package com.lordafen.yyb.libs;

/**
 * 游戏入口回调：登录完成、支付完成
 */
public interface IYYBController {

    void onLoginReady(String url);

    void onPayReady(String orderInfo, String respInfo);
}
