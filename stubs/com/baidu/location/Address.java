/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: the address of
 * a fix.
 */
package com.baidu.location;

public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
