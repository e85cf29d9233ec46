/*
 * Gives EMCallBack empty onError and onProgress bodies, leaving the remaining callback method for
 * subclasses to implement.
 */
package com.driver.station.boss.ui.chat.interfaceOrImplement;

import com.hyphenate.EMCallBack;

/**
 *   EMCallBack 默认实现用于简化代码而已没有其它含义
 */
public abstract class DemoEmCallBack implements EMCallBack {
    @Override
    public void onError(int code, String error) {

    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
