/*
 * Exposes the certificate files of CertificateStorage through the standard KeyStore provider
 * interface, so a KeyStore built on it can list, load, add and delete certificates by their
 * "local:" aliases. Each engine call delegates to one CertificateStorage instance and keeps
 * nothing else in memory, so every query reads the app's private files at call time. Only
 * certificate entries exist here. Key operations either throw UnsupportedOperationException or
 * report that there is no key, and loading succeeds only with a null stream.
 */
package com.weltenix.vpn.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

/**
 * Key store that only holds certificates kept in the app's private storage.
 */
public class CertificateKeyStore extends KeyStoreSpi
{
    /**
     * Every operation goes through this storage, so aliases and contents always reflect the files
     * on disk when the call is made.
     */
    private final CertificateStorage storage = new CertificateStorage();

    @Override
    public Enumeration<String> engineAliases()
    {
        return Collections.enumeration(storage.listAliases());
    }

    @Override
    public boolean engineContainsAlias(String s)
    {
        return storage.containsAlias(s);
    }

    @Override
    public void engineDeleteEntry(String s) throws KeyStoreException
    {
        storage.deleteAlias(s);
    }

    @Override
    public Certificate engineGetCertificate(String s)
    {
        return storage.loadCertificate(s);
    }

    @Override
    public String engineGetCertificateAlias(Certificate certificate)
    {
        return storage.getAlias(certificate);
    }

    @Override
    public Date engineGetCreationDate(String s)
    {
        return storage.getCreationDate(s);
    }

    @Override
    public boolean engineIsCertificateEntry(String s)
    {
        // we don't store keys, so if we have certificates it's a certificate entry
        return engineContainsAlias(s);
    }

    /**
     * KeyStore.load(null, null) is the only accepted form, and it does nothing because the entries
     * already live in private files; any non-null stream throws.
     */
    @Override
    public void engineLoad(InputStream inputStream, char[] chars)
        throws IOException, NoSuchAlgorithmException, CertificateException
    {
        // loading from a stream is not supported
        if (inputStream != null)
        {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public void engineSetCertificateEntry(String s, Certificate certificate) throws KeyStoreException
    {
        // The alias argument s is not used. Storage derives the alias from the certificate's
        // public key fingerprint, so engineGetCertificateAlias later returns that derived alias. A
        // non-X.509 certificate or a failed write becomes a KeyStoreException.
        if (!storage.saveCertificate(certificate))
        {
            throw new KeyStoreException();
        }
    }

    @Override
    public void engineSetKeyEntry(String s, Key key, char[] chars, Certificate[] certificates)
        throws KeyStoreException
    {
        // we don't store keys
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetKeyEntry(String s, byte[] bytes, Certificate[] certificates) throws KeyStoreException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Certificate[] engineGetCertificateChain(String s)
    {
        // we don't have any key entries
        return null;
    }

    @Override
    public Key engineGetKey(String s, char[] chars) throws NoSuchAlgorithmException, UnrecoverableKeyException
    {
        // we don't have keys
        return null;
    }

    @Override
    public boolean engineIsKeyEntry(String s)
    {
        return false;
    }

    @Override
    public int engineSize()
    {
        // Counts the private files that carry the certificate prefix, reading the directory
        // listing anew on each call.
        return storage.listAliases().size();
    }

    @Override
    public void engineStore(OutputStream outputStream, char[] chars) throws IOException, NoSuchAlgorithmException, CertificateException
    {
        throw new UnsupportedOperationException();
    }
}
