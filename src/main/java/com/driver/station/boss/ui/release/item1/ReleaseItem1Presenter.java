/*
 * Binds a context and a ReleaseItem1View view to the base Presenter, adding no behaviour of its
 * own.
 */
package com.driver.station.boss.ui.release.item1;

import android.content.Context;

public class ReleaseItem1Presenter extends ReleaseItem1View.Presenter {

    public ReleaseItem1Presenter(Context mContext, ReleaseItem1View.View mView) {
        super(mContext, mView);
    }

}
