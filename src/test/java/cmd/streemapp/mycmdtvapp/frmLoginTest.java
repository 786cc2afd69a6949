/*
 * Drives the frmLogin screen under Robolectric against LoginApi, run as a separate Java process
 * that the app reaches through the http.proxyHost and http.proxyPort system properties. Each test
 * fills both fields and clicks login, then polls the main looper for the outcome: MainActivity
 * started with session values saved, an error dialog, a toast, or a red snackbar. The process and
 * its port are shared by all tests, and the port is reset before each test because one test
 * redirects it.
 */
package cmd.streemapp.mycmdtvapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.*;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class frmLoginTest {

    /**
     * Child JVM running LoginApi, kept so stopStub can destroy it.
     */
    private static Process stub;
    /**
     * Kept as a string because it is only ever fed into a system property.
     */
    private static String port;

    @BeforeClass
    public static void startStub() throws IOException {
        // The password holds a space and a '#', so the success test covers characters that need
        // escaping in a URL query.
        Path accounts = Files.writeString(Files.createTempFile("accounts", ".txt"), "arta:sekret #1\n");
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LoginApi.java", accounts.toString()).start();
        // The server prints its port only after it has started, so this read also blocks until it
        // accepts requests.
        port = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        // With this proxy set, HttpURLConnection sends requests to the local server whatever host
        // the app's URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
    }

    @Before
    public void pointProxyAtStub() {
        // noServerShowsRedSnackbar points the proxy at a closed port, so every test restores the
        // real one first.
        System.setProperty("http.proxyPort", port);
    }

    private frmLogin login(String username, String password) {
        frmLogin activity = Robolectric.buildActivity(frmLogin.class).setup().get();
        activity.<EditText>findViewById(R.id.txtShfrytezuesi).setText(username);
        activity.<EditText>findViewById(R.id.txtFjakalimi).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper before each check so
     * posted callbacks can run; the supplier is called again to return its value, so it must
     * answer the same on consecutive calls.
     */
    private static <T> T await(Supplier<T> result) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (result.get() != null) return result.get();
            Thread.sleep(50);
        }
        throw new AssertionError("no result");
    }

    @Test
    public void rightPasswordKeepsSessionAndOpensMainActivity() throws Exception {
        frmLogin activity = login("arta", "sekret #1");
        // Finishing marks a completed login; polling continues until an intent has also been
        // started.
        Intent started = await(() -> activity.isFinishing() ? shadowOf(activity).peekNextStartedActivity() : null);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", new SessionManagernew().getPreferences(activity, "status"));
        assertEquals("arta", new SessionManagernew().getPreferences(activity, "userid"));
    }

    @Test
    public void wrongPasswordShowsLoginErrorThatClearsPassword() throws Exception {
        frmLogin activity = login("arta", "gabim");
        // ProgressDialog extends AlertDialog, so while it is the latest dialog the poll keeps
        // waiting for the error alert.
        AlertDialog alert = await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null : ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.txtError_login), shadowOf(alert).getMessage().toString());
        EditText password = activity.findViewById(R.id.txtFjakalimi);
        // Focus starts on the password so the final check proves the OK button moved it to the
        // username field.
        password.requestFocus();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", password.getText().toString());
        assertTrue(activity.findViewById(R.id.txtShfrytezuesi).isFocused());
    }

    @Test
    public void emptyFieldShowsToastAndSendsNoRequest() {
        frmLogin activity = login("arta", "");
        // Read without waiting, so empty-field validation must happen synchronously on click.
        assertEquals(activity.getString(R.string.txtShfrytezuesi_fjaklaimi_gabim), ShadowToast.getTextOfLatestToast());
        login("", "sekret 1");
        // Neither blank-field login may have opened any dialog, a ProgressDialog included.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noServerShowsRedSnackbar() throws Exception {
        // The port is closed at once, leaving nothing listening, so the proxy connection is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        frmLogin activity = login("arta", "sekret 1");
        // snackbar_text is the Material Snackbar's message view, present only once a snackbar is
        // shown.
        TextView text = await(() -> activity.findViewById(R.id.snackbar_text));
        assertEquals("Nuk u gjet serveri", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
    }
}
