/*
 * Adds nothing; it only passes the context and view up to LauncherView.Presenter.
 */
package com.driver.station.boss.ui.launcher;

import android.content.Context;

public class LauncherPresenter extends LauncherView.Presenter {

    public LauncherPresenter(Context context, LauncherView.View view) {
        super(context, view);
    }

}
