package com.weltenix.wdjn.ui.adapter;

import android.content.Context;

import com.weltenix.vpn.security.CertificateInfo;
import com.weltenix.wdjn.R;

import java.util.List;

/**
 * Spinner items for the identity used with a client certificate: first the default (the
 * certificate's subject), then its subject alternative names.
 */
public class CertificateAdapter extends android.widget.ArrayAdapter<String> {
    private CertificateInfo mCertificate;

    public CertificateAdapter(Context context) {
        super(context, R.layout.multiline_spinner_dropdown_item);
        setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
        add(context.getString(R.string.profile_user_select_id_default));
    }

    /**
     * Sets the certificate whose identities are offered; null leaves only the default entry.
     */
    public void setCertificate(CertificateInfo certificate) {
        mCertificate = certificate;
        String first = getItem(0);
        clear();
        add(first);
        if (certificate != null) {
            List<String> names = certificate.getSubjectAlternativeNames();
            if (names != null) {
                addAll(names);
            }
        }
        notifyDataSetChanged();
    }

    public CertificateInfo getCertificate() {
        return mCertificate;
    }

    /**
     * The position of the given identity; the default entry for null or an unknown one.
     */
    @Override
    public int getPosition(String item) {
        int position = item == null ? -1 : super.getPosition(item);
        return position < 0 ? 0 : position;
    }
}
