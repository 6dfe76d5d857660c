package superb.lockb.uster;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import superb.lockb.uster.page.getmoney_act;
import superb.lockb.uster.page.history_act;
import superb.lockb.uster.page.member_act;
import superb.lockb.uster.page.moreapp_act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each screen's job against the API replacement, stubs/ApiServer.java, on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {

    private Process server;

    @Before
    public void startServer() throws IOException {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java")
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(line, line != null && line.startsWith("ApiServer listening"));
    }

    @After
    public void stopServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    @Test
    public void walletShowsBalance() {
        signIn("12", "ab12");
        TextView count = Robolectric.buildActivity(getmoney_act.class).setup().get().findViewById(R.id.txt_displaycount);
        await(() -> count.getText().toString().equals("Total Amount: \n₹500"));
    }

    @Test
    public void walletRefusesRequestsWithWrongHash() {
        signIn("12", "wrong");
        TextView count = Robolectric.buildActivity(getmoney_act.class).setup().get().findViewById(R.id.txt_displaycount);
        await(() -> "Invalid request hash".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", count.getText().toString());
    }

    @Test
    public void rechargeTakesValidAmountAndRefusesMoreThanBalance() throws InterruptedException {
        signIn("12", "ab12");
        getmoney_act wallet = Robolectric.buildActivity(getmoney_act.class).setup().get();
        TextView count = wallet.findViewById(R.id.txt_displaycount);
        EditText amount = wallet.findViewById(R.id.editrecharge);
        View submit = wallet.findViewById(R.id.txT_submitrecharge);
        await(() -> count.getText().toString().equals("Total Amount: \n₹500"));

        amount.setText("120");
        submit.performClick();
        await(() -> count.getText().toString().equals("Total Amount: \n₹380"));
        assertEquals("Recharge request of ₹120 accepted", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());

        amount.setText("1000");
        submit.performClick();
        await(() -> "Amount is more than your balance of ₹380".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", amount.getText().toString());
        assertEquals("Total Amount: \n₹380", count.getText().toString());

        stopServer();
        amount.setText("50");
        submit.performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
    }

    @Test
    public void historyListsTransactionsOrShowsStatementButton() {
        signIn("12", "ab12");
        history_act history = Robolectric.buildActivity(history_act.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyledetail);
        await(() -> rows.getChildCount() == 2);
        assertEquals("₹75", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_amount)).getText().toString());
        assertEquals("₹150", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_amount)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.btn_historystatement).getVisibility());

        signIn("13", "cd34");
        View statement = Robolectric.buildActivity(history_act.class).setup().get().findViewById(R.id.btn_historystatement);
        await(() -> statement.getVisibility() == View.VISIBLE);
    }

    @Test
    public void teamListsMembersOrToastsServerMessage() {
        signIn("12", "ab12");
        RecyclerView rows = Robolectric.buildActivity(member_act.class).setup().get().findViewById(R.id.recycleteam);
        await(() -> rows.getChildCount() == 2);
        assertEquals("Vikram Shah", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Meena Iyer", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());

        signIn("14", "ef56");
        Robolectric.buildActivity(member_act.class).setup();
        await(() -> "No team members yet".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moreAppsShowsGridAndTapOpensLink() {
        moreapp_act apps = Robolectric.buildActivity(moreapp_act.class).setup().get();
        RecyclerView grid = apps.findViewById(R.id.recyclemore);
        await(() -> grid.getChildCount() == 4);
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());

        tap(grid, grid.getChildAt(1));
        Intent opened = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/apps/torch", opened.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles the link
        tap(grid, grid.getChildAt(1));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    private static void tap(RecyclerView grid, View cell) {
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Stores what the app's sign-in would. */
    private static void signIn(String userId, String userCode) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).putString("user_code", userCode)
                .putString("recharge_account", "9876543210").commit();
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
