/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: the listener
 * base class of its newer versions.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
