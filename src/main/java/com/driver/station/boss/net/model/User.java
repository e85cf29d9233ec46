/*
 * A Driver profile plus the session token.
 */
package com.driver.station.boss.net.model;

public class User extends Driver {

    public String token;
}
