// Stand-in for Hyphenate EaseUI: click listener of a chat row (the app calls none of its methods). Written for this project; not the library's code.
package com.hyphenate.easeui.interfaces;

public interface MessageListItemClickListener {
}
