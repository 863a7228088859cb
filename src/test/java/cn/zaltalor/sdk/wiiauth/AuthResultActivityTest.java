/*
 * Drives AuthResultActivity under Robolectric by handing it an AuthResult parcel under the "data"
 * key, then reading back both its views and what it broadcasts. Each test registers a
 * LocalBroadcastManager receiver on WaUtils' intent filter and collects the AuthResultContent
 * found under WaUtils.getKeyResult(), so a report to the host app shows up as an entry in a list.
 * The mode and the per-check result string (authStr) decide the status text and the row icons,
 * which shows() compares against drawable resources.
 */
package cn.zaltalor.sdk.wiiauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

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
        // Nothing reaches this list until the main looper is idled, because local broadcasts are
        // handed out on the main thread.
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
        // AuthResultActivity reads its input from this "data" parcel, so under any other key it
        // would have no result to show.
        bundle.putParcelable("data", result);
        Intent intent = new Intent(context, AuthResultActivity.class).putExtras(bundle);

        // setup() runs create, start, postCreate, resume and visible, so the views exist and are
        // filled in before findViewById.
        ActivityController<AuthResultActivity> controller = Robolectric.buildActivity(AuthResultActivity.class, intent).setup();
        AuthResultActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.navbar_title);
        assertEquals("认证结果", title.getText().toString());
        TextView status = activity.findViewById(R.id.tv_auth_result);
        assertTrue(status.getText().length() > 0);

        Button done = activity.findViewById(R.id.btn);
        done.performClick();
        // LocalBroadcastManager delivers through a handler on the main looper, so without this
        // idle the receiver would not have run yet and the size would still be 0.
        ShadowLooper.idleMainLooper();
        assertEquals(1, reported.size());
        assertNotNull(reported.get(0));
        assertEquals("token-1", reported.get(0).getCertToken());
    }

    /**
     * Builds and sets up a result screen for one mode, return code and check string; the token and
     * the rejection message are fixed so the back-press report can be checked against them.
     */
    private static AuthResultActivity show(int mode, int retCode, String authStr) {
        AuthResult result = new AuthResult();
        result.setMode(mode);
        result.setRetCode(retCode);
        result.setCertToken("token-2");
        result.setAuthStr(authStr);
        result.setRetMessage("认证未通过：认证码错误");
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", result);
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(AuthResultActivity.class,
                new Intent(context, AuthResultActivity.class).putExtras(bundle)).setup().get();
    }

    /**
     * True when the row's start-side compound drawable (index 0 of left, top, right, bottom) came
     * from the given resource; row and icon are resource ids.
     */
    private static boolean shows(AuthResultActivity activity, int row, int icon) {
        Drawable shown = ((TextView) activity.findViewById(row)).getCompoundDrawables()[0];
        // Drawables loaded from the same resource share one ConstantState, so comparing the states
        // by identity tells whether the same icon is shown, without comparing pixels.
        return shown.getConstantState() == AppCompatResources.getDrawable(activity, icon).getConstantState();
    }

    @Test
    public void eachModeShowsItsOwnChecksAndAFailureGoesBackWithItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        WiiAuth.init(context);
        final List<AuthResultContent> reported = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                reported.add(intent.getParcelableExtra(WaUtils.getKeyResult()));
            }
        }, WaUtils.getWaIntentFilter());

        // Mode 79: the third check (the code) failed, so the code and card rows fail with it.
        AuthResultActivity card = show(79, 4003, "0010");
        // In "0010" the third position holds '1' and the others '0'; the name and portrait rows
        // keep success, and the assertFalse checks the name row does not show the fail icon.
        assertEquals("认证未通过", ((TextView) card.findViewById(R.id.tv_auth_result)).getText().toString());
        assertTrue(shows(card, R.id.tv_real_name, R.drawable.wa_ic_check_success));
        assertFalse(shows(card, R.id.tv_real_name, R.drawable.wa_ic_check_fail));
        assertTrue(shows(card, R.id.tv_port, R.drawable.wa_ic_check_success));
        assertTrue(shows(card, R.id.tv_rzm, R.drawable.wa_ic_check_fail));
        assertTrue(shows(card, R.id.tv_id_card, R.drawable.wa_ic_check_fail));
        // Leaving by back hands the server's code and message to the caller.
        card.onBackPressed();
        // The back press reports through the same local broadcast, so idling is needed before
        // reported holds its first entry.
        ShadowLooper.idleMainLooper();
        assertEquals(4003, reported.get(0).getRetCode());
        assertEquals("认证未通过：认证码错误", reported.get(0).getRetMessage());

        // Mode 22 with a result string of the wrong length counts every check as failed.
        AuthResultActivity code = show(22, 0, "00");
        // A two-character string does not match the mode's checks, so the failed status appears
        // even though retCode is 0.
        assertEquals("认证未通过", ((TextView) code.findViewById(R.id.tv_auth_result)).getText().toString());
        assertTrue(shows(code, R.id.tv_real_name, R.drawable.wa_ic_check_fail));
        // Mode 22 leaves the ID card row on its default icon instead of marking it as failed.
        assertTrue(shows(code, R.id.tv_id_card, R.drawable.wa_ic_check_default));

        // A mode the SDK does not know.
        AuthResultActivity unknown = show(65, 0, "0000");
        // Mode 65 is not a handled mode, so the status shows the unsupported text rather than pass
        // or fail.
        assertEquals("认证未支持", ((TextView) unknown.findViewById(R.id.tv_auth_result)).getText().toString());
    }
}
