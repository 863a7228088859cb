package com.weltenix.vpn.security;

import android.net.http.SslCertificate;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Class storing information about a certificate stored under an alias.
 */
public class CertificateInfo implements Comparable<CertificateInfo>
{
    private String displayName;
    private String commonName = "";
    private final X509Certificate certificate;
    private final String alias;

    private String organizationName;

    public CertificateInfo(String alias, X509Certificate certificate)
    {
        this.certificate = certificate;
        this.alias = alias;

        SslCertificate sslCertificate = null;
        try
        {
            sslCertificate = new SslCertificate(certificate);
            String oName = sslCertificate.getIssuedTo().getOName();
            String uName = sslCertificate.getIssuedTo().getUName();
            String cName = sslCertificate.getIssuedTo().getCName();

            if (!oName.isEmpty())
            {
                organizationName = oName;
                if (!cName.isEmpty()) commonName = cName;
                else if (!uName.isEmpty()) commonName = uName;
            }
            else if (!cName.isEmpty())
            {
                organizationName = cName;
            }
            else
            {
                organizationName = sslCertificate.getIssuedTo().getDName();
            }
        }
        catch (NullPointerException e)
        {
            // Fallback to using full DN in non-valid cases.
            organizationName = certificate.getSubjectDN().getName();
        }
    }

    /**
     * The alias of the Certificate in the key store.
     *
     * @return The alias of the Certificate in the key store
     */
    public String getAlias()
    {
        return alias;
    }

    /**
     * The Certificate stored in the key store under the alias.
     *
     * @return The Certificate
     */
    public X509Certificate getCertificate()
    {
        return certificate;
    }

    public List<String> getSubjectAlternativeNames()
    {
        List<String> subjectAlternativeNames = new ArrayList<String>();

        try
        {
            Collection<List<?>> collection = certificate.getSubjectAlternativeNames();
            if (collection != null)
            {
                for (List<?> entry : collection)
                {
                    // 1 is RFC822Name, 2 is DNSName, 7 is IPAddress
                    int type = (Integer) entry.get(0);
                    if (type == 1 || type == 2 || type == 7)
                    {
                        subjectAlternativeNames.add((String) entry.get(1));
                    }
                }
            }
            // sort them
            Collections.sort(subjectAlternativeNames);
        }
        catch (CertificateParsingException e)
        {
            e.printStackTrace();
        }

        return subjectAlternativeNames;
    }

    /**
     * The first display string. Normally comes from the Organization of the
     * SubjectDN, but falls back to CN if no O attribute is set, then to the
     * full DN.
     *
     * @return name string
     */
    public String getOrganizationName()
    {
        return organizationName;
    }

    /**
     * The second display string, only set if an Organization is present.
     * Taken from the Common Name of the SubjectDN, or if that is not set,
     * from the Organizational Unit.
     *
     * @return name string, possibly empty
     */
    public String getCommonName()
    {
        return commonName;
    }

    @Override
    public String toString()
    {
        if (displayName == null)
        {
            displayName = organizationName;
            if (!commonName.isEmpty())
            {
                displayName += ", " + commonName;
            }
        }
        return displayName;
    }

    @Override
    public int compareTo(CertificateInfo certificateInfo)
    {
        int result = organizationName.compareToIgnoreCase(certificateInfo.organizationName);
        if (result == 0)
        {
            result = commonName.compareToIgnoreCase(certificateInfo.commonName);
        }
        return result;
    }
}
