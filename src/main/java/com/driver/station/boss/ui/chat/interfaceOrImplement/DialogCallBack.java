/*
 * Single-method callback receiving the dialog and the which value of the click.
 */
package com.driver.station.boss.ui.chat.interfaceOrImplement;

import android.content.DialogInterface;

/**
 * Dialog 回调接口
 */
public interface DialogCallBack {
    void onClick(DialogInterface dialog, int which);
}
