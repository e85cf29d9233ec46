// Stand-in for the Hyphenate chat SDK: init options (the app sets none). Written for this project; not the library's code.
package com.hyphenate.chat;

public class EMOptions {
}
