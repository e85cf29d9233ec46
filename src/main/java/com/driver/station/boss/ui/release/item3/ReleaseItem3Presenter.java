/*
 * Binds a context and a ReleaseItem3View view to the base Presenter, adding no behaviour of its
 * own.
 */
package com.driver.station.boss.ui.release.item3;

import android.content.Context;

public class ReleaseItem3Presenter extends ReleaseItem3View.Presenter {

    public ReleaseItem3Presenter(Context mContext, ReleaseItem3View.View mView) {
        super(mContext, mView);
    }

}
