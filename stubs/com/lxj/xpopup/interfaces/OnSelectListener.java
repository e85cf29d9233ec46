// Stand-in for XPopup: the callback of a list popup. Written for this project; not the library's code.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
