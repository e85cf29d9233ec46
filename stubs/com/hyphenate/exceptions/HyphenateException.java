// Stand-in for the Hyphenate chat SDK: its checked exception. Written for this project; not the library's code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
