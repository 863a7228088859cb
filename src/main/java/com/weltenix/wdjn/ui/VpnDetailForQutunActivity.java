/*
 * Hosts the screen that edits or creates one VPN profile and saves it back to the profile
 * database. onCreate opens the data source, binds the views, makes the form read-only while a
 * connection is not disabled, then fills the form from the stored profile. Spinner positions are
 * turned into enum values by ordinal. Client certificates come from the system KeyChain, either
 * picked by the user or reloaded by alias on a background task. A bundled CA certificate is copied
 * into the cache and added to a local certificate store. saveProfile validates the form, copies it
 * into the profile, writes it and announces the change with a local broadcast.
 */
package com.weltenix.wdjn.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weltenix.wdjn.R;
import com.weltenix.wdjn.TowardsTypeHolder;
import com.weltenix.wdjn.VpnServiceHelper;
import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.data.VpnProfileDataSource;
import com.weltenix.wdjn.data.VpnType;
import com.weltenix.wdjn.logic.TrustedCertificateManager;
import com.weltenix.vpn.security.CertificateInfo;
import com.weltenix.wdjn.statusbar.StatusBarHelper;
import com.weltenix.wdjn.ui.adapter.CertificateAdapter;
import com.weltenix.wdjn.utils.CryptoUtils;
import com.weltenix.wdjn.utils.EditTextFilters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Pattern;

public class VpnDetailForQutunActivity extends AppCompatActivity {

    public static final int RESULT_PROFILE_SAVED = 17;
    /**
     * Request code for the app picker; onActivityResult checks for it before reading the returned
     * list.
     */
    private static final int REQUEST_SELECT_APPS = 1;

    private VpnProfileDataSource datasource;
    /**
     * Null when the intent has no extras, and 0 when extras exist without "_id"; loadProfile
     * treats both as a new profile.
     */
    private Long mProfileID;
    /**
     * Stays null for a new profile until saveProfile creates it; when non-null, saving updates the
     * row instead of inserting one.
     */
    private VpnProfile mProfile;
    private Spinner spinnerUserId;

    // UI组件
    private CheckBox cbQuantum, cbAdvanced;
    private TextView tvQuantum, tvAdvanced, tvAppsList, tvPskHint;
    private LinearLayout linQuantum, linAdvanced, linCert, linNotice,
            linPresharedKey, linApps;
    private View PresharedKeyLine,Ikev1Line, appsLine;
    private RelativeLayout rlCert, rlSelectApps;
    private EditText etGateway, etPinCode, etName, etPreSharedKey,
            etIncludedSubnets, etExcludedSubnets, etLocalID, etProposalsIKE, etProposalsESP;
    private Spinner spinnerVpnType, spinnerIkeV1Mode, spinnerAppsHandling;

