/*
 * Screen for creating or editing one stored VPN profile. onCreate opens the profile database,
 * binds and wires the form, greys it out while the VPN service is busy, fills it from the profile
 * whose id arrives in the intent, and imports a bundled CA certificate into a local certificate
 * store. Spinner and checkbox listeners keep vpnType, ikev1Mode, appsHandling and the certificate
 * fields in step with the form, and updateFieldVisibility shows only the sections the chosen VPN
 * type uses. Save runs validateForm, copies the form into the profile with secrets passed through
 * CryptoUtils.encrypt, inserts or updates it, broadcasts the change locally and finishes. Stored
 * certificate aliases are resolved through the Android KeyChain in an AsyncTask.
 */
package com.weltenix.wdjn.ui;

import android.Manifest;
import android.annotation.TargetApi;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weltenix.vpn.security.CertificateInfo;
import com.weltenix.wdjn.statusbar.StatusBarHelper;
import com.weltenix.wdjn.R;
import com.weltenix.wdjn.TowardsTypeHolder;
import com.weltenix.wdjn.ac.ConnectVpnActivity;
import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.data.VpnProfileDataSource;
import com.weltenix.wdjn.data.VpnType;
import com.weltenix.wdjn.logic.TrustedCertificateManager;
import com.weltenix.wdjn.logic.VpnStateService;
import com.weltenix.wdjn.ui.adapter.CertificateAdapter;
import com.weltenix.wdjn.utils.CryptoUtils;
import com.weltenix.wdjn.utils.EditTextFilters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VpnDetailActivity extends AppCompatActivity {
    public static final int PROFILE_DETAIL_REQUEST = 17;
    /**
     * Request code for the app-picker screen, matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_APPS = 1;
    private EditText gatewayEdit, pincodeEdit, nameEdit, portEdit, pskEdit, includedSubnetsEdit, localIdEdit, remoteIdEdit, pwdEdit, accountEdit, excludedSubnetsEdit, spareEditText, espProposalsEdit, ikeProposalsEdit;
    private VpnProfile profile;
    private ImageView espProposalsIcon,ikeProposalsIcon;
    private TextView saveButton, backButton,pwdLabel,accountLabel;
    private TextView gatewayLabel, pincodeLabel, remoteIdLabel, nameLabel, portLabel, vpnTypeLabel, pskLabel, includedSubnetsLabel, localIdLabel, excludedSubnetsLabel, eqcaddressLabel, ikev1ModeLabel, ikeProposalsLabel, espProposalsLabel, appsLabel;
    private View pskLine, ikev1Line, appsLine;
    private VpnProfileDataSource profileDataSource;
    private LinearLayout tncLayout, pskLayout, ikev1ModeLayout, userCertLayout, appsLayout,quantumLayout,advancedLayout;
    private RelativeLayout selectAppsRow, userCertRow;
    private Spinner vpnTypeSpinner, ikev1ModeSpinner, userCertSpinner, appsHandlingSpinner;
    private AlertDialog ikeDialog, espDialog;
    /**
     * Package names picked for per-app routing. A TreeSet keeps them sorted and drops duplicates,
     * and the whole set is replaced from the picker result or the loaded profile.
     */
    private SortedSet<String> selectedApps = new TreeSet<>();
    private TextView selectAppsText, quantumText,advancedText;
    private CheckBox quantumCheckBox,advancedCheckBox;
    /**
     * userCertificate is the KeyChain certificate chosen for certificate-based types and must be
     * non-null before such a profile can be saved; importedCertificate holds the bundled CA once
     * importCertificate succeeds.
     */
    private CertificateInfo userCertificate,importedCertificate = null;
    private Long profileId;
    private VpnType vpnType = VpnType.IKEV1_XAUTH;
    private VpnProfile.VpnIkev1Mode ikev1Mode = VpnProfile.VpnIkev1Mode.Main_Mode;
    /**
     * pendingCertAlias is set while CertLoadTask resolves a stored alias, which puts
     * updateCertificateRow in its loading state; selectedCertAlias is the identity spinner choice,
     * with position 0 meaning none, and it becomes the local id when that field is left blank.
     */
    private String pendingCertAlias, selectedCertAlias;
    private VpnProfile.SelectedAppsHandling appsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE;
    private CertificateAdapter certAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the app picker's result is handled here, and other request codes go to the
        // superclass. A cancelled picker leaves the current selection untouched.
        switch (requestCode) {
            case REQUEST_SELECT_APPS:
                if (resultCode == RESULT_OK) {
                    // The picker returns the full new list under selected_apps_list, and that list
                    // replaces the old set rather than merging with it.
                    ArrayList<String> apps =
                            data.getStringArrayListExtra("selected_apps_list");
                    selectedApps = new TreeSet<String>(apps);
                    updateSelectedAppsText();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data source stays open for the whole activity and is closed in onDestroy;
        // loadProfile and saveProfile both need it open.
        profileDataSource = new VpnProfileDataSource(this);
        profileDataSource.open();
        setContentView(R.layout.activity_vpn_detail);
        StatusBarHelper.setLightStatusBar(this, true);
        StatusBarHelper.setTranslucentStatus(this);
        StatusBarHelper.setStatusBarColor(this, this.getResources().getColor(R.color.title_bg_black));
        // bindViews has to run before anything that reads the view fields, including the state
        // check and loadProfile below.
        bindViews();
        // Runs before loadProfile, so the grey spinner adapters it may install are the ones
        // loadProfile then positions.
        lockFieldsWhileConnected();
        Bundle extras = getIntent().getExtras();
        // Bundle.getLong returns 0 when _id is absent. profileId is therefore null without extras
        // and 0 with extras but no id, and loadProfile treats both as a new profile.
        profileId = extras == null ? null : extras.getLong("_id");
        loadProfile();
        // On Android 6.0 and later the storage permission is checked first. Each path through
        // checkStoragePermission and onRequestPermissionsResult ends in loadCaCertificate, so the
        // CA import runs either at once or after the permission prompt is answered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        } else {
            loadCaCertificate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the open() in onCreate.
        profileDataSource.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 1001 is the request code used in checkStoragePermission. The CA certificate only
            // uses the private cache, so it is loaded whether or not permission is granted.
            case 1001: {
                loadCaCertificate();
            }
        }
    }

    private void lockFieldsWhileConnected() {
        // Reads the shared VPN service state through ConnectVpnActivity.mService. While the
        // service is connecting, connected or disconnecting, the save button is hidden and the
        // inputs are disabled and greyed, so the profile in use cannot be changed from here; the
        // back button stays usable. In any other state this method changes nothing.
        if (ConnectVpnActivity.mService.getState() == VpnStateService.State.CONNECTING || ConnectVpnActivity.mService.getState() == VpnStateService.State.CONNECTED || ConnectVpnActivity.mService.getState() == VpnStateService.State.DISCONNECTING) {
            saveButton.setVisibility(View.GONE);
            accountEdit.setEnabled(false);
            accountEdit.setTextColor(Color.parseColor("#999999"));
            pwdEdit.setEnabled(false);
            pwdEdit.setTextColor(Color.parseColor("#999999"));
            gatewayEdit.setEnabled(false);
            gatewayEdit.setTextColor(Color.parseColor("#999999"));
            quantumCheckBox.setEnabled(false);
            pincodeEdit.setEnabled(false);
            pincodeEdit.setTextColor(Color.parseColor("#999999"));
            nameEdit.setEnabled(false);
            nameEdit.setTextColor(Color.parseColor("#999999"));
            portEdit.setEnabled(false);
            portEdit.setTextColor(Color.parseColor("#999999"));
            vpnTypeSpinner.setEnabled(false);
            tncLayout.setEnabled(false);
            userCertRow.setEnabled(false);
            userCertSpinner.setEnabled(false);
            ikev1ModeSpinner.setEnabled(false);
            pskEdit.setEnabled(false);
            pskEdit.setTextColor(Color.parseColor("#999999"));
            includedSubnetsEdit.setEnabled(false);
            includedSubnetsEdit.setTextColor(Color.parseColor("#999999"));
            excludedSubnetsEdit.setEnabled(false);
            excludedSubnetsEdit.setTextColor(Color.parseColor("#999999"));
            remoteIdEdit.setEnabled(false);
            remoteIdEdit.setTextColor(Color.parseColor("#999999"));
            localIdEdit.setEnabled(false);
            localIdEdit.setTextColor(Color.parseColor("#999999"));
            appsHandlingSpinner.setEnabled(false);
            selectAppsRow.setEnabled(false);
            ikeProposalsEdit.setEnabled(false);
            ikeProposalsEdit.setTextColor(Color.parseColor("#999999"));
            ikeProposalsIcon.setEnabled(false);
            espProposalsEdit.setEnabled(false);
            espProposalsEdit.setTextColor(Color.parseColor("#999999"));
            espProposalsIcon.setEnabled(false);
            // Spinner text colour comes from the item layout, so the adapters are swapped for
            // gray-layout copies of the same arrays. The positions, and so the enum ordinals they
            // map to, stay the same.
            vpnTypeSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.vpn_types,
                    R.layout.multiline_spinner_dropdown_item_gray));
            appsHandlingSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.apps_handling,
                    R.layout.multiline_spinner_dropdown_item_gray));
            ikev1ModeSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.ikev1_modes,
                    R.layout.multiline_spinner_dropdown_item_gray));
        }
    }

    /**
     * Imports the CA certificate shipped as the ca.cert.cer asset through a copy in the app cache
     * directory. The file is turned into a URI with fileUriFor and handed to importCertificate.
     */
    private void loadCaCertificate() {
        File cert = new File(getCacheDir(), "ca.cert.cer");
        // A file copied on an earlier run is imported straight away on the calling thread.
        // Otherwise a worker thread copies the asset and imports it, so in that case
        // importedCertificate is written from that worker thread.
        if(cert.exists()){
            importCertificate(fileUriFor(cert));
        } else {
            // The import runs only when copyAssetToCache reports success and the file is present
            // afterwards; a failed copy leaves importedCertificate as it was.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (copyAssetToCache("ca.cert.cer")) {
                        File cert = new File(getCacheDir(), "ca.cert.cer");
                        if (cert.exists()) {
                            importCertificate(fileUriFor(cert));
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Shows a custom dialog that offers the first two entries of the IKE proposal array. Tapping
     * one writes it into ikeProposalsEdit and dismisses the dialog through the ikeDialog field,
     * which the click listeners read, so that field has to be set before any tap. The array needs
     * at least two entries, or get(1) throws.
     */
    private void showIkeProposalsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_proposals, null);
        TextView tv1 = (TextView) view.findViewById(R.id.text1);
        TextView tv2 = (TextView) view.findViewById(R.id.text2);
        final List<String> list = Arrays.asList(getResources().getStringArray(R.array.proposals_ike));

        // The rows show the same entries, by index 0 and 1, that their click handlers write into
        // the field.
        tv1.setText(list.get(0));
        tv2.setText(list.get(1));

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ikeProposalsEdit.setText(list.get(0));
                ikeDialog.dismiss();
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ikeProposalsEdit.setText(list.get(1));
                ikeDialog.dismiss();
            }
        });

        ikeDialog = builder.create();
        ikeDialog.show();
        // Setting the window's content after show() replaces the built alert layout with the
        // inflated two-row view.
        ikeDialog.getWindow().setContentView(view);
    }

    /**
     * The same two-choice picker as showIkeProposalsDialog, fed from the ESP proposal array and
     * writing into espProposalsEdit through espDialog.
     */
    private void showEspProposalsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_proposals, null);
        TextView tv1 = (TextView) view.findViewById(R.id.text1);
        TextView tv2 = (TextView) view.findViewById(R.id.text2);
        final List<String> list = Arrays.asList(getResources().getStringArray(R.array.proposals_esp));

        tv1.setText(list.get(0));
        tv2.setText(list.get(1));

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                espProposalsEdit.setText(list.get(0));
                espDialog.dismiss();
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                espProposalsEdit.setText(list.get(1));
                espDialog.dismiss();
            }
        });

        espDialog = builder.create();
        espDialog.show();
        espDialog.getWindow().setContentView(view);
    }

    /**
     * Looks up every view, attaches input filters, fills the spinners with their default adapters
     * and registers all listeners. The listeners write the shared fields vpnType, ikev1Mode,
     * appsHandling and selectedCertAlias that fillProfileFromForm later reads.
     */
    private void bindViews() {
        accountLabel = (TextView) findViewById(R.id.text_profile_account);
        pwdLabel = (TextView) findViewById(R.id.text_profile_pwd);
        accountEdit = (EditText) findViewById(R.id.edit_profile_account);
        pwdEdit= (EditText) findViewById(R.id.edit_profile_pwd);
        advancedLayout = (LinearLayout) findViewById(R.id.lin_advanced);
        ikev1ModeLayout = (LinearLayout) findViewById(R.id.lin_ikev1_mode);
        pskLayout = (LinearLayout) findViewById(R.id.lin_profile_presharedkey);
        tncLayout = (LinearLayout) findViewById(R.id.lin_profile_tnc);
        appsHandlingSpinner = (Spinner) findViewById(R.id.spinner_profile_apps);
        selectAppsRow = (RelativeLayout) findViewById(R.id.select_applications);
        selectAppsText = (TextView) findViewById(R.id.select_applications_text);
        appsLayout = (LinearLayout) findViewById(R.id.lin_profile_apps);
        appsLine = findViewById(R.id.line_apps);

        // The per-app section appears only when the shared TowardsTypeHolder.towardsType is
        // Type_Choose; otherwise the section, its divider and the picker row are removed from the
        // layout.
        if (TowardsTypeHolder.towardsType == VpnProfile.VpnTowardsType.Type_Choose) {
            appsLayout.setVisibility(View.VISIBLE);
            appsLine.setVisibility(View.VISIBLE);
        }else{
            appsLayout.setVisibility(View.GONE);
            appsLine.setVisibility(View.GONE);
            selectAppsRow.setVisibility(View.GONE);
        }

        selectAppsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VpnDetailActivity.this, SelectedApplicationsActivity.class);
                // The current set is sent as an ArrayList under the same key that onActivityResult
                // reads back, so the picker starts from the existing choice.
                intent.putExtra("selected_apps_list", new ArrayList<String>(selectedApps));
                startActivityForResult(intent, REQUEST_SELECT_APPS);
            }
        });

        userCertLayout = (LinearLayout) findViewById(R.id.lin_profile_user_certificate);
        userCertRow = (RelativeLayout) findViewById(R.id.rel_user_certificate);
        userCertSpinner = (Spinner) findViewById(R.id.spinner_profile_user_id);
        quantumText = (TextView)findViewById(R.id.text_profile_quantum);
        advancedText = (TextView)findViewById(R.id.text_profile_advanced);
        quantumCheckBox = (CheckBox) findViewById(R.id.checkbox_profile_quantum);
        advancedCheckBox = (CheckBox) findViewById(R.id.checkbox_profile_advanced);
        quantumLayout = (LinearLayout) findViewById(R.id.lin_profile_quantum);
        gatewayLabel = (TextView) findViewById(R.id.text_profile_gateway);
        eqcaddressLabel = (TextView) findViewById(R.id.text_profile_eqcaddress);
        pincodeLabel = (TextView) findViewById(R.id.text_profile_pincode);
        nameLabel = (TextView) findViewById(R.id.text_profile_name);
        portLabel = (TextView) findViewById(R.id.text_profile_port);
        vpnTypeLabel = (TextView) findViewById(R.id.text_profile_vpn_type);
        pskLabel = (TextView) findViewById(R.id.text_profile_presharedkey);
        includedSubnetsLabel = (TextView) findViewById(R.id.text_profile_included_subnets);
        remoteIdLabel = (TextView) findViewById(R.id.text_profile_remote_id);
        excludedSubnetsLabel = (TextView) findViewById(R.id.text_profile_excluded_subnets);
        localIdLabel = (TextView) findViewById(R.id.text_profile_local_id);
        ikev1ModeLabel = (TextView) findViewById(R.id.text_profile_ikev1_mode);
        ikeProposalsLabel = (TextView) findViewById(R.id.text_profile_proposals_ike);
        espProposalsLabel = (TextView) findViewById(R.id.text_profile_proposals_esp);
        appsLabel = (TextView) findViewById(R.id.text_profile_apps);
        gatewayEdit = (EditText) findViewById(R.id.edit_profile_gateway);
        pincodeEdit = (EditText) findViewById(R.id.edit_profile_pincode);
        nameEdit = (EditText) findViewById(R.id.edit_profile_name);
        portEdit = (EditText) findViewById(R.id.edit_profile_port);
        pskEdit = (EditText) findViewById(R.id.edit_profile_presharedkey);
        includedSubnetsEdit = (EditText) findViewById(R.id.edit_profile_included_subnets);
        remoteIdEdit = (EditText) findViewById(R.id.edit_profile_remote_id);
        excludedSubnetsEdit = (EditText) findViewById(R.id.edit_profile_excluded_subnets);
        localIdEdit = (EditText) findViewById(R.id.edit_profile_local_id);
        vpnTypeSpinner = (Spinner) findViewById(R.id.spinner_profile_vpn_type);
        ikev1ModeSpinner = (Spinner) findViewById(R.id.spinner_profile_ikev1_mode);
        espProposalsEdit = (EditText) findViewById(R.id.edit_profile_proposals_esp);
        espProposalsIcon = (ImageView) findViewById(R.id.img_profile_proposals_esp);
        ikeProposalsEdit = (EditText) findViewById(R.id.edit_profile_proposals_ike);
        ikeProposalsIcon = (ImageView) findViewById(R.id.img_profile_proposals_ike);

        ikeProposalsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIkeProposalsDialog();
            }
        });
        espProposalsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEspProposalsDialog();
            }
        });

        saveButton = (TextView) findViewById(R.id.text_save);
        backButton = (TextView) findViewById(R.id.text_back);
        pskLine = findViewById(R.id.line_psk);
        ikev1Line = findViewById(R.id.line_ikev1);

        // ASCII filters go on the identity, key, gateway, proposal and PIN fields, and the numeric
        // variant on the two subnet lists that isValidSubnetList later parses.
        EditTextFilters.attachAsciiFilter(localIdEdit);
        EditTextFilters.attachAsciiFilter(remoteIdEdit);
        EditTextFilters.attachAsciiFilter(pskEdit);
        EditTextFilters.attachAsciiFilter(gatewayEdit);
        EditTextFilters.attachAsciiFilter(ikeProposalsEdit);
        EditTextFilters.attachAsciiFilter(espProposalsEdit);
        EditTextFilters.attachAsciiFilter(pincodeEdit);
        EditTextFilters.attachNumericFilter(excludedSubnetsEdit);
        EditTextFilters.attachNumericFilter(includedSubnetsEdit);

        // The listeners below map spinner position i straight to enum ordinal i, so each array
        // resource must list its entries in the same order as the VpnType, SelectedAppsHandling
        // and VpnIkev1Mode values.
        vpnTypeSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.vpn_types,
                R.layout.multiline_spinner_dropdown_item));
        appsHandlingSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.apps_handling,
                R.layout.multiline_spinner_dropdown_item));
        ikev1ModeSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.ikev1_modes,
                R.layout.multiline_spinner_dropdown_item));

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                saveProfile();

            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }

        });

        tncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment d = new VpnProfileDetailActivity.TncNoticeDialog();
                d.show(getSupportFragmentManager(), "TncNotice");
            }
        });

        vpnTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The type's features decide which sections are shown and whether the certificate
                // row is active, so both are refreshed on every change of type.
                vpnType = VpnType.values()[i];
                updateFieldVisibility();
                updateCertificateRow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                vpnType = VpnType.IKEV1_XAUTH;
                updateFieldVisibility();
                updateCertificateRow();
            }
        });

        ikev1ModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ikev1Mode = VpnProfile.VpnIkev1Mode.values()[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ikev1Mode = VpnProfile.VpnIkev1Mode.Main_Mode;
            }
        });

        appsHandlingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Re-running updateSelectedAppsText hides the picker row when handling is disabled
                // and shows the app count otherwise.
                appsHandling = VpnProfile.SelectedAppsHandling.values()[i];
                updateSelectedAppsText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                appsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE;
                updateSelectedAppsText();
            }
        });
        // The advanced section is only shown or hidden here. Its fields keep their values and
        // fillProfileFromForm saves them whether the box is checked or not.
        advancedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                advancedLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Only visibility changes here; fillProfileFromForm reads the checkbox state itself when
        // saving.
        quantumCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                quantumLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // One CertChooser instance serves as the row's click handler and also as the KeyChain
        // callback that receives the chosen alias.
        userCertRow.setOnClickListener(new CertChooser());

        certAdapter = new CertificateAdapter(this);
        userCertSpinner.setAdapter(certAdapter);
        userCertSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (userCertificate != null) {
                    // Position 0 means no alias, and any other position stores the adapter's item
                    // as selectedCertAlias. Selections are ignored while userCertificate is still
                    // null.
                    selectedCertAlias = i == 0 ? null : (String) certAdapter.getItem(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedCertAlias = null;
            }
        });
        gatewayLabel.setText(getString(R.string.profile_gateway_label));
        eqcaddressLabel.setText(getString(R.string.profile_eqcaddress_label));
        pincodeLabel.setText(getString(R.string.profile_pincode_label));
        nameLabel.setText(getString(R.string.profile_name_label_simple));
        portLabel.setText(getString(R.string.profile_port_label));
        vpnTypeLabel.setText(getString(R.string.profile_vpn_type_label));
        pskLabel.setText(getString(R.string.profile_presharedkey_label));
        includedSubnetsLabel.setText(getString(R.string.profile_includedsubnets_label));
        remoteIdLabel.setText(getString(R.string.profile_remoteid_label));
        excludedSubnetsLabel.setText(getString(R.string.profile_excludedsubnets_label));
        localIdLabel.setText(getString(R.string.profile_local_id_label));
        ikev1ModeLabel.setText(getString(R.string.profile_ikev1mode_label));
        ikeProposalsLabel.setText(getString(R.string.profile_proposalsike_label));
        espProposalsLabel.setText(getString(R.string.profile_proposalsesp_label));
        appsLabel.setText(getString(R.string.profile_select_apps));
    }

    private void loadProfile() {
        // A profile is loaded only for a real id; null or 0 leaves profile null and the form
        // blank, so saveProfile later inserts a new record. An id missing from the database logs
        // an error and closes the screen.
        if (profileId != null && profileId != 0) {
            profile = profileDataSource.getVpnProfile(profileId);
            if (profile != null) {
                // A quantum-security value of 0 means off. Any other value checks the box, shows
                // its section and fills the PIN, which is stored encrypted and decrypted here with
                // CryptoUtils.decrypt.
                if (profile.getQuantumSecuirty() == 0) {
                    quantumCheckBox.setChecked(false);
                    quantumLayout.setVisibility(View.GONE);
                } else {
                    quantumCheckBox.setChecked(true);
                    quantumLayout.setVisibility(View.VISIBLE);
                    pincodeEdit.setText(profile.getPinCode()==null?"":CryptoUtils.decrypt(profile.getPinCode(),"ENCRYPTION_KEY_PLACEHOLDER"));
                }

                excludedSubnetsEdit.setText(profile.getExcludedSubnets() == null ? "" : profile.getExcludedSubnets());
                gatewayEdit.setText(profile.getGateway() == null ? "" : profile.getGateway());
                accountEdit.setText(profile.getUsername() == null ? "" : profile.getUsername());
                // The password and pre-shared key are stored encrypted and shown decrypted, while
                // the account, gateway, name, identities and subnets are stored as plain text.
                // Null values are shown as empty text.
                pwdEdit.setText(profile.getPassword() == null ? "" : CryptoUtils.decrypt(profile.getPassword(),"ENCRYPTION_KEY_PLACEHOLDER"));
                nameEdit.setText(profile.getName() == null ? "" : profile.getName());
                // A missing port leaves the field empty so its hint shows; parsePort falls back to
                // that hint when saving.
                portEdit.setText(profile.getPort() == null ? null : profile.getPort().toString());
                pskEdit.setText(profile.getPreSharedKey() == null ? "" : CryptoUtils.decrypt(profile.getPreSharedKey(),"ENCRYPTION_KEY_PLACEHOLDER"));
                includedSubnetsEdit.setText(profile.getIncludedSubnets() == null ? "" : profile.getIncludedSubnets());
                remoteIdEdit.setText(profile.getRemoteId() == null ? "" : profile.getRemoteId());
                localIdEdit.setText(profile.getLocalId() == null ? "" : profile.getLocalId());

                vpnType = profile.getVpnType();
                if (vpnType == null) {
                    vpnType = VpnType.IKEV1_XAUTH;
                }
                // A missing type or IKEv1 mode falls back to the same defaults the fields start
                // with, and each spinner is positioned by the enum's ordinal.
                vpnTypeSpinner.setSelection(vpnType.ordinal());

                ikev1Mode = profile.getmVpnIkev1Mode();
                if (ikev1Mode == null) {
                    ikev1Mode = VpnProfile.VpnIkev1Mode.Main_Mode;
                }

                ikev1ModeSpinner.setSelection(ikev1Mode.ordinal());

                // A profile with no stored proposal shows the second entry of the matching
                // proposal array, the same list the proposal dialogs offer.
                if (profile.getIkeProposal() != null) {
                    ikeProposalsEdit.setText(profile.getIkeProposal());
                } else {
                    List<String> session = Arrays.asList(getResources().getStringArray(R.array.proposals_ike));
                    ikeProposalsEdit.setText(session.get(1));
                }
                if (profile.getEspProposal() != null) {
                    espProposalsEdit.setText(profile.getEspProposal());
                } else {
                    List<String> session = Arrays.asList(getResources().getStringArray(R.array.proposals_esp));
                    espProposalsEdit.setText(session.get(1));
                }

                // appsHandling.ordinal() below requires the profile to return a non-null handling
                // value.
                appsHandling = profile.getSelectedAppsHandling();
                selectedApps = profile.getSelectedAppsSet();
                appsHandlingSpinner.setSelection(appsHandling.ordinal());
                updateSelectedAppsText();
                updateFieldVisibility();
                // With a stored certificate alias the row shows a loading state through
                // pendingCertAlias while CertLoadTask fetches the chain. The profile's local id is
                // preselected as selectedCertAlias so the identity spinner can point at it once
                // the certificate arrives.
                String certAlias = profile.getUserCertificateAlias(), localId = profile.getLocalId();
                if (certAlias != null) {
                    CertLoadTask task = new CertLoadTask(this, certAlias);
                    pendingCertAlias = certAlias;
                    selectedCertAlias = localId;
                    task.execute();
                }



            } else {
                Log.e(VpnDetailActivity.class.getSimpleName(), "VPN profile with id " + profileId + " not found");
                finish();
            }
        }
    }

    /**
     * Resolves a stored KeyChain alias into its certificate off the main thread, because
     * KeyChain.getCertificateChain blocks and must not run on the UI thread. onPostExecute then
     * updates the form on the UI thread.
     */
    private class CertLoadTask extends AsyncTask<Void, Void, X509Certificate> {
        private final String alias;
        private final Context context;

        public CertLoadTask(Context context, String alias) {
            this.context = context;
            this.alias = alias;
        }

        @Override
        protected X509Certificate doInBackground(Void... params) {
            X509Certificate[] chain = null;
            try {
                chain = KeyChain.getCertificateChain(context, alias);
            } catch (KeyChainException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (chain != null && chain.length > 0) {
                // Only the first, leaf certificate of the chain is kept. A failed lookup or an
                // empty chain yields null.
                return chain[0];
            }
            return null;
        }

        @Override
        protected void onPostExecute(X509Certificate cert) {
            // A missing certificate puts an error marker on the row's title and clears
            // userCertificate, so a certificate-type profile fails validation until one is chosen.
            if (cert != null) {
                userCertificate = new CertificateInfo(alias, cert);
            } else {
                ((TextView) userCertRow.findViewById(android.R.id.text1)).setError("");
                userCertificate = null;
            }
            // Clearing the pending alias before the refresh moves updateCertificateRow out of its
            // loading state into the loaded or empty display.
            pendingCertAlias = null;
            updateCertificateRow();
        }
    }

    //赋予读写权限
    private void checkStoragePermission() {
        // When the permission is already granted, or the system would show a rationale, the CA
        // certificate is loaded at once without prompting. Only otherwise is the runtime prompt
        // raised with request code 1001, and loading then waits for onRequestPermissionsResult.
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

    private void saveProfile() {
        // validateForm returns an empty string when every check passes and otherwise the first
        // error message. An existing profile is overwritten and given a random UUID if it has
        // none; with no loaded profile a new one is built from the form and inserted.
        if (validateForm().isEmpty()) {
            if (profile != null) {
                fillProfileFromForm();
                if (profile.getUUID() == null) {
                    profile.setUUID(UUID.randomUUID());
                }
                profileDataSource.updateVpnProfile(profile);
            } else {
                profile = new VpnProfile();
                fillProfileFromForm();
                profileDataSource.insertProfile(profile);
            }
            // tell the activity
            Intent change = new Intent("com.weltenix.qutun.VPN_PROFILES_CHANGED");
            // Receivers registered with LocalBroadcastManager for this action get the profile id
            // in the SINGLE extra. RESULT_OK tells a caller that used startActivityForResult that
            // a profile was saved.
            change.putExtra("com.weltenix.qutun.VPN_PROFILES_SINGLE", profile.getId());
            LocalBroadcastManager.getInstance(this).sendBroadcast(change);
            setResult(RESULT_OK);
            finish();
        } else {
            // validateForm runs a second time to get the message text, repeating the same checks,
            // including the error marker on the certificate row.
            Toast.makeText(VpnDetailActivity.this, validateForm(), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateSelectedAppsText() {
        if (appsHandling == VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE) {
            selectAppsRow.setVisibility(View.GONE);
        } else {
            selectAppsRow.setVisibility(View.VISIBLE);
            final String text;
            // Example: with one package chosen the row shows the single-app string; with three
            // chosen, the count 3 is formatted into profile_select_x_apps.
            switch (selectedApps.size()) {
                case 0:
                    text = getString(R.string.profile_select_no_apps);
                    break;
                case 1:
                    text = getString(R.string.profile_select_one_app);
                    break;
                default:
                    text = getString(R.string.profile_select_x_apps, selectedApps.size());
            }
            selectAppsText.setText(text);
        }
    }


    /**
     * Copies every form field into profile, which must already be non-null. Blank optional fields
     * become null or a fallback value, and secret fields go through CryptoUtils.encrypt before
     * they are stored.
     */
    private void fillProfileFromForm() {
        // With quantum security off only the flag is cleared, and a PIN stored earlier stays on
        // the profile.
        if (quantumCheckBox.isChecked()) {
            profile.setQuantumSecuirty(1);
            profile.setPinCode(CryptoUtils.encrypt(pincodeEdit.getText().toString().trim(),"ENCRYPTION_KEY_PLACEHOLDER"));
        } else {
            profile.setQuantumSecuirty(0);
        }
        profile.setExcludedSubnets(excludedSubnetsEdit.getText().toString().trim().isEmpty() ? null : excludedSubnetsEdit.getText().toString().trim());
        profile.setGateway(gatewayEdit.getText().toString().trim());
        // A blank name falls back to the gateway text, so a profile saved with only a gateway is
        // named after that gateway.
        profile.setName((nameEdit.getText().toString().trim().isEmpty() ? gatewayEdit : nameEdit).getText().toString().trim());
        // parsePort uses the port field's hint when the field is blank, and gives null when the
        // resulting text is not a number.
        profile.setPort(parsePort(portEdit));
        // A blank included-subnets field stores the field's hint text, while a blank
        // excluded-subnets field stores null.
        profile.setIncludedSubnets(includedSubnetsEdit.getText().toString().trim().isEmpty() ? includedSubnetsEdit.getHint().toString() : includedSubnetsEdit.getText().toString().trim());
        profile.setRemoteId(remoteIdEdit.getText().toString().trim().isEmpty() ? null : remoteIdEdit.getText().toString().trim());
        // A blank local id falls back to the alias picked in the certificate spinner, which may
        // itself be null.
        profile.setLocalId(localIdEdit.getText().toString().trim().isEmpty() ? selectedCertAlias : localIdEdit.getText().toString().trim());
        profile.setIkeProposal(ikeProposalsEdit.getText().toString().trim().isEmpty() ? null : ikeProposalsEdit.getText().toString().trim());
        profile.setEspProposal(espProposalsEdit.getText().toString().trim().isEmpty() ? null : espProposalsEdit.getText().toString().trim());
        profile.setSelectedAppsHandling(appsHandling);
        profile.setSelectedApps(selectedApps);
        profile.setVpnType(vpnType);
        // The pre-shared key and IKEv1 mode are written only for types that have those features,
        // so switching to another type keeps any earlier values on the record.
        if (vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY)) {
            profile.setPreSharedKey(CryptoUtils.encrypt(pskEdit.getText().toString().trim(),"ENCRYPTION_KEY_PLACEHOLDER"));
        }
        if (vpnType.has(VpnType.VpnTypeFeature.IKEV1)) {
            profile.setmVpnIkev1Mode(ikev1Mode);
        }
        // userCertificate is used without a null check here; validateForm rejects certificate
        // types with no certificate before this point is reached.
        if (vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE)) {
            profile.setUserCertificateAlias(userCertificate.getAlias());
        }
    }

    /**
     * Does nothing for types without the CERTIFICATE feature. Otherwise the row shows one of three
     * states: the pending alias with a loading line while CertLoadTask runs, the loaded
     * certificate's alias and subject name, or a prompt to choose one.
     */
    private void updateCertificateRow() {
        if (vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE)) {
            // The identity spinner is disabled up front and re-enabled only in the
            // loaded-certificate branch.
            userCertSpinner.setEnabled(false);
            if (pendingCertAlias != null) {
                ((TextView) userCertRow.findViewById(android.R.id.text1)).setText(pendingCertAlias);
                ((TextView) userCertRow.findViewById(android.R.id.text2)).setText(R.string.loading);
            } else if (userCertificate != null) {
                ((TextView) userCertRow.findViewById(android.R.id.text1)).setError(null);
                ((TextView) userCertRow.findViewById(android.R.id.text1)).setText(userCertificate.getAlias());
                ((TextView) userCertRow.findViewById(android.R.id.text2)).setText(userCertificate.getCertificate()
                        .getSubjectDN().toString());
                // The adapter gets the certificate before the spinner is positioned, so
                // getPosition can look up selectedCertAlias among its items. Setting the error to
                // null just above clears a marker left by a failed load or failed validation.
                certAdapter.setCertificate(userCertificate);
                userCertSpinner.setSelection(certAdapter.getPosition(selectedCertAlias));
                userCertSpinner.setEnabled(true);
            } else {
                ((TextView) userCertRow.findViewById(android.R.id.text1)).setText(R.string.profile_user_select_certificate_label);
                ((TextView) userCertRow.findViewById(android.R.id.text2)).setText(R.string.profile_user_select_certificate);
                certAdapter.setCertificate(null);
            }
        }
    }

    /**
     * Handles taps on the certificate row by opening the system KeyChain chooser, and receives the
     * picked alias through KeyChainAliasCallback.
     */
    private class CertChooser implements View.OnClickListener, KeyChainAliasCallback {
        @Override
        public void alias(final String chosenAlias) {
            // A null alias means the chooser closed without a pick, and the current certificate is
            // kept. Otherwise the chain is fetched here, and the field update and row refresh are
            // posted with runOnUiThread because views may only be changed on the main thread.
            if (chosenAlias != null) {
                try {
                    final X509Certificate[] chain = KeyChain.getCertificateChain(VpnDetailActivity.this, chosenAlias);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A missing or empty chain leaves userCertificate unchanged, but the
                            // row is still refreshed.
                            if (chain != null && chain.length > 0) {
                                userCertificate = new CertificateInfo(chosenAlias, chain[0]);
                            }
                            updateCertificateRow();
                        }
                    });
                } catch (KeyChainException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Passing the current alias preselects it in the chooser; null preselects nothing.
            String chosenAlias = userCertificate != null ? userCertificate.getAlias() : null;
            KeyChain.choosePrivateKeyAlias(VpnDetailActivity.this, this,
                    // Any certificate we can use for RSA signatures
                    new String[]{"RSA"},
                    // Any issuer
                    null,
                    // Any host
                    null,
                    // Any port
                    -1,
                    // Select the alias if one is already chosen
                    chosenAlias);
        }
    }

    /**
     * The checks run in a fixed order and the first failure's message is returned, so the user
     * sees one problem at a time. An empty string means the form is valid.
     */
    private String validateForm() {
        if (gatewayEdit.getText().toString().trim().isEmpty()) {
            return getString(R.string.null_server);
        }
        // A blank port passes because parsePort later fills it from the hint; any other text must
        // be an integer from 1 to 65535.
        if (!isNumberInRange(portEdit, 1, 65535)) {
            return getString(R.string.null_portnum);
        }
        if (vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY)
                && pskEdit.getText().toString().trim().isEmpty()) {
            return getString(R.string.null_presharedkey);
        }
        // Besides returning the message, this puts an error marker on the certificate row's title,
        // which updateCertificateRow clears once a certificate loads.
        if (vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE) && userCertificate == null) {
            ((TextView) userCertRow.findViewById(android.R.id.text1)).setError("");
            return getString(R.string.null_userCA);
        }
        // Blank subnet fields pass; non-blank ones must be comma-separated CIDR entries as checked
        // by isValidSubnetList.
        if (!isValidSubnetList(includedSubnetsEdit.getText().toString().trim())) {
            return getString(R.string.null_included_subnets);
        }
        if (!isValidSubnetList(excludedSubnetsEdit.getText().toString().trim())) {
            return getString(R.string.null_excluded_subnets);
        }
        return "";
    }

    private boolean isValidSubnetList(String list) {
        if (list.isEmpty()) {
            return true;
        }
        String[] subnets = list.split("\\,");
        // String.split drops trailing empty strings, so input made only of commas, such as a
        // single comma, yields no entries and is rejected.
        if (subnets.length == 0) {
            return false;
        }
        try {
            for (int i = 0; i < subnets.length; i++) {
                String[] ips = subnets[i].split("\\.");
                if (ips.length != 4) {
                    return false;
                }
                // Only the first three octets are checked in this loop; the last one carries the
                // prefix length and is split on the slash below.
                for (int j = 0; j < 3; j++) {
                    // isDigits accepts an empty string, so the length test is what rejects empty
                    // octets such as the one in 10..0.0/8.
                    if (!isDigits(ips[j])
                            || ips[j].length() == 0
                            || Integer.parseInt(ips[j]) > 255
                            || Integer.parseInt(ips[j])
                            < 0) {
                        return false;
                    }
                }
                String[] segments = ips[3].split("\\/");
                if (segments.length != 2
                        || !isDigits(segments[0])
                        || segments[0].length() == 0
                        || Integer.parseInt(segments[0])
                        > 255
                        || Integer.parseInt(segments[0])
                        < 0
                        || !isDigits(segments[1])
                        || segments[1].length() == 0
                        || Integer.parseInt(segments[1])
                        > 32
                        || Integer.parseInt(segments[1])
                        < 0) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            // Digit strings too long for an int, such as 99999999999, make parseInt throw and are
            // rejected here.
            return false;
        }
        return true;
    }

    /**
     * Looks through every launcher activity on the device and returns this app's package name if
     * one of them belongs to it, or an empty string if none does. fileUriFor uses the result to
     * build the FileProvider authority.
     */
    private String findLauncherPackage() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            String packageName = info.activityInfo.packageName;
            if (packageName.equals(getPackageName())) {
                return packageName;
            }
        }
        return "";
    }

    /**
     * Each optional section, with its divider where it has one, is shown only when the selected
     * VpnType has the matching feature: certificate, BYOD notice, pre-shared key or IKEv1 mode.
     */
    private void updateFieldVisibility() {
        userCertLayout.setVisibility(vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE) ? View.VISIBLE : View.GONE);
        tncLayout.setVisibility(vpnType.has(VpnType.VpnTypeFeature.BYOD) ? View.VISIBLE : View.GONE);
        pskLayout.setVisibility(vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY) ? View.VISIBLE : View.GONE);
        pskLine.setVisibility(vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY) ? View.VISIBLE : View.GONE);
        ikev1ModeLayout.setVisibility(vpnType.has(VpnType.VpnTypeFeature.IKEV1) ? View.VISIBLE : View.GONE);
        ikev1Line.setVisibility(vpnType.has(VpnType.VpnTypeFeature.IKEV1) ? View.VISIBLE : View.GONE);
    }

    /**
     * The pattern [0-9]* also matches the empty string, so callers test for empty input
     * separately. The pattern is compiled again on every call.
     */
    private boolean isDigits(String string) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(string);
        return isNum.matches();
    }


    /**
     * From Android 7.0 (API 24) a content URI is built with FileProvider under the authority
     * <package>.fileprovider, which has to match a provider declared for the app; older versions
     * get a plain file URI.
     */
    @TargetApi(24)
    private Uri fileUriFor(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, findLauncherPackage() + ".fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    private boolean isValidAddress(String s) {
        String[] ips = s.split("\\.");
        if (ips.length == 4) {
            for (int i = 0; i < 4; i++) {
                if (!isDigits(ips[i])
                        || ips[i].length() == 0
                        || Integer.parseInt(ips[i]) > 255
                        || Integer.parseInt(ips[i]) < 0) {
                    return false;
                }
                if (Integer.parseInt(ips[0]) > 223) {
                    return false;
                }
            }
        } else {
            if (!Patterns.WEB_URL.matcher(s).matches()) {
                return false;
            }
            if (URLUtil.isValidUrl(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses one X.509 certificate from the URI, with the stream closed by try-with-resources. An
     * open or parse failure is printed and leaves importedCertificate untouched.
     */
    private void importCertificate(Uri certUri) {
        X509Certificate cert = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            try (InputStream caInput = getContentResolver().openInputStream(certUri)) {
                cert = (X509Certificate) cf.generateCertificate(caInput);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cert != null) {
            // add a new entry to the local certificate store
            try {
                // The certificate is added to the LocalCertificateStore key store, its alias is
                // read back from the store, and TrustedCertificateManager reloads so that it sees
                // the new entry. Any failure in this step sets importedCertificate to null.
                KeyStore systemCerts = KeyStore.getInstance("LocalCertificateStore");
                systemCerts.load(null, null);
                systemCerts.setCertificateEntry(null, cert);
                String alias = systemCerts.getCertificateAlias(cert);
                TrustedCertificateManager.getInstance().reload();
                importedCertificate = new CertificateInfo(alias, cert);
            } catch (Exception e) {
                importedCertificate = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the named asset into the app cache and returns true when the cache file can be used.
     * An existing file larger than 10 bytes is taken as already copied; a new or smaller file is
     * written again, since FileOutputStream truncates it. Example: an empty file left by a failed
     * earlier copy is rewritten from the asset.
     */
    private boolean copyAssetToCache(String s) {
        try {
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, s);
            if (!outFile.exists()) {
                if (!outFile.createNewFile()) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {//already exists
                    return true;
                }
            }

            // The copy runs in 1 KB chunks until read returns -1; any IOException on the way makes
            // the method return false.
            InputStream caInput = getAssets().open(s);
            OutputStream out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = caInput.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

            out.flush();
            caInput.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads the port and uses the hint text when the field is blank. Example: a blank field whose
     * hint is 500 gives 500, while the text abc gives null, which is saved as no port.
     */
    private Integer parsePort(EditText field) {
        String text = field.getText().toString().trim();
        try {
            if (text.isEmpty()) {
                text = field.getHint().toString().trim();
            }
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Blank text counts as in range because parsePort substitutes the hint; otherwise the text
     * must parse as an int between min and max inclusive. Example: with 1 to 65535, both 0 and
     * 70000 fail, and non-numeric text fails through the caught exception.
     */
    private boolean isNumberInRange(EditText field, Integer min, Integer max) {
        String text = field.getText().toString().trim();
        try {
            if (text.isEmpty()) {
                return true;
            }
            Integer port = Integer.valueOf(text);
            return min <= port && port <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
