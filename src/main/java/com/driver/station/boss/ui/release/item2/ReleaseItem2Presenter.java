/*
 * Binds a context and a ReleaseItem2View view to the base Presenter, adding no behaviour of its
 * own.
 */
package com.driver.station.boss.ui.release.item2;

import android.content.Context;

public class ReleaseItem2Presenter extends ReleaseItem2View.Presenter {

    public ReleaseItem2Presenter(Context mContext, ReleaseItem2View.View mView) {
        super(mContext, mView);
    }

}
