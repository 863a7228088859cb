/*
 * Reads a JSON profile either from the intent's data URI or, when there is none, from a document
 * the user picks in the system chooser. It then shows the profile's name, gateway and VPN type.
 * The parsed profile waits in mProfile until the user confirms. importProfile then updates the
 * stored profile with the same UUID or inserts a new one, and returns its database id in the "_id"
 * extra. Cancel, or leaving the chooser without a file, ends the screen without storing anything.
 */
package com.weltenix.wdjn.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltenix.wdjn.R;
import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.data.VpnProfileDataSource;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Imports a VPN profile from a JSON file: the file given as the intent's data, or one the user
 * picks. Shows the profile and stores it on "import"; the result is RESULT_OK once stored.
 */
public class VpnProfileImportActivity extends Activity {
    /**
     * Request code of the document chooser.
     */
    private static final int OPEN_DOCUMENT = 0;
    /**
     * Null while nothing has been parsed or after a failed parse; importProfile refuses to store
     * in that state.
     */
    private VpnProfile mProfile;
    private TextView mName, mGateway, mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_import_view);
        mName = (TextView) findViewById(R.id.import_name);
        mGateway = (TextView) findViewById(R.id.import_gateway);
        mType = (TextView) findViewById(R.id.import_type);
        findViewById(R.id.import_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.import_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importProfile();
            }
        });
        // A view intent brings the file as its data; otherwise the chooser is opened and loading
        // waits for onActivityResult.
        Uri uri = getIntent().getData();
        if (uri != null) {
            loadProfile(uri);
        } else {
            Intent open = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            open.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type can be picked; the content is only checked when it is parsed.
            open.setType("*/*");
            startActivityForResult(open, OPEN_DOCUMENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OPEN_DOCUMENT) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                loadProfile(data.getData());
            } else {
                // No file was chosen: the screen closes without setting a result.
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadProfile(Uri uri) {
        // The whole stream is read into memory in 1024-byte chunks and decoded as UTF-8 before
        // parsing. Read errors, malformed JSON and a NullPointerException all leave mProfile null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            mProfile = new VpnProfile().parseProfile(out.toString("UTF-8"));
        } catch (IOException | JSONException | NullPointerException e) {
            mProfile = null;
        }
        // A failed load is shown in the name field and as a toast. The screen stays open so the
        // user can cancel.
        if (mProfile == null) {
            Toast.makeText(this, R.string.profile_import_failed, Toast.LENGTH_LONG).show();
            mName.setText(R.string.profile_import_failed);
            return;
        }
        // A profile without a name is labelled by its gateway.
        mName.setText(mProfile.getName() == null ? mProfile.getGateway() : mProfile.getName());
        mGateway.setText(mProfile.getGateway());
        mType.setText(mProfile.getVpnType().getIdentifier());
    }

    private void importProfile() {
        if (mProfile == null) {
            Toast.makeText(this, R.string.profile_import_failed, Toast.LENGTH_LONG).show();
            return;
        }
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
        dataSource.open();
        // Matching by UUID makes a re-import of the same file overwrite that profile: its database
        // id is copied over so updateVpnProfile targets the existing row.
        VpnProfile existing = dataSource.getVpnProfile(mProfile.getUUID());
        boolean stored;
        if (existing != null) {
            mProfile.setId(existing.getId());
            stored = dataSource.updateVpnProfile(mProfile);
        } else {
            // insertProfile signals failure by returning null.
            stored = dataSource.insertProfile(mProfile) != null;
        }
        dataSource.close();
        if (stored) {
            Intent intent = new Intent();
            // The id is read from mProfile after the store step and handed to the caller under
            // "_id".
            intent.putExtra("_id", mProfile.getId());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // On failure the screen stays open, so the user can retry or cancel.
            Toast.makeText(this, R.string.profile_import_failed, Toast.LENGTH_LONG).show();
        }
    }
}
