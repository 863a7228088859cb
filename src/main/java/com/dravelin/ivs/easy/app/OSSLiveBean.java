/*
 * Serializable holder for four public strings: image64, url, path and type.
 */
package com.dravelin.ivs.easy.app;

import java.io.Serializable;

public class OSSLiveBean implements Serializable {
        public String image64;
        public String url;
        public String path;
        public String type;
    }
