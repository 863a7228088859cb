/*
 * Persists X.509 certificates as DER-encoded files in the app's private files directory, one file
 * per certificate, named "certificate-" plus a hex SHA-1 fingerprint of its public key. The alias
 * "local:" plus the same fingerprint identifies the certificate. Loading, deleting and date
 * lookups turn an alias into a file name by stripping the alias prefix and adding the file prefix.
 * The app context comes from VpnServiceManager's singleton, which must be available before any
 * method here runs. Failures are printed and reported as false or null instead of being thrown.
 */
package com.weltenix.vpn.security;

import android.content.Context;

import com.weltenix.wdjn.VpnServiceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.strongswan.android.utils.Utils;

/**
 * Simple storage for certificates.
 */
public class CertificateStorage
{
    private static final String certificatePrefix = "certificate-";
    private static final String aliasPrefix = "local:";
    /**
     * Guards every alias-to-file conversion: only "local:" followed by exactly 40 hex digits, the
     * length of a hex-encoded 20-byte SHA-1 digest, can name a file, so other aliases never reach
     * the file system.
     */
    private static final Pattern aliasPattern = Pattern.compile("^local:[0-9a-f]{40}$");

    /**
     * Write a certificate to private storage.
     *
     * @param certificate certificate
     * @return successful?
     */
    public boolean saveCertificate(Certificate certificate)
    {
        if (!(certificate instanceof X509Certificate))
        {
            return false;
        }

        // Saving the same public key twice yields the same fingerprint, so the second save
        // overwrites the same file instead of adding a duplicate.
        String fingerprint = computeFingerprint(certificate);
        if (fingerprint == null)
        {
            return false;
        }

        String filename = certificatePrefix + fingerprint;
        FileOutputStream fos;
        try
        {
            // MODE_PRIVATE truncates an existing file, so a re-saved certificate replaces the old
            // bytes.
            fos = VpnServiceManager.getInstance().getApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE);
        }
        catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
            return false;
        }
        try
        {
            // Writes the DER encoding, which loadCertificate parses back with an X.509
            // CertificateFactory.
            fos.write(certificate.getEncoded());
        }
        catch (CertificateEncodingException cee)
        {
            cee.printStackTrace();
            return false;
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                // Closing in finally releases the stream even when encoding or writing failed; a
                // close error is only printed and does not change the result.
                fos.close();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Delete a certificate from storage.
     *
     * @param alias alias of the certificate
     */
    public void deleteAlias(String alias)
    {
        // An alias that fails the pattern is silently ignored, and so is a missing file.
        if (aliasPattern.matcher(alias).matches())
        {
            // For example, "local:" followed by 40 hex digits maps to "certificate-" followed by
            // the same 40 digits.
            String fingerprint = alias.substring(aliasPrefix.length());
            String filename = certificatePrefix + fingerprint;
            VpnServiceManager.getInstance().getApplicationContext().deleteFile(filename);
        }
    }

    /**
     * Load a certificate from storage.
     *
     * @param alias alias of certificate
     * @return Certificate instance (or null)
     */
    public X509Certificate loadCertificate(String alias)
    {
        if (!aliasPattern.matcher(alias).matches())
        {
            return null;
        }

        String fingerprint = alias.substring(aliasPrefix.length());
        String filename = certificatePrefix + fingerprint;
        FileInputStream fis;
        try
        {
            fis = VpnServiceManager.getInstance().getApplicationContext().openFileInput(filename);
        }
        catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
            return null;
        }
        X509Certificate certificate;
        try
        {
            // Parses directly from the file stream; a corrupt or empty file raises a
            // CertificateException and the method returns null.
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(fis);
        }
        catch (CertificateException ce)
        {
            ce.printStackTrace();
            return null;
        }
        finally
        {
            try
            {
                fis.close();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }
        return certificate;
    }

    /**
     * Get creation date of a certificate.
     *
     * @param alias alias of certificate
     * @return date or null
     */
    public Date getCreationDate(String alias)
    {
        if (!aliasPattern.matcher(alias).matches())
        {
            return null;
        }

        String fingerprint = alias.substring(aliasPrefix.length());
        String filename = certificatePrefix + fingerprint;
        // getFileStreamPath resolves the name inside the private files directory without opening
        // the file. The file's last-modified time serves as the creation date, so it moves forward
        // whenever the certificate is saved again.
        File file = VpnServiceManager.getInstance().getApplicationContext().getFileStreamPath(filename);
        if (file.exists())
        {
            return new Date(file.lastModified());
        }
        return null;
    }

    /**
     * Get alias for a certificate.
     *
     * @param certificate certificate
     * @return alias or null
     */
    public String getAlias(Certificate certificate)
    {
        // Uses the same fingerprint as saveCertificate, so an alias is computed even when no file
        // exists for it.
        String fingerprint = computeFingerprint(certificate);
        return fingerprint != null ? aliasPrefix + fingerprint : null;
    }

    /**
     * Compute a fingerprint for a certificate, in order to get a consistent
     * file name / alias.
     *
     * @param certificate certificate
     * @return fingerprint (base 16)
     */
    private String computeFingerprint(Certificate certificate)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Only the public key's encoding is hashed, so two certificates with the same key
            // share one alias and one file.
            return Utils.bytesToHex(md.digest(certificate.getPublicKey().getEncoded()));
        }
        catch (NoSuchAlgorithmException nsae)
        {
            nsae.printStackTrace();
            return null;
        }
    }

    /**
     * List aliases of stored certificates.
     *
     * @return list of aliases
     */
    public ArrayList<String> listAliases()
    {
        ArrayList<String> list = new ArrayList<String>();
        // Lists every private file that starts with the prefix without checking the rest against
        // aliasPattern, so the list can hold aliases that the other methods reject.
        for (String file : VpnServiceManager.getInstance().getApplicationContext().fileList())
        {
            if (file.startsWith(certificatePrefix))
            {
                list.add(aliasPrefix + file.substring(certificatePrefix.length()));
            }
        }
        return list;
    }

    /**
     * Check if an alias exists.
     *
     * @param alias alias of certificate
     * @return TRUE if alias exists
     */
    public boolean containsAlias(String alias)
    {
        // Existence is checked through getCreationDate, so the alias must both match aliasPattern
        // and have its file present.
        return getCreationDate(alias) != null;
    }
}
