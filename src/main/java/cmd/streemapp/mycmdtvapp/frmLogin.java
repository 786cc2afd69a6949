/*
 * Runs the login screen, which checks a username and password against a web service. A click on
 * the login button checks that both fields are filled, then shows a progress dialog and starts a
 * worker thread. That thread reads both fields, replaces certain character sequences, and calls
 * login. login makes the HTTP call and closes the dialog, then checks the response. On success it
 * stores the session through SessionManagernew and opens MainActivity. Otherwise it shows an
 * alert, or a red snackbar if there was no response.
 */
package cmd.streemapp.mycmdtvapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class frmLogin extends AppCompatActivity {

    /**
     * strUsername and et are both bound to the same username view, and strPassword and pass to the
     * same password view, so either name reads the same text.
     */
    EditText strUsername;
    EditText strPassword;
    SessionManagernew managernew;

    public EditText pass;
    public EditText et;
    /**
     * Stays null until the first valid click, which assigns it before the worker thread starts, so
     * login can dismiss it.
     */
    ProgressDialog dialog = null;
    CheckBox savepass;
    Button loginNutton;
    Button loginButton;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frm_login);

        managernew = new SessionManagernew();

        loginButton= findViewById(R.id.btnLogin);
        et= findViewById(R.id.txtShfrytezuesi);

        pass= findViewById(R.id.txtFjakalimi);
        strUsername= findViewById(R.id.txtShfrytezuesi);
        strPassword= findViewById(R.id.txtFjakalimi);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the untrimmed text, so a field holding only spaces passes here
                // but is sent as an empty string after the trim below.
                if(!strUsername.getText().toString().isEmpty() && !strPassword.getText().toString().isEmpty())
                {
                    dialog = ProgressDialog.show(frmLogin.this, "",getString(R.string.txtVerifikimi_login), true);
                    // The network call blocks, so login runs on this worker thread instead of the
                    // UI thread.
                    new Thread(new Runnable() {
                        public void run() {

                            String password = pass.getText().toString().trim();
                            final String username = et.getText().toString().trim();

                            // Repair mis-decoded UTF-8 characters; login encodes both for the URL
                            String username2=username.replaceAll("Ã«","ë");
                            String username3=username2.replaceAll("Ã§","ç");
                            String password2=password.replaceAll("Ã«","ë");
                            String password3=password2.replaceAll("Ã§","ç");

                            login(username3,password3);

                        }
                    }).start();
                }
                else {
                    Toast.makeText(frmLogin.this, R.string.txtShfrytezuesi_fjaklaimi_gabim, Toast.LENGTH_SHORT).show();
                }
             }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        finish();
        System.exit(0);
    }


    /**
     * Reads the stream line by line and adds a newline after each line, including the last, so
     * "a\nb" becomes "a\nb\n". On an IOException it returns whatever was read so far. The stream
     * is closed in every case.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("nje error ka ndodhur gjat konvertimit");
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    public void login(String username,String password) {


        HttpHandler sh = new HttpHandler();

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall("http://api.example/api/User?username="+Uri.encode(username)+"&password="+Uri.encode(password));

        // Dismissed before the response is examined, so the spinner closes whatever the outcome.
        if( dialog.isShowing()) dialog.dismiss();



        if (jsonStr != null) {

            // Success is signalled only by the second character; a response such as "\"1\"" or
            // "[1]" has '1' at index 1 and logs the user in.
            if (jsonStr.charAt(1)=='1')
            {
                // The stored userid is the raw field text, not the trimmed and replaced value sent
                // to the server.
                String user=et.getText().toString();
                managernew.setPreferences(frmLogin.this, "status", "1");
                managernew.setPreferences(frmLogin.this, "userid", user);
                managernew.getPreferences(frmLogin.this, "status");

                Intent a = new Intent(frmLogin.this, MainActivity.class);
                startActivity(a);
                // Finishing removes the login screen from the back stack, so Back from
                // MainActivity does not return here.
                finish();
            }

            else {

                showAlert();
            }
        }
        else {


            Log.e("TAG", "Couldn't get json from server.");
            // Snackbar work must run on the UI thread because login is called from the worker
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.fab), "Nuk u gjet serveri", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                }
            });
            }

        }

    /**
     * The alert cannot be cancelled, so the user must press OK, which clears the password field
     * and moves focus to the username field.
     */
    public void showAlert() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(frmLogin.this);
                builder.setTitle("Login Error.");
                builder.setMessage(getApplicationContext().getResources().getString(R.string.txtError_login)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        EditText a = findViewById(R.id.txtFjakalimi);
                        a.setText("");
                        EditText b = findViewById(R.id.txtShfrytezuesi);
                        b.requestFocus();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Follows the same pattern as showAlert, with a fixed message in place of the string resource.
     */
    public void showdeaktic() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(frmLogin.this);
                builder.setTitle("Deaktiv");
                builder.setMessage("Abonimi juaj ka skaduar!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        EditText a = (EditText) findViewById(R.id.txtFjakalimi);
                        a.setText("");
                        EditText b = (EditText) findViewById(R.id.txtShfrytezuesi);
                        b.requestFocus();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


    }


    }
