/*
 * Performs a GET on a URL through HttpURLConnection and returns the body as produced by
 * frmLogin.convertStreamToString, or logs and returns null on any IOException.
 */
package cmd.streemapp.mycmdtvapp;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            return frmLogin.convertStreamToString(conn.getInputStream());
        } catch (IOException e) {
            Log.e("HttpHandler", "Exception: " + e.getMessage());
            return null;
        }
    }
}
