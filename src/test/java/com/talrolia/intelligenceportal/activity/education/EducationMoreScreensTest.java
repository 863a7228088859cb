/*
 * Drives the campus video lists, the school list, the letter form and the two document viewer
 * screens under Robolectric, checking what each one shows and does. Most tests call StandIn.start,
 * build the screen from an intent carrying a title, and hand a condition to StandIn.await before
 * asserting on list rows, dialogs or the next started activity. The package-private connect and
 * playing helpers are also used by EducationScreensTest: connect fixes the network type a screen
 * sees, and playing reads the URL its player was given. The video tests therefore call connect
 * before building the screen.
 */
package com.talrolia.intelligenceportal.activity.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal.view.SectorProgressView;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The campus video lists, the school list, the letter form and the document viewer screens.
 */
@RunWith(RobolectricTestRunner.class)
public class EducationMoreScreensTest {

    /**
     * Puts the heading under the "title" extra, which several tests read back from the screen's
     * title view.
     */
    private static Intent intent(Class<?> cls, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("title", title);
    }

    /**
     * A ListView wraps its adapter in HeaderViewListAdapter once a header or footer is added, so
     * counts and getView calls go to the wrapped adapter to reach only the data rows; without a
     * wrapper the adapter is used as is.
     */
    private static ListAdapter rows(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /** The connection the phone has: Wi-Fi, or a mobile one. */
    static void connect(int type) {
        // The shadow replaces the active network outright; for TYPE_MOBILE the subtype is LTE and
        // for any other type it is 0, so the call must come before the screen is built for the
        // type to be in place when the screen loads.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type,
                type == android.net.ConnectivityManager.TYPE_MOBILE ? android.telephony.TelephonyManager.NETWORK_TYPE_LTE : 0,
                true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** What the screen's player was last given to play. */
    static String playing(Activity a) {
        try {
            // getDeclaredField looks only at the activity's own class, so the field must be
            // declared there and not in a superclass; a missing field or refused access surfaces
            // as IllegalStateException, and null comes back while the player has no URL yet.
            java.lang.reflect.Field f = a.getClass().getDeclaredField("player");
            f.setAccessible(true);
            return ((tcking.github.com.giraffeplayer.GiraffePlayer) f.get(a)).getUrl();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void campusVideosPlayAtOnceOnWifi() throws Exception {
        StandIn.start();
        connect(android.net.ConnectivityManager.TYPE_WIFI);
        Intent i = intent(VideoListActivity.class, "校园视频").putExtra("categoryId", "7");
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.lv_video);
        // Both a row and a started player are awaited; on Wi-Fi playback begins with no
        // confirmation.
        StandIn.await(() -> rows(list).getCount() >= 1 && playing(a) != null);
        View row = rows(list).getView(0, null, list);
        assertEquals("2024春季运动会", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://city.example/video/sports.mp4", playing(a));
        // The check passes whether no dialog was ever created or one exists but is hidden.
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt == null || !prompt.isShowing());
    }

    @Test
    public void campusVideosAskFirstOffWifi() throws Exception {
        StandIn.start();
        connect(android.net.ConnectivityManager.TYPE_MOBILE);
        Intent i = intent(VideoListActivity.class, "校园视频").putExtra("categoryId", "7");
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.lv_video);
        // Only rows are awaited here, because on a mobile network the screen stops at the prompt
        // and playing must still be null.
        StandIn.await(() -> rows(list).getCount() >= 1);
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNull(playing(a));
        // Confirming the prompt is what starts playback, so the URL is awaited only after this
        // click.
        prompt.findViewById(R.id.tv_confirm).performClick();
        StandIn.await(() -> playing(a) != null);
        assertEquals("http://city.example/video/sports.mp4", playing(a));
    }

    @Test
    public void newCampusVideosListTheCategory() throws Exception {
        StandIn.start();
        Intent i = intent(NewVideoListActivity.class, "校园视频").putExtra("categoryId", "7");
        NewVideoListActivity a = Robolectric.buildActivity(NewVideoListActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.lv_video);
        StandIn.await(() -> rows(list).getCount() >= 1);
        View row = rows(list).getView(0, null, list);
        assertEquals("2024春季运动会", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void schoolListOpensASchool() throws Exception {
        StandIn.start();
        SchoolInfoActivity a = Robolectric.buildActivity(SchoolInfoActivity.class, intent(SchoolInfoActivity.class, "学校信息")).setup().get();
        ListView list = a.findViewById(R.id.lv_schoolinfo);
        StandIn.await(() -> rows(list).getCount() >= 1);
        assertEquals("东山小学", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
        // performItemClick with a null view still reaches the list's item click listener; position
        // 0 is the first school, whose name becomes the next screen's title.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SchoolInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("东山小学", next.getStringExtra("title"));
    }

    @Test
    public void letterIsCheckedSentAndTheFormCloses() throws Exception {
        StandIn.start();
        PulishMessageActivity a = Robolectric.buildActivity(PulishMessageActivity.class, intent(PulishMessageActivity.class, "发表留言")).setup().get();
        assertEquals("发表留言", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        ((TextView) a.findViewById(R.id.et_title)).setText("校车");
        ((TextView) a.findViewById(R.id.et_content)).setText("希望增开校车线路。");
        ((TextView) a.findViewById(R.id.et_userName)).setText("王明");
        ((TextView) a.findViewById(R.id.et_userTel)).setText("1380000");
        // The seven-digit number 1380000 is refused with the toast; the eleven-digit number set
        // below is accepted.
        a.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入正确的手机号!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_userTel)).setText("13800000000");
        a.findViewById(R.id.btn_publish).performClick();
        // The confirmation is a support fragment, so the test waits until the fragment manager
        // holds one and takes the first.
        StandIn.await(() -> !a.getSupportFragmentManager().getFragments().isEmpty());
        PublishDialog dialog = (PublishDialog) a.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(a.isFinishing());
        // records("edu_suggest") gives the JSON bodies PortalServer received under that name; the
        // first must carry the form's title and the corrected eleven-digit number.
        com.google.gson.JsonObject sent = standin.PortalServer.start().records("edu_suggest").get(0);
        assertEquals("校车", sent.get("title").getAsString());
        assertEquals("13800000000", sent.get("userTel").getAsString());
    }

    @Test
    public void documentViewerShowsItsProgress() {
        TestVideoActivity a = Robolectric.buildActivity(TestVideoActivity.class, intent(TestVideoActivity.class, "文件预览")).setup().get();
        assertEquals("文件预览", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        // obtainMessage(0, 40) picks the (int what, Object obj) overload, so 40 travels boxed as
        // the message's obj; idling the main looper then runs the handler before the percent is
        // read.
        a.handler.obtainMessage(0, 40).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals(40, ((SectorProgressView) a.findViewById(R.id.spv)).getPercent());
    }

    @Test
    public void documentPagerOpens() {
        TestVideoActivity2 a = Robolectric.buildActivity(TestVideoActivity2.class, intent(TestVideoActivity2.class, "文件预览")).setup().get();
        // The progress bar is visible right after setup, and the left button closes the screen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressbar).getVisibility());
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void documentPagerIgnoresAPageBeyondTheIntRange() {
        TestVideoActivity2 a = Robolectric.buildActivity(TestVideoActivity2.class, intent(TestVideoActivity2.class, "文件预览")).setup().get();
        ((TextView) a.findViewById(R.id.et_page)).setText("99999999999");
        a.findViewById(R.id.tv_jump).performClick();
        assertTrue(!a.isFinishing());
    }
}
