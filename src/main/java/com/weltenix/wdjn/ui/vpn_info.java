/*
 * Shows the details of one stored VPN profile and holds the logic for editing, validating and
 * saving it. onCreate opens a VpnProfileDataSource, binds the views and makes the gateway, name,
 * port and quantum fields read-only. It then loads either the profile whose id arrives in the
 * "_id" extra or the last profile known to VpnServiceManager; the data source is closed in
 * onDestroy. The save path validates the form, copies it into the profile, stores it and announces
 * the change with a local broadcast. Other helpers copy a bundled CA certificate into a local key
 * store (behind the storage permission), pick a client certificate through KeyChain and refresh
 * the certificate row.
 */
package com.weltenix.wdjn.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weltenix.wdjn.statusbar.StatusBarHelper;
import com.weltenix.wdjn.R;
import com.weltenix.wdjn.VpnServiceManager;
import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.data.VpnProfileDataSource;
import com.weltenix.wdjn.data.VpnType;
import com.weltenix.wdjn.logic.TrustedCertificateManager;
import com.weltenix.wdjn.ui.adapter.CertificateAdapter;
import com.weltenix.wdjn.utils.CryptoUtils;
import com.weltenix.vpn.security.CertificateInfo;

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

@SuppressWarnings({"Convert2Lambda", "DefaultLocale", "deprecation", "JavaLangInvokeHandleSignature", "Convert2Diamond"})
public class vpn_info extends Activity {

    public static final int TOAST_GRAVITY = 0x11;
    // Request code that onActivityResult matches before it reads back the list of chosen apps.
    private static final int ACTIVITY_SELECT_APPS = 1;

    // A TreeSet keeps package names sorted and free of duplicates; onActivityResult replaces it as
    // a whole and fillProfileFromFields writes it into the profile.
    private SortedSet<String> selectedApps = new TreeSet<>();

    private Context context;
    private VpnProfileDataSource profileDataSource;

    // Stays null when there are no intent extras and the manager's list is empty; loadProfile then
    // loads nothing.
    private Long profileId;
    // Null until loadProfile finds a stored profile; saveProfile creates a new one when it is
    // still null.
    private VpnProfile profile;

    // The dialogs are kept in fields so that their option click listeners can dismiss them.
    private AlertDialog espProposalDialog;
    private AlertDialog ikeProposalDialog;

    private TextView backLabel;
    private TextView fieldLabel;
    private TextView nameLabel;
    private TextView gatewayLabel;
    private TextView portLabel;
    private TextView extraLabel;
    private TextView extraLabel2;
    private TextView extraLabel3;
    private TextView extraLabel4;
    private TextView extraLabel5;
    private TextView extraLabel6;
    private TextView extraLabel7;
    private TextView extraLabel8;
    private TextView extraLabel9;
    private TextView extraLabel10;
    private TextView extraLabel11;
    private LinearLayout extraLayout2;
    private TextView hintLabel;
    private TextView titleLabel;
    private TextView quantumLabel;
    private TextView quantumStatusText;
    private TextView encryptText;
    private EditText nameInput;
    private EditText gatewayInput;
    private EditText portInput;
    private EditText extraInput;
    private EditText extraInput2;
    private Spinner extraSpinner;
    private Spinner extraSpinner2;
    private Spinner extraSpinner3;
    private LinearLayout extraLayout;
    private ImageView extraImage;
    private ImageView extraImage2;

    private EditText ikeProposalInput;
    private EditText espProposalInput;
    private EditText remoteIdInput;
    private EditText includedSubnetsInput;
    private EditText excludedSubnetsInput;
    private RelativeLayout selectedAppsLayout;
    private TextView selectedAppsText;
    private LinearLayout certificateLayout;
    private LinearLayout byodLayout;
    private LinearLayout preSharedKeyLayout;
    private View preSharedKeyView;
    private EditText preSharedKeyInput;
    private CheckBox quantumCheckBox;
    private CheckBox extraCheckBox;

    private LinearLayout ikev1Layout;
    private LinearLayout profileLayout;
    private View ikev1View;
    private View extraView;
    private EditText localIdInput;
    // Used as the local identity when the local-id field is blank, and as the entry the
    // certificate spinner selects.
    private String defaultLocalId;
    private Spinner certificateSpinner;
    private CertificateAdapter certificateAdapter;
    private RelativeLayout certificateSelectorLayout;
    // Set by importCertificate when a certificate is stored, and reset to null when storing fails.
    private CertificateInfo importedCertificate = null;

