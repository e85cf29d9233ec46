/*
 * Leaves EMValueCallBack's methods abstract and adds onError(int), which forwards the code with a
 * null message.
 */
package com.driver.station.boss.ui.chat.interfaceOrImplement;

import com.hyphenate.EMValueCallBack;

/**
 *  EMValueCallBack 默认实现用于简化代码而已没有其它含义
 */
public abstract class ResultCallBack<T> implements EMValueCallBack<T> {
    public void onError(int error) {
        onError(error, null);
    }
}
