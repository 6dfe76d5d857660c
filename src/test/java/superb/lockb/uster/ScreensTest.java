package superb.lockb.uster;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import superb.lockb.uster.page.getmoney_act;
import superb.lockb.uster.page.history_act;
import superb.lockb.uster.page.member_act;
import superb.lockb.uster.page.moreapp_act;
import superb.lockb.uster.util.ApiConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The four screens as the host starts them, with no API server behind them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final List<Class<? extends Activity>> AD_SCREENS =
            Arrays.asList(getmoney_act.class, history_act.class, member_act.class);

    @Test
    public void screensOpenAndShowAdsOnlyInSlotsFlaggedZero() {
        Robolectric.buildActivity(moreapp_act.class).setup();
        for (Class<? extends Activity> screen : AD_SCREENS) {
            assertAdSlots(screen, 0, 0);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("ad_unit_id", "unit-1").putString("top_ad_status", "0")
                .putString("bottom_ad_status", "1").commit();
        for (Class<? extends Activity> screen : AD_SCREENS) {
            assertAdSlots(screen, 1, 0);
        }
    }

    @Test
    public void withoutNetworkEachScreenToastsAndSendsNothing() throws IOException {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        try (ServerSocket api = openApiPort()) {
            Activity wallet = assertOffline(getmoney_act.class, "Network not available");
            ((EditText) wallet.findViewById(R.id.editrecharge)).setText("50");
            wallet.findViewById(R.id.txT_submitrecharge).performClick();
            assertEquals("network is not available...!", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertOffline(history_act.class, "network is not available...!");
            assertOffline(member_act.class, "network is not available...!");
            assertOffline(moreapp_act.class, "network not available");
            assertNothingSent(api);
        }
    }

    @Test
    public void walletRefusesEmptyAmountAndScreensTellOfRepliesThatAreNotJson() throws IOException {
        try (ServerSocket api = openApiPort()) {
            Activity wallet = Robolectric.buildActivity(getmoney_act.class).setup().get();
            answerNotJson(api); // the balance request made on opening
            wallet.findViewById(R.id.txT_submitrecharge).performClick();
            assertEquals("please! enter valid amount", ShadowToast.getTextOfLatestToast());
            assertNothingSent(api);

            ((EditText) wallet.findViewById(R.id.editrecharge)).setText("50");
            wallet.findViewById(R.id.txT_submitrecharge).performClick();
            answerNotJson(api);
            for (Class<? extends Activity> screen : Arrays.asList(history_act.class, member_act.class, moreapp_act.class)) {
                Robolectric.buildActivity(screen).setup();
                answerNotJson(api);
            }
        }
    }

    /** Answers the next request with a page that is not JSON, and waits for the screen to say so. */
    private static void answerNotJson(ServerSocket api) throws IOException {
        ShadowToast.reset();
        api.setSoTimeout(5000);
        try (Socket request = api.accept()) {
            request.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n<html>".getBytes());
            request.shutdownOutput();
            request.getInputStream().readAllBytes(); // until the app closes, so no reset
        }
        ApiJobsTest.await(() -> "invalid server reply".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity assertOffline(Class<? extends Activity> screen, String toast) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static void assertAdSlots(Class<? extends Activity> screen, int top, int bottom) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup topSlot = activity.findViewById(R.id.toprelative);
        ViewGroup bottomSlot = activity.findViewById(R.id.bottomrelative);
        assertEquals(screen.getSimpleName(), top, topSlot.getChildCount());
        assertEquals(screen.getSimpleName(), bottom, bottomSlot.getChildCount());
        if (top > 0) assertTrue(topSlot.getChildAt(0) instanceof AdView);
    }

    private static ServerSocket openApiPort() throws IOException {
        return new ServerSocket(URI.create(ApiConfig.BASE_URL).getPort(), 50, InetAddress.getLoopbackAddress());
    }

    private static void assertNothingSent(ServerSocket api) throws IOException {
        api.setSoTimeout(500);
        try {
            api.accept().close();
            fail("a request was sent");
        } catch (SocketTimeoutException expected) {
        }
    }
}
