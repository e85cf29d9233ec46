package com.driver.station.boss.bean;

import java.io.Serializable;

/**
 * Base of the replies in this package. The reply's code and msg are not read by the screens, so
 * only the subclasses' data is mapped.
 */
public class BaseBean implements Serializable {
}