    /**
     * Starts the system private-key picker from the certificate row and turns the chosen alias
     * into userCertificate.
     */
    private class CertificateChooser implements View.OnClickListener, KeyChainAliasCallback {
        @Override
        public void alias(String alias) {
            // A null alias means the picker was closed without a choice, and the current
            // certificate is kept.
            if (alias != null) {
                try {
                    final X509Certificate[] chain = KeyChain.getCertificateChain(VpnDetailForQutunActivity.this, alias);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first, leaf certificate of the chain is kept; an empty or
                            // null chain leaves userCertificate as it was, but the views are still
                            // refreshed.
                            if (chain != null && chain.length > 0)
                                userCertificate = new CertificateInfo(alias, chain[0]);
                            updateCertificateViews();
                        }
                    });
                } catch (KeyChainException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The current alias is passed so the picker can preselect it; only RSA keys are
            // offered.
            String current = (userCertificate != null) ?
                    userCertificate.getAlias() : null;
            KeyChain.choosePrivateKeyAlias(VpnDetailForQutunActivity.this, this, new String[]{"RSA"}, null, null, -1, current);
        }
    }

    /**
     * A TreeSet keeps package names sorted and without duplicates; it is sent to the picker as an
     * ArrayList and replaced with the list it returns.
     */
    private SortedSet<String> mSelectedApps = new TreeSet<>();
    /**
     * Set while CertificateChainTask is still resolving a saved alias; updateCertificateViews
     * shows it with a loading text until the task clears it.
     */
    private String userCertificateAliasPending;
    /**
     * Local ID chosen in spinnerUserId; fillProfileFromViews uses it only when the local ID field
     * is left empty.
     */
    private String mLocalIdOverride;
    private CertificateInfo userCertificate;
    /**
     * Set by loadUserCertificateFromUri after the CA certificate has been added to the local
     * store, and reset to null if that fails.
     */
    private CertificateInfo loadedCertificate = null;
    private CertificateAdapter certificateAdapter;
    /**
     * Defaults used for a new profile and whenever a spinner reports no selection.
     */
    private VpnType vpnType = VpnType.IKEV1_XAUTH;
    private VpnProfile.VpnIkev1Mode mVpnIkev1Mode = VpnProfile.VpnIkev1Mode.Main_Mode;
    private VpnProfile.SelectedAppsHandling mSelectedAppsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE;
    private EditText etPort;
    private TextView tvGatewayHint, tvEqcAddressHint, tvPinCodeHint, tvNameHint, tvPortHint,
            tvIncludedSubnetsHint, tvRemoteIdHint, tvExcludedSubnetsHint, tvLocalIdHint, tvIkeV1ModeHint, tvVpnTypeHint,
            tvAppsHandlingHint, tvProposalsIkeHint, tvProposalsespHint;
    private TextView tvSave, tvBack;
    /**
     * Kept in fields so the option click handlers inside each dialog can dismiss it.
     */
    private AlertDialog ikeDialog,espDialog;

    private ImageView ImgEspProposals;
    private ImageView ImgIkeProposals;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_APPS:
                if (resultCode == RESULT_OK) {
                    // The picker's list replaces the whole selection; a cancelled picker returns a
                    // code other than RESULT_OK and leaves the set untouched.
                    ArrayList<String> selectedAppsList = data.getStringArrayListExtra("selected_apps_list");
                    mSelectedApps = new TreeSet<>(selectedAppsList);
                    updateAppsSummary();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datasource = new VpnProfileDataSource(this);
        datasource.open();
        setContentView(R.layout.activity_vpn_detail_forqutun);
        StatusBarHelper.setLightStatusBar(this, true);
        StatusBarHelper.setTransparentStatusBar(this);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.title_bg_black));

        initViews();
        lockFieldsWhenConnected();
        Bundle extras = getIntent().getExtras();
        // getLong returns 0 when the key is absent, which loadProfile treats the same as no id.
        mProfileID = extras == null ? null : extras.getLong("_id");
        loadProfile();
        // From Android M on, loadCaCertificate is reached through the permission flow; on older
        // versions it runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        } else {
            loadCaCertificate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the open() in onCreate, so the data source lives exactly as long as the
        // activity.
        datasource.close();
    }

    /**
     * 1001 must match the request code used in requestStoragePermission. The CA certificate only
     * uses the private cache, so it is loaded whether or not permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                loadCaCertificate();
                break;
        }
    }

    /**
     * Any service status other than "DISABLED" turns the screen into a read-only view: the save
     * button is hidden, inputs are disabled and grayed, and the spinners get gray item layouts.
     * Replacing the adapters drops earlier selections, which is why this runs before loadProfile.
     */
    private void lockFieldsWhenConnected() {
        if (!VpnServiceHelper.getInstance().getConnectStatue().equals("DISABLED")) {
            // 禁用所有输入框
            tvSave.setVisibility(View.GONE);
            etGateway.setEnabled(false);
            etGateway.setTextColor(Color.parseColor("#999999"));


            cbQuantum.setEnabled(false);
            etPinCode.setEnabled(false);
            etPinCode.setTextColor(Color.parseColor("#999999"));


            etName.setEnabled(false);
            etName.setTextColor(Color.parseColor("#999999"));


            etPort.setEnabled(false);
            etPort.setTextColor(Color.parseColor("#999999"));


            spinnerVpnType.setEnabled(false);
            linNotice.setEnabled(false);
            rlCert.setEnabled(false);
            spinnerUserId.setEnabled(false);
            spinnerIkeV1Mode.setEnabled(false);

            etPreSharedKey.setEnabled(false);
            etPreSharedKey.setTextColor(Color.parseColor("#999999"));


            etIncludedSubnets.setEnabled(false);
            etIncludedSubnets.setTextColor(Color.parseColor("#999999"));

            etExcludedSubnets.setEnabled(false);
            etExcludedSubnets.setTextColor(Color.parseColor("#999999"));

            etRemoteID.setEnabled(false);
            etRemoteID.setTextColor(Color.parseColor("#999999"));

            etLocalID.setEnabled(false);
            etLocalID.setTextColor(Color.parseColor("#999999"));

            spinnerAppsHandling.setEnabled(false);
            rlSelectApps.setEnabled(false);

            etProposalsIKE.setEnabled(false);
            etProposalsIKE.setTextColor(Color.parseColor("#999999"));

            ImgIkeProposals.setEnabled(false);
            etProposalsESP.setEnabled(false);
            etProposalsESP.setTextColor(Color.parseColor("#999999"));

            ImgEspProposals.setEnabled(false);

            spinnerVpnType.setAdapter(ArrayAdapter.createFromResource(
                    this, R.array.vpn_types, R.layout.multiline_spinner_dropdown_item_gray));

            spinnerAppsHandling.setAdapter(ArrayAdapter.createFromResource(
                    this, R.array.apps_handling, R.layout.multiline_spinner_dropdown_item_gray));

            spinnerIkeV1Mode.setAdapter(ArrayAdapter.createFromResource(
                    this, R.array.ikev1_modes, R.layout.multiline_spinner_dropdown_item_gray));
        }
    }

    /**
     * A cached copy is parsed right away on the calling thread. Otherwise the asset is copied and
     * loaded on a new thread, so in that case loadedCertificate is set off the main thread.
     */
    private void loadCaCertificate() {
        File caCertificate = new File(getCacheDir(), "ca.cert.cer");
        if (caCertificate.exists()) {
            loadUserCertificateFromUri(getFileUri(caCertificate));
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (copyAssetToCache("ca.cert.cer")) {
                        File caCertificate = new File(getCacheDir(), "ca.cert.cer");
                        if (caCertificate.exists()) {
                            loadUserCertificateFromUri(getFileUri(caCertificate));
                        }
                    }
                }
            }.start();
        }
    }


    /**
     * Offers the first two entries of the IKE proposal array as choices, and a tap writes that
     * entry into the IKE field. The array must hold at least two entries. The custom layout is set
     * on the window after show(), so it replaces the dialog's default content.
     */
    private void showIkeProposalsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_proposals, null);

        TextView propos1 = view.findViewById(R.id.text1);
        TextView propos2 = view.findViewById(R.id.text2);

        // Entry 1 of the same array is also the default that loadProfile uses when a profile has
        // no stored IKE proposal.
        final List<String> proposals = Arrays.asList(getResources().getStringArray(R.array.proposals_ike));
        propos1.setText(proposals.get(0));
        propos2.setText(proposals.get(1));

        propos1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etProposalsIKE.setText(proposals.get(0));
                ikeDialog.dismiss();
            }
        });

        propos2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etProposalsIKE.setText(proposals.get(1));
                ikeDialog.dismiss();
            }
        });


        ikeDialog = builder.create();
        ikeDialog.show();
        ikeDialog.getWindow().setContentView(view);
    }

    /**
     * Same as the IKE dialog, using the ESP proposal array and the ESP field.
     */
    private void showEspProposalsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_proposals, null);

        TextView propos1 = view.findViewById(R.id.text1);
        TextView propos2 = view.findViewById(R.id.text2);

        final List<String> proposals = Arrays.asList(getResources().getStringArray(R.array.proposals_esp));
        propos1.setText(proposals.get(0));
        propos2.setText(proposals.get(1));

        propos1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etProposalsESP.setText(proposals.get(0));
                espDialog.dismiss();
            }
        });
        propos2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etProposalsESP.setText(proposals.get(1));
                espDialog.dismiss();
            }
        });


        espDialog = builder.create();
        espDialog.show();
        espDialog.getWindow().setContentView(view);
    }


    /**
     * Binds every view and installs all listeners. The spinner adapters are built from string
     * arrays whose order must match the enum ordinals, because the listeners map a position
     * straight to values()[position].
     */
    private void initViews() {
        linAdvanced = findViewById(R.id.lin_advanced);
        linIkev1Mode = findViewById(R.id.lin_ikev1_mode);
        linPresharedKey = findViewById(R.id.lin_profile_presharedkey);
        linNotice = findViewById(R.id.lin_profile_tnc);
        spinnerAppsHandling = findViewById(R.id.spinner_profile_apps);
        rlSelectApps = findViewById(R.id.select_applications);
        tvAppsList = findViewById(R.id.select_applications_text);
        linApps = findViewById(R.id.lin_profile_apps);
        appsLine = findViewById(R.id.line_apps);
        // The per-app section is shown only when the shared direction type is Type_Choose;
        // otherwise the whole app selection block stays hidden.
        if (TowardsTypeHolder.towardsType == VpnProfile.VpnTowardsType.Type_Choose) {
            linApps.setVisibility(View.VISIBLE);
            appsLine.setVisibility(View.VISIBLE);
        } else {
            linApps.setVisibility(View.GONE);
            appsLine.setVisibility(View.GONE);
            rlSelectApps.setVisibility(View.GONE);
        }

        rlSelectApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VpnDetailForQutunActivity.this, SelectedApplicationsActivity.class);
                intent.putExtra("selected_apps_list", new ArrayList<>(mSelectedApps));
                startActivityForResult(intent, REQUEST_SELECT_APPS);
            }
        });

        linCert = findViewById(R.id.lin_profile_user_certificate);
        rlCert = findViewById(R.id.rel_user_certificate);
        spinnerUserId = findViewById(R.id.spinner_profile_user_id);
        tvQuantum = findViewById(R.id.text_profile_quantum);
        tvAdvanced = findViewById(R.id.text_profile_advanced);
        cbQuantum = findViewById(R.id.checkbox_profile_quantum);
        cbAdvanced = findViewById(R.id.checkbox_profile_advanced);
        linQuantum = findViewById(R.id.lin_profile_quantum);
        tvGatewayHint = findViewById(R.id.text_profile_gateway);
        tvEqcAddressHint = findViewById(R.id.text_profile_eqcaddress);
        tvPinCodeHint = findViewById(R.id.text_profile_pincode);
        tvNameHint = findViewById(R.id.text_profile_name);
        tvPortHint = findViewById(R.id.text_profile_port);
        tvVpnTypeHint = findViewById(R.id.text_profile_vpn_type);
        tvPskHint = findViewById(R.id.text_profile_presharedkey);
        tvIncludedSubnetsHint = findViewById(R.id.text_profile_included_subnets);
        tvRemoteIdHint = findViewById(R.id.text_profile_remote_id);
        tvExcludedSubnetsHint = findViewById(R.id.text_profile_excluded_subnets);
        tvLocalIdHint = findViewById(R.id.text_profile_local_id);
        tvIkeV1ModeHint = findViewById(R.id.text_profile_ikev1_mode);
        tvProposalsIkeHint = findViewById(R.id.text_profile_proposals_ike);
        tvProposalsespHint = findViewById(R.id.text_profile_proposals_esp);
        tvAppsHandlingHint = findViewById(R.id.text_profile_apps);
        etGateway = findViewById(R.id.edit_profile_gateway);
        etPinCode = findViewById(R.id.edit_profile_pincode);
        etName = findViewById(R.id.edit_profile_name);
        etPort = findViewById(R.id.edit_profile_port);
        etPreSharedKey = findViewById(R.id.edit_profile_presharedkey);
        etIncludedSubnets = findViewById(R.id.edit_profile_included_subnets);
        etRemoteID = findViewById(R.id.edit_profile_remote_id);
        etExcludedSubnets = findViewById(R.id.edit_profile_excluded_subnets);
        etLocalID = findViewById(R.id.edit_profile_local_id);
        spinnerVpnType = findViewById(R.id.spinner_profile_vpn_type);
        spinnerIkeV1Mode = findViewById(R.id.spinner_profile_ikev1_mode);
        etProposalsESP = findViewById(R.id.edit_profile_proposals_esp);
        ImgEspProposals = findViewById(R.id.img_profile_proposals_esp);
        etProposalsIKE = findViewById(R.id.edit_profile_proposals_ike);
        ImgIkeProposals = findViewById(R.id.img_profile_proposals_ike);
        ImgIkeProposals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIkeProposalsDialog();
            }
        });

        ImgEspProposals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEspProposalsDialog();
            }
        });
        tvSave = findViewById(R.id.text_save);
        tvBack = findViewById(R.id.text_back);
        PresharedKeyLine = findViewById(R.id.line_psk);
        Ikev1Line = findViewById(R.id.line_ikev1);

        // Local ID, remote ID, PSK, gateway, proposals and PIN are limited to ASCII, and the
        // subnet fields to the numeric filter, before any text is loaded into them.
        EditTextFilters.attachAsciiFilter(etLocalID);
        EditTextFilters.attachAsciiFilter(etRemoteID);
        EditTextFilters.attachAsciiFilter(etPreSharedKey);
        EditTextFilters.attachAsciiFilter(etGateway);
        EditTextFilters.attachAsciiFilter(etProposalsIKE);
        EditTextFilters.attachAsciiFilter(etProposalsESP);
        EditTextFilters.attachAsciiFilter(etPinCode);
        EditTextFilters.attachNumericFilter(etExcludedSubnets);
        EditTextFilters.attachNumericFilter(etIncludedSubnets);

        spinnerVpnType.setAdapter(ArrayAdapter.createFromResource(this, R.array.vpn_types,
                R.layout.multiline_spinner_dropdown_item));
        spinnerAppsHandling.setAdapter(ArrayAdapter.createFromResource(this, R.array.apps_handling,
                R.layout.multiline_spinner_dropdown_item));
        spinnerIkeV1Mode.setAdapter(ArrayAdapter.createFromResource(this, R.array.ikev1_modes,
                R.layout.multiline_spinner_dropdown_item));
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VpnDetailForQutunActivity.this.finish();
            }
        });

        linNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VpnProfileDetailActivity.TncNoticeDialog dialog = new VpnProfileDetailActivity.TncNoticeDialog();
                dialog.show(getSupportFragmentManager(), "TncNotice");
            }
        });

        spinnerVpnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a type refreshes both the section visibility and the certificate row,
                // because the certificate views only react for types with the CERTIFICATE feature.
                vpnType = VpnType.values()[position];
                VpnDetailForQutunActivity.this.updateLayoutVisibility();
                VpnDetailForQutunActivity.this.updateCertificateViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                vpnType = VpnType.IKEV1_XAUTH;
                VpnDetailForQutunActivity.this.updateLayoutVisibility();
                VpnDetailForQutunActivity.this.updateCertificateViews();
            }
        });

        spinnerIkeV1Mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The mode is stored on every change, but fillProfileFromViews writes it only for
                // IKEv1 types.
                mVpnIkev1Mode = VpnProfile.VpnIkev1Mode.values()[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mVpnIkev1Mode = VpnProfile.VpnIkev1Mode.Main_Mode;
            }
        });
        spinnerAppsHandling.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the handling mode shows or hides the app chooser row through
                // updateAppsSummary.
                mSelectedAppsHandling = VpnProfile.SelectedAppsHandling.values()[position];
                updateAppsSummary();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mSelectedAppsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE;
                updateAppsSummary();
            }
        });

        cbAdvanced.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                linAdvanced.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        cbQuantum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                linQuantum.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        rlCert.setOnClickListener(new CertificateChooser());

        certificateAdapter = new CertificateAdapter(this);
        spinnerUserId.setAdapter(certificateAdapter);
        spinnerUserId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the override, and any other position uses the adapter's item
                // as the local ID. Changes are ignored until a certificate is loaded, so the
                // initial selection event cannot overwrite the saved override set in loadProfile.
                if (userCertificate != null)
                    mLocalIdOverride = (position == 0) ? null : (String) certificateAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mLocalIdOverride = null;
            }
        });

        // The hint labels are set from string resources here, after all views are bound.
        tvGatewayHint.setText(getString(R.string.profile_gateway_label));
        tvEqcAddressHint.setText(getString(R.string.profile_eqcaddress_label));
        tvPinCodeHint.setText(getString(R.string.profile_pincode_label));
        tvNameHint.setText(getString(R.string.profile_name_label_simple));
        tvPortHint.setText(getString(R.string.profile_port_label));
        tvVpnTypeHint.setText(getString(R.string.profile_vpn_type_label));
        tvPskHint.setText(getString(R.string.profile_presharedkey_label));
        tvIncludedSubnetsHint.setText(getString(R.string.profile_includedsubnets_label));
        tvRemoteIdHint.setText(getString(R.string.profile_remoteid_label));
        tvExcludedSubnetsHint.setText(getString(R.string.profile_excludedsubnets_label));
        tvLocalIdHint.setText(getString(R.string.profile_local_id_label));
        tvIkeV1ModeHint.setText(getString(R.string.profile_ikev1mode_label));
        tvProposalsIkeHint.setText(getString(R.string.profile_proposalsike_label));
        tvProposalsespHint.setText(getString(R.string.profile_proposalsesp_label));
        tvAppsHandlingHint.setText(getString(R.string.profile_select_apps));
    }

    /**
     * Runs only for an existing id. It fills every field and selects each spinner by the enum
     * ordinal, then sets visibility. A saved certificate alias is resolved on a background task.
     * An unknown id logs an error and closes the screen.
     */
    private void loadProfile() {
        if (mProfileID != null && mProfileID != 0) {
            mProfile = datasource.getVpnProfile(mProfileID);
            if (mProfile != null) {
                int quantumSecurity = mProfile.getQuantumSecuirty();

                if (quantumSecurity == 0) {
                    cbQuantum.setChecked(false);
                    linQuantum.setVisibility(View.GONE);
                } else {
                    cbQuantum.setChecked(true);
                    linQuantum.setVisibility(View.VISIBLE);
                    // The PIN is shown only when quantum security is enabled. It is decoded with
                    // the same fixed key string that fillProfileFromViews uses to encode it.
                    etPinCode.setText(mProfile.getPinCode() == null ? "" : CryptoUtils.decrypt(mProfile.getPinCode(), "PinCodeEncrypted"));
                }
                etExcludedSubnets.setText(mProfile.getExcludedSubnets() == null ? "" : mProfile.getExcludedSubnets());
                etGateway.setText(mProfile.getGateway() == null ? "" : mProfile.getGateway());
                etName.setText(mProfile.getName() == null ? "" : mProfile.getName());
                // A null port leaves the field empty, so the hint is shown and later used as the
                // port value by parseIntOrNull.
                etPort.setText(mProfile.getPort() != null ? mProfile.getPort().toString() : null);
                etPreSharedKey.setText(mProfile.getPreSharedKey() == null ? "" : CryptoUtils.decrypt(mProfile.getPreSharedKey(), "PinCodeEncrypted"));
                etIncludedSubnets.setText(mProfile.getIncludedSubnets() == null ? "" : mProfile.getIncludedSubnets());
                etRemoteID.setText(mProfile.getRemoteId() == null ? "" : mProfile.getRemoteId());
                etLocalID.setText(mProfile.getLocalId() != null ? mProfile.getLocalId() : "");

                // Null enum values from older rows fall back to the same defaults the fields start
                // with.
                vpnType = mProfile.getVpnType();
                if (vpnType == null)
                    vpnType = VpnType.IKEV1_XAUTH;
                spinnerVpnType.setSelection(vpnType.ordinal());

                mVpnIkev1Mode = mProfile.getmVpnIkev1Mode();
                if (mVpnIkev1Mode == null) {
                    mVpnIkev1Mode = VpnProfile.VpnIkev1Mode.Main_Mode;
                }
                spinnerIkeV1Mode.setSelection(mVpnIkev1Mode.ordinal());

                if (mProfile.getIkeProposal() != null) {
                    etProposalsIKE.setText(mProfile.getIkeProposal());
                } else {
                    etProposalsIKE.setText(Arrays.asList(getResources().getStringArray(R.array.proposals_ike)).get(1));
                }

                if (mProfile.getEspProposal() != null) {
                    etProposalsESP.setText(mProfile.getEspProposal());
                } else {
                    etProposalsESP.setText(Arrays.asList(getResources().getStringArray(R.array.proposals_esp)).get(1));
                }
                mSelectedAppsHandling = mProfile.getSelectedAppsHandling();
                mSelectedApps = mProfile.getSelectedAppsSet();
                spinnerAppsHandling.setSelection(mSelectedAppsHandling.ordinal());
                updateAppsSummary();
                // 更新界面为选中状态
                updateLayoutVisibility();

                String certAlias = mProfile.getUserCertificateAlias();
                String localId = mProfile.getLocalId();

                // The pending alias and local ID are set before execute(), so views refreshed
                // while the task runs show the loading state. onPostExecute then applies the saved
                // override.
                if (certAlias != null) {
                    CertificateChainTask task = new CertificateChainTask(this, certAlias);
                    userCertificateAliasPending = certAlias;
                    mLocalIdOverride = localId;

                    task.execute();
                }
            } else {
                Log.e(VpnDetailForQutunActivity.class.getSimpleName(), "VPN profile with id " + mProfileID + " not found");
                finish();
            }
        }
    }

    /**
     * loadCaCertificate runs in every branch except the one that asks for permission. There it
     * runs from onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        // Without the permission and with no rationale to show, the request is made and loading
        // waits for onRequestPermissionsResult. If a rationale would be shown, the certificate is
        // loaded at once without asking.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                loadCaCertificate();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            }
        } else {
            loadCaCertificate();
        }
    }

    /**
     * Nothing is written unless validateInput returns an empty string. An existing profile gets a
     * random UUID if it has none before being updated, and a new profile is filled and inserted.
     * Listeners get a broadcast carrying the profile id, the caller gets RESULT_OK, and the screen
     * closes.
     */
    private void saveProfile() {
        String errMsg = validateInput();
        if (errMsg.isEmpty()) {
            if (mProfile != null) {
                fillProfileFromViews();
                if (mProfile.getUUID() == null) {
                    mProfile.setUUID(UUID.randomUUID());
                }
                datasource.updateVpnProfile(mProfile);
            } else {
                mProfile = new VpnProfile();
                fillProfileFromViews();
                datasource.insertProfile(mProfile);
            }
            // Local broadcast, so only receivers inside this app see the change, together with the
            // single profile's id.
            Intent profileUpdated = new Intent("com.weltenix.qutun.VPN_PROFILES_CHANGED");
            profileUpdated.putExtra("com.weltenix.qutun.VPN_PROFILES_SINGLE", mProfile.getId());
            LocalBroadcastManager.getInstance(this).sendBroadcast(profileUpdated);
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, validateInput(), Toast.LENGTH_SHORT).show();
        }
    }

    private EditText etRemoteID;
    private LinearLayout linIkev1Mode;

    /**
     * Hides the chooser row when per-app handling is disabled. Otherwise it shows the row with a
     * count text: no apps for 0, one app for 1, and the formatted count for 2 or more, for example
     * "3" for three packages.
     */
    private void updateAppsSummary() {
        if (mSelectedAppsHandling == VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE) {
            rlSelectApps.setVisibility(View.GONE);
        } else {
            rlSelectApps.setVisibility(View.VISIBLE);
            Log.e("111", "mSelectedApps.size()" + mSelectedApps.size());
            // 可见时更新文本
            String apps;
            switch (mSelectedApps.size()) {
                case 0:
                    apps = getString(R.string.profile_select_no_apps);
                    break;
                case 1:
                    apps = getString(R.string.profile_select_one_app);
                    break;
                default:
                    apps = getString(R.string.profile_select_x_apps, mSelectedApps.size());
            }
            tvAppsList.setText(apps);
        }
    }

    /**
     * Copies the form into mProfile, which must already be non-null. Empty optional fields become
     * null or a fallback value. Feature-specific values are written only when the chosen type has
     * that feature. validateInput has already ensured that userCertificate is set for certificate
     * types.
     */
    private void fillProfileFromViews() {
        // With quantum unchecked, only the flag is set to 0; a PIN already stored on the profile
        // is not cleared.
        if (cbQuantum.isChecked()){
            mProfile.setQuantumSecuirty(1);
            mProfile.setPinCode(CryptoUtils.encrypt(etPinCode.getText().toString().trim(), "PinCodeEncrypted"));
        }else {
            mProfile.setQuantumSecuirty(0);
        }
        mProfile.setExcludedSubnets(etExcludedSubnets.getText().toString().trim().isEmpty() ? null : etExcludedSubnets.getText().toString().trim());
        // General
        mProfile.setGateway(etGateway.getText().toString().trim());
        // An empty name falls back to the trimmed gateway text, so a profile with gateway
        // "vpn.example.org" and no name is saved under that name.
        mProfile.setName((etName.getText().toString().trim().isEmpty() ? etGateway : etName).getText().toString().trim());
        mProfile.setPort(parseIntOrNull(etPort));
        // An empty included-subnets field stores the field's hint text instead of null.
        mProfile.setIncludedSubnets(etIncludedSubnets.getText().toString().trim().isEmpty() ?
                etIncludedSubnets.getHint().toString() : etIncludedSubnets.getText().toString().trim());
        mProfile.setRemoteId(etRemoteID.getText().toString().trim().isEmpty() ? null : etRemoteID.getText().toString().trim());

        // A typed local ID wins; otherwise the ID picked from the certificate spinner is used,
        // which may be null.
        mProfile.setLocalId(etLocalID.getText().toString().trim().isEmpty() ? mLocalIdOverride : etLocalID.getText().toString().trim());
        mProfile.setIkeProposal(etProposalsIKE.getText().toString().trim().isEmpty() ? null : etProposalsIKE.getText().toString().trim());
        mProfile.setEspProposal(etProposalsESP.getText().toString().trim().isEmpty() ? null : etProposalsESP.getText().toString().trim());

        // Per-app VPN
        mProfile.setSelectedAppsHandling(mSelectedAppsHandling);
        mProfile.setSelectedApps(mSelectedApps);

        mProfile.setVpnType(vpnType);

        // The PSK is encoded with the same fixed key string used for the PIN, and only for types
        // that use a pre-shared key.
        if (vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY))
            mProfile.setPreSharedKey(CryptoUtils.encrypt(etPreSharedKey.getText().toString().trim(), "PinCodeEncrypted"));

        if (vpnType.has(VpnType.VpnTypeFeature.IKEV1))
            mProfile.setmVpnIkev1Mode(mVpnIkev1Mode);

        // Certificate
        if (vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE))
            mProfile.setUserCertificateAlias(userCertificate.getAlias());
    }

    /**
     * Does nothing for types without a certificate. Otherwise it shows one of three states: a
     * pending alias with a loading text, a loaded certificate with its subject DN and the ID
     * spinner enabled, or the select-certificate prompt. The spinner stays disabled in the pending
     * and prompt states.
     */
    private void updateCertificateViews() {
        if (vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE)) {
            spinnerUserId.setEnabled(false);

            if (userCertificateAliasPending != null) {
                ((TextView) rlCert.findViewById(android.R.id.text1)).setText(userCertificateAliasPending);
                ((TextView) rlCert.findViewById(android.R.id.text2)).setText(R.string.loading);
            } else if (userCertificate != null) {
                ((TextView) rlCert.findViewById(android.R.id.text1)).setError(null);
                ((TextView) rlCert.findViewById(android.R.id.text1)).setText(userCertificate.getAlias());
                ((TextView) rlCert.findViewById(android.R.id.text2)).setText(userCertificate.getCertificate().getSubjectDN().toString());
                // The adapter is refilled from the certificate before the override's position is
                // looked up, so the lookup uses that certificate's identities.
                certificateAdapter.setCertificate(userCertificate);
                spinnerUserId.setSelection(certificateAdapter.getPosition(mLocalIdOverride));
                spinnerUserId.setEnabled(true);
            } else {
                ((TextView) rlCert.findViewById(android.R.id.text1)).setText(R.string.profile_user_select_certificate_label);
                ((TextView) rlCert.findViewById(android.R.id.text2)).setText(R.string.profile_user_select_certificate);
                certificateAdapter.setCertificate(null);
            }
        }
    }

    /**
     * Returns the message of the first failed check in this order: gateway, port, PSK,
     * certificate, included subnets, excluded subnets. An empty string means the input is valid. A
     * missing certificate also puts an error marker on the certificate row.
     */
    private String validateInput() {
        String errMsg = "";
        if (etGateway.getText().toString().trim().isEmpty()) {
            errMsg = getString(R.string.null_server);
        } else if (!isPortInRange(etPort, 1, 65535)) {
            errMsg = getString(R.string.null_portnum);
        } else if (vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY) && etPreSharedKey.getText().toString().trim().isEmpty()) {
            errMsg = getString(R.string.null_presharedkey);
        } else if (vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE) && userCertificate == null) {
            ((TextView) rlCert.findViewById(android.R.id.text1)).setError("");
            errMsg = getString(R.string.null_userCA);
        } else if (!isValidSubnetList(etIncludedSubnets.getText().toString().trim())) {
            errMsg = getString(R.string.null_included_subnets);

        } else if (!isValidSubnetList(etExcludedSubnets.getText().toString().trim())) {
            errMsg = getString(R.string.null_excluded_subnets);

        }
        return errMsg;
    }

    /**
     * Returns this app's own package name if it has a launcher activity, and an empty string
     * otherwise. getFileUri uses it to build the FileProvider authority.
     */
    private String getOwnLauncherPackage() {
        Intent startMain = new Intent(Intent.ACTION_MAIN, null);
        startMain.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appList = getPackageManager().queryIntentActivities(startMain, 0);
        for (int i = 0; i < appList.size(); i++) {
            ResolveInfo info = appList.get(i);
            String packageName = info.activityInfo.packageName;
            if (packageName.equals(getPackageName()))
                return packageName;
        }
        return "";
    }

    /**
     * Hides the soft keyboard only when an input method is active and a focused view with a window
     * token exists.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isValidSubnetList(String list) {
        if (list.isEmpty())
            return true;
        String[] addresses = list.split("\\,");
        if (addresses.length == 0)
            return false;
        try {
            for (int i = 0; i < addresses.length; i++) {
                String[] parts = addresses[i].split("\\.");
                if (parts.length != 4) {
                    return false;
                }
                // isDigits also matches an empty string, so the length test rejects parts such as
                // "10..0.0/8". Runs of digits too long for an int throw NumberFormatException,
                // which the catch turns into false.
                for (int j = 0; j < 3; j++) {
                    if (!isDigits(parts[j]) || parts[j].length() == 0 || Integer.parseInt(parts[j]) > 255 || Integer.parseInt(parts[j]) < 0) {
                        return false;
                    }
                }
                // The last part carries the prefix, so it is split on '/' and must give exactly a
                // host byte and a prefix length.
                String[] parts2 = parts[3].split("\\/");
                if (parts2.length != 2
                        || !isDigits(parts2[0])
                        || parts2[0].length() == 0
                        || Integer.parseInt(parts2[0]) > 255
                        || Integer.parseInt(parts2[0]) < 0
                        || !isDigits(parts2[1])
                        || parts2[1].length() == 0
                        || Integer.parseInt(parts2[1]) > 32
                        || Integer.parseInt(parts2[1]) < 0) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Shows or hides each section and its divider from the type's feature flags, so a type without
     * PRE_SHARED_KEY hides both the PSK field and its line.
     */
    private void updateLayoutVisibility() {
        linCert.setVisibility(vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE) ? View.VISIBLE : View.GONE);
        linNotice.setVisibility(vpnType.has(VpnType.VpnTypeFeature.BYOD) ? View.VISIBLE : View.GONE);
        linPresharedKey.setVisibility(vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY) ? View.VISIBLE : View.GONE);
        PresharedKeyLine.setVisibility(vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY) ? View.VISIBLE : View.GONE);
        linIkev1Mode.setVisibility(vpnType.has(VpnType.VpnTypeFeature.IKEV1) ? View.VISIBLE : View.GONE);
        Ikev1Line.setVisibility(vpnType.has(VpnType.VpnTypeFeature.IKEV1) ? View.VISIBLE : View.GONE);
    }

    /**
     * Matches only ASCII digits. The empty string matches too, so callers check the length
     * separately.
     */
    private boolean isDigits(String data) {
        return Pattern.compile("[0-9]*").matcher(data).matches();
    }

    private Uri getFileUri(File file) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                FileProvider.getUriForFile(this, getOwnLauncherPackage() + ".fileprovider", file) : Uri.fromFile(file);
    }

    private boolean isValidServerAddress(String address) {
        String[] ipaddress = address.split("\\.");
        if (ipaddress.length == 4) {
            for (int i = 0; i < 4; i++) {
                if (!isDigits(ipaddress[i]) || ipaddress[i].length() == 0 || Integer.parseInt(ipaddress[i]) > 255 || Integer.parseInt(ipaddress[i]) < 0) {
                    return false;
                } else if (Integer.parseInt(ipaddress[0]) > 223) {
                    return false;
                }
            }
        } else {
            if (!Patterns.WEB_URL.matcher(address).matches())
                return false;
            return URLUtil.isValidUrl(address) ? false : true;
        }
        return true;
    }

    /**
     * Parses one X.509 certificate from the URI and returns without changes if reading or parsing
     * fails. It then stores the certificate under a null alias in the local certificate store and
     * reads back the alias the store assigned. The trusted-certificate manager is reloaded so the
     * new entry is seen.
     */
    private void loadUserCertificateFromUri(Uri uri) {
        X509Certificate mCertificate = null;

        try {
            CertificateFactory certFactory;
            certFactory = CertificateFactory.getInstance("X.509");
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                mCertificate = (X509Certificate) certFactory.generateCertificate(in);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            KeyStore keyStore = KeyStore.getInstance("LocalCertificateStore");
            keyStore.load(null, null);
            keyStore.setCertificateEntry(null, mCertificate);
            String alias = keyStore.getCertificateAlias(mCertificate);
            TrustedCertificateManager.getInstance().reload();
            loadedCertificate = new CertificateInfo(alias, mCertificate);
        } catch (Exception e) {
            loadedCertificate = null;
            e.printStackTrace();
        }
    }

    /**
     * Resolves a saved KeyChain alias off the main thread and hands the leaf certificate to the UI
     * thread in onPostExecute.
     */
    private class CertificateChainTask extends AsyncTask<Void, Void, X509Certificate> {
        private final Context context;
        private final String alias;

        public CertificateChainTask(Context context, String alias) {
            this.context = context;
            this.alias = alias;
        }

        /**
         * Any KeyChain failure, or a null or empty chain, results in null rather than an
         * exception.
         */
        @Override
        protected X509Certificate doInBackground(Void... arg0) {
            X509Certificate mCertificate = null;
            X509Certificate[] certificateChain = null;
            try {
                certificateChain = KeyChain.getCertificateChain(this.context, this.alias);
            } catch (KeyChainException | InterruptedException e) {
                e.printStackTrace();
            }
            if (certificateChain != null && certificateChain.length > 0)
                mCertificate = certificateChain[0];
            return mCertificate;
        }

        /**
         * A null result marks the certificate row with an error and clears userCertificate. In
         * both outcomes the pending alias is cleared, so the views leave the loading state.
         */
        @Override
        protected void onPostExecute(X509Certificate result) {
            if (result != null)
                userCertificate = new CertificateInfo(this.alias, result);
            else {
                ((TextView) rlCert.findViewById(android.R.id.text1)).setError("");
                userCertificate = null;
            }
            userCertificateAliasPending = null;
            updateCertificateViews();
        }
    }

    /**
     * Copies an asset into the cache directory under the same name, using a 1024-byte buffer.
     * Returns false if the file cannot be created or an IOException occurs.
     */
    private boolean copyAssetToCache(String assets) {
        try {
            File cacheDir = getCacheDir();
            if (!cacheDir.exists())
                cacheDir.mkdirs();
            File file = new File(cacheDir, assets);
            if (!file.exists()) {
                boolean ok = file.createNewFile();
                if (!ok)
                    return false;
            } else {
                // An existing file larger than 10 bytes is treated as already copied; a smaller
                // one is overwritten from the asset.
                if (file.length() > 10)
                    return true;
            }

            InputStream is = getAssets().open(assets);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }

            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the trimmed text as an integer, or the hint when the text is empty. Returns null if
     * the chosen text is not a valid int, for example "abc" or a value above Integer.MAX_VALUE.
     */
    private Integer parseIntOrNull(EditText field) {
        String text = field.getText().toString().trim();
        Integer parsedValue;
        try {
            parsedValue = text.isEmpty() ?
                    Integer.valueOf(field.getHint().toString().trim()) : Integer.valueOf(text);
        } catch (NumberFormatException e) {
            parsedValue = null;
        }
        return parsedValue;
    }

    /**
     * Range check with both limits inclusive: "1" and "65535" pass, "0" and "70000" fail, and text
     * that is not a number fails.
     */
    private boolean isPortInRange(EditText portField, int min, int max) {
        String inputval = portField.getText().toString().trim();
        try {
            // An empty field is accepted because parseIntOrNull later takes the port from the
            // field's hint.
            if (inputval.isEmpty()) return true;
            Integer port = Integer.valueOf(inputval);
            return min <= port && port <= max;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

}
