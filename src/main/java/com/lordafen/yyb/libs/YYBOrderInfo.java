package com.lordafen.yyb.libs;

/**
 * 应用宝订单信息
 */
public class YYBOrderInfo {
}
