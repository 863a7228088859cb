/*
 * An activity showing the phone number and whether the security module exists, both taken from
 * Intent extras. It shows exactly one of two buttons, create or reset, depending on that flag.
 * Either button starts GenSecurityModuleActivity with the matching action and the phone number,
 * then closes this page.
 */
package com.weltenix.wdjn.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltenix.wdjn.R;

/**
 * Security module page: shows the user's phone number (extra PHONE_NUM_ID) and whether the module
 * exists (extra CARD_EXIST_ID, 1 = exists), and opens GenSecurityModuleActivity to create the
 * module or to reset its keys.
 */
public class SecurityModuleManager extends Activity {
    /**
     * Only the value 1 means the module exists; any other value, or a missing extra, means it is
     * missing.
     */
    public static final String EXTRA_CARD_EXIST_ID = "com.weltenix.wdjn.CARD_EXIST_ID";

    private String mPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_module_manager);
        // The phone extra uses GenSecurityModuleActivity's key, so both pages read and write the
        // same extra.
        mPhoneNum = getIntent().getStringExtra(GenSecurityModuleActivity.EXTRA_PHONE_NUM_ID);
        boolean cardExists = getIntent().getIntExtra(EXTRA_CARD_EXIST_ID, 0) == 1;

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_module_phone)).setText(mPhoneNum == null ? "" : mPhoneNum);
        ((TextView) findViewById(R.id.tv_module_state)).setText(cardExists
                ? R.string.security_module_exists : R.string.security_module_missing);

        TextView create = (TextView) findViewById(R.id.bt_module_create);
        TextView regen = (TextView) findViewById(R.id.bt_module_regen);
        // Exactly one of the two buttons is visible, chosen by cardExists.
        create.setVisibility(cardExists ? View.GONE : View.VISIBLE);
        regen.setVisibility(cardExists ? View.VISIBLE : View.GONE);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startModuleAction(GenSecurityModuleActivity.ACTION_GEN_MODULE_ID);
            }
        });
        regen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startModuleAction(GenSecurityModuleActivity.ACTION_REGEN_MODULE_ID);
            }
        });
    }

    /**
     * The action tells GenSecurityModuleActivity whether to create the module or reset its keys.
     * The phone is passed on unchanged, even if it is null.
     */
    private void startModuleAction(String action) {
        Intent intent = new Intent(this, GenSecurityModuleActivity.class);
        intent.setAction(action);
        intent.putExtra(GenSecurityModuleActivity.EXTRA_PHONE_NUM_ID, mPhoneNum);
        startActivity(intent);
        // Finishing takes this page off the back stack, so going back from the next screen does
        // not show its now outdated state.
        finish();
    }
}
