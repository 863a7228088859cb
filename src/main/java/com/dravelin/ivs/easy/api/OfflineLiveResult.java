/*
 * Serializable outcome of an offline liveness run, handed to OfflineResultCallback.
 */
package com.dravelin.ivs.easy.api;

import java.io.Serializable;

public class OfflineLiveResult implements  Serializable{
    public boolean success;
    public String message;
    public byte[] signImage;
}
