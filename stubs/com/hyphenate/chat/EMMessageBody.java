// Stand-in for the Hyphenate chat SDK: base of the message bodies. Written for this project; not the library's code.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
