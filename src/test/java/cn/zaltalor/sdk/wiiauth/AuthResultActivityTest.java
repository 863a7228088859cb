package cn.zaltalor.sdk.wiiauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import cn.zaltalor.sdk.wiiauth.auth.AuthResultActivity;
import cn.zaltalor.sdk.wiiauth.auth.entity.AuthResult;
import cn.zaltalor.sdk.wiiauth.entities.AuthResultContent;
import cn.zaltalor.sdk.wiiauth.util.WaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The auth result screen shows the outcome handed over by the mode screens and reports it to the
 * host app when the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthResultActivityTest {

    @Test
    public void showsPassedMode64ResultAndReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        WiiAuth.init(context);
        final List<AuthResultContent> reported = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                reported.add(intent.getParcelableExtra(WaUtils.getKeyResult()));
            }
        }, WaUtils.getWaIntentFilter());

        AuthResult result = new AuthResult();
        result.setMode(64);
        result.setRetCode(0);
        result.setCertToken("token-1");
        result.setAuthStr("0000");
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", result);
        Intent intent = new Intent(context, AuthResultActivity.class).putExtras(bundle);

        ActivityController<AuthResultActivity> controller = Robolectric.buildActivity(AuthResultActivity.class, intent).setup();
        AuthResultActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.navbar_title);
        assertEquals("认证结果", title.getText().toString());
        TextView status = activity.findViewById(R.id.tv_auth_result);
        assertTrue(status.getText().length() > 0);

        Button done = activity.findViewById(R.id.btn);
        done.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, reported.size());
        assertNotNull(reported.get(0));
        assertEquals("token-1", reported.get(0).getCertToken());
    }
}
