// Stand-in for Banner 1.x: called with the position of a clicked banner image. Written for this project; not the library's code.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
