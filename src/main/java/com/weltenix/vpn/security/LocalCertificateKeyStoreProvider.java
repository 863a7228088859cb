package com.weltenix.vpn.security;

import java.security.Provider;

/**
 * Security provider behind the "LocalCertificateStore" key store type: certificates that the app
 * imported itself, kept by CertificateStorage.
 */
public class LocalCertificateKeyStoreProvider extends Provider {
    private static final long serialVersionUID = 3515038332469843219L;

    public LocalCertificateKeyStoreProvider() {
        super("LocalCertificateKeyStoreProvider", 1.0, "KeyStore provider for local certificates");
        put("KeyStore.LocalCertificateStore", CertificateKeyStore.class.getName());
    }
}
