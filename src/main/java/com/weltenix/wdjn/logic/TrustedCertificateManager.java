/*
 * Keeps a process-wide cache of X.509 CA certificates, keyed by key-store alias. load() fills the
 * cache under the write lock, either the first time or after reset(). Lookups take the read lock
 * and read whichever table was last swapped in. reset() only sets a volatile flag, so any thread
 * can call it without the lock; the stores are read again on the next load().
 */
package com.weltenix.wdjn.logic;

import android.util.Log;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Caches the trusted CA certificates: the system's (AndroidCAStore, where there is one) and those
 * the app imported into the "LocalCertificateStore" key store.
 */
public class TrustedCertificateManager {
    private static final String TAG = TrustedCertificateManager.class.getSimpleName();
    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * The table is replaced whole by loadCertificates, never edited in place, so readers never see
     * a half-filled table.
     */
    private Hashtable<String, X509Certificate> mCACerts = new Hashtable<String, X509Certificate>();
    /**
     * Volatile because reset() writes it without taking the lock.
     */
    private volatile boolean mReload;
    /**
     * Read and written only under the write lock.
     */
    private boolean mLoaded;

    private TrustedCertificateManager() {
    }

    /**
     * Holder class: the instance is created on the first getInstance() call, and class
     * initialisation makes that thread-safe.
     */
    private static class Singleton {
        static final TrustedCertificateManager mInstance = new TrustedCertificateManager();
    }

    public static TrustedCertificateManager getInstance() {
        return Singleton.mInstance;
    }

    /**
     * Marks the cache stale; the next load() reads the stores again.
     */
    public TrustedCertificateManager reset() {
        Log.d(TAG, "Force reload of cached CA certificates on next load");
        mReload = true;
        return this;
    }

    /**
     * Loads the certificates unless they are loaded and not marked stale.
     */
    public TrustedCertificateManager load() {
        mLock.writeLock().lock();
        try {
            // The stores are read while the write lock is held, so two concurrent load() calls do
            // not both read them. The second call waits, then finds mLoaded true and skips the
            // read.
            if (!mLoaded || mReload) {
                // The flag is cleared before reading, so a reset() that arrives during the read
                // forces another read on the next load().
                mReload = false;
                loadCertificates();
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return this;
    }

    /**
     * Reads the stores again right away.
     */
    public TrustedCertificateManager reload() {
        reset();
        return load();
    }

    private void loadCertificates() {
        Hashtable<String, X509Certificate> certs = new Hashtable<String, X509Certificate>();
        fetchCertificates(certs, "AndroidCAStore");
        // The local store is read second, so an alias present in both stores keeps the local
        // certificate.
        fetchCertificates(certs, "LocalCertificateStore");
        mCACerts = certs;
        mLoaded = true;
        Log.d(TAG, "Loaded " + certs.size() + " CA certificates");
    }

    private void fetchCertificates(Hashtable<String, X509Certificate> certs, String type) {
        try {
            KeyStore store = KeyStore.getInstance(type);
            // Loading with null parameters opens the store without a password.
            store.load(null, null);
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate cert = store.getCertificate(alias);
                // Entries that are not X.509 certificates are skipped.
                if (cert instanceof X509Certificate) {
                    certs.put(alias, (X509Certificate) cert);
                }
            }
        } catch (Exception e) {
            // A store that is missing or fails is logged and skipped. Entries put in before the
            // failure remain, so the cache may hold part of a store, only the other store, or
            // nothing.
            Log.w(TAG, "Key store " + type + " not available: " + e);
        }
    }

    /**
     * Returns null for an unknown alias, and before the first load().
     */
    public X509Certificate getCACertificateFromAlias(String alias) {
        mLock.readLock().lock();
        try {
            return mCACerts.get(alias);
        } finally {
            mLock.readLock().unlock();
        }
    }

    public Hashtable<String, X509Certificate> getAllCACertificates() {
        mLock.readLock().lock();
        try {
            // Callers get a copy of the table, so changing it leaves the cache untouched; the
            // certificate objects themselves are shared.
            return new Hashtable<String, X509Certificate>(mCACerts);
        } finally {
            mLock.readLock().unlock();
        }
    }
}
