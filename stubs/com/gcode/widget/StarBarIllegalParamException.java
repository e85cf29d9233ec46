// Stand-in for StarBarView: thrown for a rating outside 0..the star count. Written for this project; not the library's code.
package com.gcode.widget;

public class StarBarIllegalParamException extends Exception {
    public StarBarIllegalParamException(String message) {
        super(message);
    }
}