    // While non-null, updateCertificateView shows this alias with a loading text;
    // CertificateLoadTask clears it when it finishes.
    private String pendingAlias;
    private CertificateInfo userCertificate;

    // These defaults apply until other code sets them; fillProfileFromFields copies them into the
    // profile.
    private VpnType vpnType = VpnType.IKEV1_XAUTH;
    private VpnProfile.VpnIkev1Mode mVpnIkev1Mode = VpnProfile.VpnIkev1Mode.Main_Mode;
    private VpnProfile.SelectedAppsHandling mSelectedAppsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE;

    // Makes the page read-only and greys the text. It must run after initViews, because the fields
    // it touches are null before that.
    private void disableEditFields() {
        gatewayInput.setEnabled(false);
        gatewayInput.setTextColor(Color.parseColor("#999999"));
        quantumCheckBox.setEnabled(false);
        nameInput.setEnabled(false);
        nameInput.setTextColor(Color.parseColor("#666666"));
        portInput.setEnabled(false);
        portInput.setTextColor(Color.parseColor("#999999"));
    }

    // Has three paths. If the permission is granted, it installs at once. If it was denied before
    // and a rationale should be shown, it also installs at once, without asking. Otherwise it asks
    // with code 1001, and onRequestPermissionsResult installs only if the user grants it.
    private void requestStoragePermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                installCaCertificate();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1001 );
            }
        } else {
            installCaCertificate();
        }
    }

    // validateInput returns an empty string when every check passes and a message otherwise. An
    // existing profile gets a random UUID if it has none and is then updated. Without a loaded
    // profile, a new one is filled and inserted. On failure, validateInput runs a second time to
    // get the text for the toast.
    private void saveProfile() {
        if (validateInput().isEmpty()) {
            if (profile != null) {
                fillProfileFromFields();
                if (profile.getUUID() == null) {
                    profile.setUUID(UUID.randomUUID());
                }
                profileDataSource.updateVpnProfile(profile);
            } else {
                profile = new VpnProfile();
                fillProfileFromFields();
                profileDataSource.insertProfile(profile);
            }

            // The local broadcast carries the saved profile's id so that in-process listeners can
            // refresh that single entry.
            Intent intent = new Intent("com.weltenix.qutun.VPN_PROFILES_CHANGED");
            intent.putExtra("com.weltenix.qutun.VPN_PROFILES_SINGLE", profile.getId());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // RESULT_OK tells the calling activity that a save happened before this screen closes.
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, validateInput(), Toast.LENGTH_SHORT).show();
        }
    }

    // Hides the app row when selected-apps handling is disabled. Otherwise it picks the text by
    // count: 0 gives the no-apps string, 1 gives the one-app string, and 3 fills the formatted
    // string with 3.
    private void updateSelectedApps() {
        if (mSelectedAppsHandling == VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE) {
            selectedAppsLayout.setVisibility(View.GONE);
        } else {
            selectedAppsLayout.setVisibility(View.VISIBLE);
            Log.e("111","mSelectedApps.size()"+selectedApps.size());
            switch (selectedApps.size()) {
                case 0:
                    selectedAppsText.setText(getString(R.string.profile_select_no_apps));

                    break;
                case 1:
                    selectedAppsText.setText(getString(R.string.profile_select_one_app));
                    break;
                default:
                    selectedAppsText.setText(getString(R.string.profile_select_x_apps, selectedApps.size()));
            }
        }
    }

    // Requires profile to be non-null. Blank fields map to fallbacks: excluded subnets, remote id
    // and both proposals become null, the name falls back to the gateway text, included subnets to
    // the field's hint, the local id to defaultLocalId and the port to the parsed hint.
    private void fillProfileFromFields() {

        // The checkbox is stored as the integer 1 when checked and 0 when not.
        if (quantumCheckBox.isChecked())
            profile.setQuantumSecuirty(1);
        else
            profile.setQuantumSecuirty(0);

        // Set the required values
        profile.setExcludedSubnets(excludedSubnetsInput.getText().toString().trim().isEmpty() ? null : excludedSubnetsInput.getText().toString().trim());
        profile.setGateway(gatewayInput.getText().toString().trim());
        profile.setName((nameInput.getText().toString().trim().isEmpty() ? gatewayInput : nameInput).getText().toString().trim());
        // parsePort can return null when neither the text nor the hint is numeric.
        profile.setPort(parsePort(portInput));
        profile.setIncludedSubnets(includedSubnetsInput.getText().toString().trim().isEmpty() ? includedSubnetsInput.getHint().toString() : includedSubnetsInput.getText().toString().trim());
        profile.setRemoteId(remoteIdInput.getText().toString().trim().isEmpty() ? null : remoteIdInput.getText().toString().trim());
        profile.setLocalId(localIdInput.getText().toString().trim().isEmpty() ? defaultLocalId : localIdInput.getText().toString().trim());
        profile.setIkeProposal(ikeProposalInput.getText().toString().trim().isEmpty() ? null : ikeProposalInput.getText().toString().trim());
        profile.setEspProposal(espProposalInput.getText().toString().trim().isEmpty() ? null : espProposalInput.getText().toString().trim());
        profile.setSelectedAppsHandling(mSelectedAppsHandling);
        profile.setSelectedApps(selectedApps);
        profile.setVpnType(vpnType);

        if (vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY)) {
            // The key is only written for types with the pre-shared-key feature, and it is stored
            // as the output of CryptoUtils.encrypt with a fixed second argument rather than as
            // plain text.
            profile.setPreSharedKey(CryptoUtils.encrypt(preSharedKeyInput.getText().toString().trim(), "PinCodeEncrypted"));
        }

        if (vpnType.has(VpnType.VpnTypeFeature.IKEV1))
            profile.setmVpnIkev1Mode(mVpnIkev1Mode);

        if (vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE)) {
            // Dereferences userCertificate. validateInput rejects certificate types that have no
            // certificate, so this must run only after validation passes.
            profile.setUserCertificateAlias(userCertificate.getAlias());
        }
    }

    // Handles only the app-picker result; any other request code goes to the superclass.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case ACTIVITY_SELECT_APPS:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns its list under the "selected_apps_list" key; copying it
                    // into a TreeSet re-sorts it and drops duplicates.
                    ArrayList<String> selectedAppsList = data.getStringArrayListExtra("selected_apps_list");
                    selectedApps = new TreeSet<>(selectedAppsList);
                    updateSelectedApps();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        // setContentView must come before any findViewById call in initViews.
        super.onCreate(savedState);
        setContentView(R.layout.activity_vpn_info);
        // Light status bar icons over a transparent bar tinted with the title background colour.
        StatusBarHelper.setLightStatusBar(this, true);
        StatusBarHelper.setTransparentStatusBar(this);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.title_bg));
        context = this;

        // The data source must be open before loadProfile queries it; onDestroy closes it.
        profileDataSource = new VpnProfileDataSource(this);
        profileDataSource.open();
        // initViews must run before disableEditFields and loadProfile, since both use the view
        // fields it assigns.
        initViews();
        disableEditFields();
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            // Without extras the last profile in the manager's list is shown. If the list is
            // empty, profileId stays null.
            if (VpnServiceManager.getInstance().getProfileList().size() > 0)
                profileId = VpnServiceManager.getInstance().getProfileList().get(VpnServiceManager.getInstance().getProfileList().size() - 1).getId();

        } else {
            // Bundle.getLong returns 0 when the key is absent, and loadProfile treats 0 as having
            // no profile.
            profileId = extras.getLong("_id");

        }
        // After this call, profile is null if nothing was loaded; an unknown id closes the
        // activity instead.
        loadProfile();

        //跳转日志界面
        findViewById(R.id.iv_vpnLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log icon opens LogActivity.
                Intent intent = new Intent(context, LogActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the data source that onCreate opened.
        profileDataSource.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 1001 matches the request in requestStoragePermission. Only a granted first result
            // triggers the install; a denial does nothing.
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  installCaCertificate();
                }
                break;
            default:
                return;
        }
    }

    // Hides the soft keyboard only when the input method is active and the focused view has a
    // window token, which avoids passing a null token.
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive() && getCurrentFocus() !=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    // Reuses "ca.cert.cer" from the cache directory if it exists. Otherwise it copies the file
    // from assets on a new background thread, and importCertificate then runs on that thread
    // rather than on the UI thread.
    private void installCaCertificate() {
        File cacheFile = new File(getCacheDir(), "ca.cert.cer");
        if (cacheFile.exists()) {
            importCertificate(getCertificateUri(cacheFile));
        } else {
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    // The asset copy does file I/O, which is why this branch runs off the UI
                    // thread.
                    boolean copyResult = copyAssetToCache("ca.cert.cer");
                    if (copyResult){
                        File cacheFile = new File(getCacheDir(), "ca.cert.cer");
                        if (cacheFile.exists()) {
                            importCertificate(getCertificateUri(cacheFile));
                        }
                    }
                }
            }.start();
        }
    }

    //ike协商安全设置
    private void showIkeProposalDialog() {
        // Offers the first two entries of proposals_ike as choices, so that array needs at least
        // two items. Picking one writes it into the IKE proposal field and dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_proposals, null);
        TextView text1 = view.findViewById(R.id.text1);
        TextView text2 = view.findViewById(R.id.text2);
        final List<String> proposals = Arrays.asList(getResources().getStringArray(R.array.proposals_ike));
        text1.setText(proposals.get(0));
        text2.setText(proposals.get(1));

        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ikeProposalInput.setText(proposals.get(0));
                ikeProposalDialog.dismiss();
            }
        });

        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ikeProposalInput.setText(proposals.get(1));
                ikeProposalDialog.dismiss();
            }
        });


        ikeProposalDialog = builder.create();
        ikeProposalDialog.show();
        // The inflated view replaces the dialog's content only after show(), once the window has
        // been created.
        ikeProposalDialog.getWindow().setContentView(view);
    }

    //esp协商安全设置
    private void showEspProposalDialog() {
        // Works like the IKE dialog but reads proposals_esp and fills the ESP proposal field; that
        // array also needs at least two entries.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_proposals, null);
        TextView text1 = view.findViewById(R.id.text1);
        TextView text2 = view.findViewById(R.id.text2);
        final List<String> proposals = Arrays.asList(getResources().getStringArray(R.array.proposals_esp));
        text1.setText(proposals.get(0));
        text2.setText(proposals.get(1));

        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                espProposalInput.setText(proposals.get(0));
                espProposalDialog.dismiss();
            }
        });

        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                espProposalInput.setText(proposals.get(1));
                espProposalDialog.dismiss();
            }
        });

        espProposalDialog = builder.create();
        espProposalDialog.show();
        // Same ordering as the IKE dialog: the content view is set on the window after show().
        espProposalDialog.getWindow().setContentView(view);
    }

    // Binds only the gateway, name, port and quantum views, the back label and the two status
    // texts. Methods that use other view fields need those fields assigned before they are called.
    private void initViews() {

        gatewayInput = findViewById(R.id.edit_profile_gateway);
        gatewayLabel = findViewById(R.id.text_profile_gateway);
        nameInput = findViewById(R.id.edit_profile_name);
        nameLabel = findViewById(R.id.text_profile_name);
        nameLabel.setText("网关");
        portInput = findViewById(R.id.edit_profile_port);
        portLabel = findViewById(R.id.text_profile_port);
        quantumCheckBox = findViewById(R.id.checkbox_profile_quantum);
        quantumLabel = findViewById(R.id.text_profile_quantum);
        backLabel = findViewById(R.id.text_back);
        quantumStatusText = findViewById(R.id.tv_profile_quantum);
        encryptText = findViewById(R.id.tv_encrypt);
        // Going back closes the screen without saving anything.
        backLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        quantumLabel.setText(getString(R.string.profile_quantum_label));
        gatewayLabel.setText(getString(R.string.profile_gateway_label));
        nameLabel.setText("网关");
        portLabel.setText(getString(R.string.profile_port_label));

    }

    // Loads only when profileId is non-null and non-zero. Quantum value 0 unchecks the box and
    // shows the disabled status; any other value checks it. A null port leaves the field empty.
    private void loadProfile() {

        if ((profileId != null) && (profileId != 0)) {
            profile = profileDataSource.getVpnProfile(profileId);

            if (profile != null) {
                // Quantum security
                if (profile.getQuantumSecuirty()==0)
                {
                    quantumCheckBox.setChecked(false);
                    quantumStatusText.setText("已停用");
                } else
                {
                    quantumCheckBox.setChecked(true);
                    quantumStatusText.setText("已启用");
                }
                // Gateway
                gatewayInput.setText(profile.getGateway() == null ? "" : profile.getGateway());


                // Name
                nameInput.setText(profile.getName() != null ? profile.getName() : "");
                // Port
                portInput.setText(profile.getPort() != null ? profile.getPort().toString() : null);

                // The encryption label prefers the ESP proposal, then the IKE proposal, then the
                // second entry of proposals_ike. For example, an IKE proposal with no ESP proposal
                // shows the IKE text.
                if (profile.getEspProposal() != null)
                    encryptText.setText(profile.getEspProposal());
                else if (profile.getIkeProposal() != null)
                    encryptText.setText(profile.getIkeProposal());
                else
                    encryptText.setText(Arrays.asList(getResources().getStringArray(R.array.proposals_ike)).get(1));

            } else {
                Log.e(VpnDetailForQutunActivity.class.getSimpleName(), "VPN profile with id " + profileId + " not found");
                // An id with no stored profile closes the screen.
                finish();
            }
        }
    }

    // Lists the activities that handle MAIN/LAUNCHER and returns this app's own package name if
    // one of them belongs to it, or an empty string otherwise. getCertificateUri uses the result
    // as the prefix of the FileProvider authority.
    private String getLauncherPackageName() {

        // Create launcher Intent
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Use PackageManager to get the launcher package name
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);

        int size = resolveInfoList.size();
        for (int i = 0; i < size; i++) {

            ResolveInfo resolveInfo = resolveInfoList.get(i);
            String currentPkgName = resolveInfo.activityInfo.packageName;

            if (currentPkgName.equals(getPackageName()))
                return currentPkgName;
        }

        return "";
    }

    // Each feature row is visible exactly when vpnType has that feature. The pre-shared-key and
    // IKEv1 features each toggle both a layout and a separate view.
    private void updateFeatureVisibility() {
        certificateLayout.setVisibility(vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE) ? View.VISIBLE : View.GONE);

        byodLayout.setVisibility(vpnType.has(VpnType.VpnTypeFeature.BYOD) ? View.VISIBLE : View.GONE);

        preSharedKeyLayout.setVisibility(vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY) ? View.VISIBLE : View.GONE);
        preSharedKeyView.setVisibility(vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY) ? View.VISIBLE : View.GONE);

        ikev1Layout.setVisibility(vpnType.has(VpnType.VpnTypeFeature.IKEV1) ? View.VISIBLE : View.GONE);
        ikev1View.setVisibility(vpnType.has(VpnType.VpnTypeFeature.IKEV1) ? View.VISIBLE : View.GONE);

    }

    // Does nothing for types without the certificate feature. Otherwise it shows one of three
    // states: a pending alias with a loading text, a chosen certificate with its alias and subject
    // DN, or a prompt to select one. The spinner is disabled first and re-enabled only when a
    // certificate is present.
    private void updateCertificateView() {
        if (vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE)) {
            certificateSpinner.setEnabled(false);

            if (pendingAlias != null) {
                ((TextView) certificateSelectorLayout.findViewById(android.R.id.text1)).setText(pendingAlias);
                ((TextView) certificateSelectorLayout.findViewById(android.R.id.text2)).setText(R.string.loading);
            } else if (userCertificate != null) {
                ((TextView) certificateSelectorLayout.findViewById(android.R.id.text1)).setError(null);
                ((TextView) certificateSelectorLayout.findViewById(android.R.id.text1)).setText(userCertificate.getAlias());
                ((TextView) certificateSelectorLayout.findViewById(android.R.id.text2)).setText(userCertificate.getCertificate().getSubjectDN().toString());
                certificateAdapter.setCertificate(userCertificate);
                // Selects the adapter position that matches defaultLocalId.
                certificateSpinner.setSelection(certificateAdapter.getPosition(defaultLocalId));
                certificateSpinner.setEnabled(true);
            } else {
                ((TextView) certificateSelectorLayout.findViewById(android.R.id.text1)).setText(R.string.profile_user_select_certificate_label);
                ((TextView) certificateSelectorLayout.findViewById(android.R.id.text2)).setText(R.string.profile_user_select_certificate);
                certificateAdapter.setCertificate(null);
            }
        }
    }

    /**
     * 检查参数输入合法性
     */
    private String validateInput() {

        // Runs the checks in order and returns the first failing message. The order is gateway
        // present, port in 1 to 65535 (a blank port passes), pre-shared key present, certificate
        // chosen, then included and excluded subnets. For example, port "70000" yields the port
        // message even if the subnets are also invalid.
        if (gatewayInput.getText().toString().trim().isEmpty()) {
            return getString(R.string.null_server);
        }
        else if (!isPortInRange(portInput , 1, 65535)) {
            return getString(R.string.null_portnum);
        } else if (vpnType.has(VpnType.VpnTypeFeature.PRE_SHARED_KEY) && preSharedKeyInput.getText().toString().trim().isEmpty()) {
            return getString(R.string.null_presharedkey);
        } else if (vpnType.has(VpnType.VpnTypeFeature.CERTIFICATE) && userCertificate == null) {
            ((TextView) certificateSelectorLayout.findViewById(android.R.id.text1)).setError("");
            return getString(R.string.null_userCA);
        }
        else if (!isValidSubnets(includedSubnetsInput.getText().toString().trim())) {
            return getString(R.string.null_included_subnets);
        } else if (!isValidSubnets(excludedSubnetsInput.getText().toString().trim())) {
            return getString(R.string.null_excluded_subnets);
        } else
            return "";
    }

    // A blank field parses the hint instead, and text that is not a number yields null. For
    // example, "" with a hint reading 500 gives 500, and "abc" gives null.
    private Integer parsePort(EditText textField) {

        String port = textField.getText().toString().trim();
        Integer ret;
        try {
            ret = port.isEmpty() ? Integer.valueOf(textField.getHint().toString().trim()) : Integer.valueOf(port);
        } catch (NumberFormatException e) {
            ret = null;
        }
        return ret;
    }

    // A blank value passes because parsePort falls back to the hint. Bounds are inclusive: "1" and
    // "65535" pass, "0" fails, and text that Integer.valueOf rejects, such as "1e3", returns
    // false.
    private boolean isPortInRange(EditText editText, Integer from, Integer to) {

        String port = editText.getText().toString().trim();
        try {
            if (port.isEmpty()) return true;
            Integer i = Integer.valueOf(port);
            return (from <= i) && (i <= to);

        } catch (NumberFormatException e) {
            return false;
        }
    }

    private boolean isValidSubnets(String value) {

        if (value.isEmpty()) return true;

        String[] entries = value.split("\\,");

        // String.split drops trailing empty strings, so input made only of commas, such as ",",
        // produces zero entries and is rejected.
        if (entries.length == 0) return false;

        for (int i = 0; i < entries.length; i++) {
            String[] oct = entries[i].split("\\.");
            if (oct.length == 4) {
                // Only the first three octets are checked here; the fourth carries the prefix and
                // is checked after splitting on "/".
                for (int j = 0; j < 3; j++) {
                    if (!isDigitsOnly(oct[j]) || oct[j].length() == 0 || Integer.parseInt(oct[j]) > 255 || Integer.parseInt(oct[j]) < 0) {
                        return false;
                    }
                }
                String[] tmp = oct[3].split("\\/");
                if (tmp.length == 2) {
                    if (!isDigitsOnly(tmp[0]) || tmp[0].length() == 0 || Integer.parseInt(tmp[0]) > 255 || Integer.parseInt(tmp[0]) < 0) {
                        return false;
                    }
                    if (!isDigitsOnly(tmp[1]) || tmp[1].length() == 0 || Integer.parseInt(tmp[1]) > 32 || Integer.parseInt(tmp[1]) < 0) {
                        return false;
                    }
                } else
                    return false;
            } else
                return false;
        }
        return true;
    }

    private boolean isValidServerAddress(String value) {

        String[] oct = value.split("\\.");
        if (oct.length == 4) {
            for (int i = 0; i < 4; i++) {
                if (!isDigitsOnly(oct[i]) || oct[i].length() == 0 || Integer.parseInt(oct[i]) > 255 || Integer.parseInt(oct[i]) < 0) {
                    return false;
                } else if (Integer.parseInt(oct[0]) > 223) {
                    return false;
                }
            }
            return true;
        }

        return Patterns.WEB_URL.matcher(value).matches() && !URLUtil.isValidUrl(value);

    }

    private boolean isDigitsOnly(String value) {
        // "*" also matches an empty string, which is why callers check the length separately. The
        // pattern is compiled again on every call.
        return Pattern.compile("[0-9]*").matcher(value).matches();
    }

    // From API 24 it returns a content URI from the FileProvider whose authority is the launcher
    // package name plus ".fileprovider"; before that it returns a plain file URI.
    private Uri getCertificateUri(File certificate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, getLauncherPackageName() + ".fileprovider", certificate);
        } else {
            return Uri.fromFile(certificate);
        }
    }

    // Parses the URI's content as an X.509 certificate. If parsing fails, it logs and returns,
    // leaving importedCertificate as it was. Otherwise it adds the certificate to the
    // "LocalCertificateStore" key store without choosing an alias, reads back the alias the store
    // holds it under and reloads TrustedCertificateManager.
    private void importCertificate(Uri certUri) {
        X509Certificate certificate;

        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(getContentResolver().openInputStream(certUri));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            KeyStore keystore = KeyStore.getInstance("LocalCertificateStore");
            keystore.load(null, null);
            keystore.setCertificateEntry(null, certificate);
            String alias = keystore.getCertificateAlias(certificate);

            // The reload comes after the store write so that the manager's view includes the new
            // entry.
            TrustedCertificateManager.getInstance().reload();
            importedCertificate = new CertificateInfo(alias, certificate);


        } catch (Exception e) {
            // Any failure while storing clears the previous result.
            importedCertificate = null;
            e.printStackTrace();
        }
    }

    // Creates the cache directory and the target file if needed. An existing file longer than 10
    // bytes counts as already copied and returns true; a shorter one is overwritten. Data is
    // copied in 1024-byte chunks, and the method returns false if the file cannot be created or
    // any IOException occurs.
    private boolean copyAssetToCache(String fileName) {
        try {
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {
                    return true;
                }
            }

            InputStream is = getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int length = is.read(buffer);
            while(length != -1) {
                fos.write(buffer, 0, length);
                length = is.read(buffer);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // onClick opens the system KeyChain picker, and alias receives the user's choice. A null
    // alias, which the picker returns when nothing is chosen, changes nothing.
    private class CertificateChooser implements View.OnClickListener, KeyChainAliasCallback {

        @Override
        public void alias(String alias) {
            if (alias != null) {
                try {
                    // The chain is fetched inside the callback; the field write and the view
                    // refresh are posted to the UI thread.
                    final X509Certificate[] chain = KeyChain.getCertificateChain(vpn_info.this, alias);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (chain != null && chain.length > 0) {
                                // The first element of the chain is the user's own certificate; an
                                // empty or null chain leaves the previous choice in place.
                                userCertificate = new CertificateInfo(alias, chain[0]);
                            }
                            updateCertificateView();
                        }
                    });
                } catch (KeyChainException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClick(View v) {
            String alias = null;
            if (userCertificate != null) {
                alias = userCertificate.getAlias();
            }
            // Limits the picker to RSA keys with no issuer, host or port filter (port -1), and
            // preselects the current alias if there is one.
            KeyChain.choosePrivateKeyAlias(vpn_info.this, this, new String[]{"RSA"}, null, null, -1, alias);
        }
    }

    // Loads the certificate chain for a known alias in the background, pairing with pendingAlias,
    // which shows a loading state until onPostExecute clears it on the UI thread.
    @SuppressLint("StaticFieldLeak")
    private class CertificateLoadTask extends AsyncTask<Void, Void, X509Certificate> {

        private final Context context;
        private final String alias;

        public CertificateLoadTask(Context context, String alias) {
            this.context = context;
            this.alias = alias;
        }

        @Override
        protected X509Certificate doInBackground(Void... params) {
            X509Certificate[] chain = null;
            try {
                chain = KeyChain.getCertificateChain(context, alias);
            } catch (KeyChainException | InterruptedException e) {
                e.printStackTrace();
            }
            // Returns the first certificate of the chain, or null when the lookup failed or
            // returned nothing.
            return (chain != null && chain.length > 0) ? chain[0] : null;
        }

        @Override
        protected void onPostExecute(X509Certificate cert) {
            // A missing certificate flags the selector with an error and clears userCertificate,
            // so validateInput will reject certificate types until the user picks one.
            if (cert != null) {
                userCertificate = new CertificateInfo(alias, cert);
            } else {
                ((TextView)certificateSelectorLayout.findViewById(android.R.id.text1)).setError("");
                userCertificate = null;
            }
            pendingAlias = null;
            updateCertificateView();
        }
    }
}
