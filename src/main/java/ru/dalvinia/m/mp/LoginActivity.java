/*
 * Runs sign-in as a chain of two cJSON queries whose answers both arrive in doResult(cJSON):
 * function 1 sends the login and password, and function 2 fetches the device list with the session
 * passed as the md5 value. A successful login stores the login and session in cMain.mSettings and
 * then starts the device query. A successful device query fills cMain.user.listDevice, opens
 * MainActivity and finishes this screen, while any refusal clears cMain.user and the stored
 * session.
 */
package ru.dalvinia.m.mp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import entity.cAuth;
import entity.cJSON;
import entity.cListDevice;
import entity.cMain;
import entity.cUser;
import ru.dalvinia.m.mp.utils.Function;

/**
 * The launcher: logs in, keeps the session, loads the device list and opens MainActivity. A stored
 * session skips the form.
 */
public class LoginActivity extends AppCompatActivity implements cJSON.callBack {

    private EditText editLogin;
    private EditText editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // mSettings is static and shared, so it must be set here before the stored login and
        // session are read below.
        cMain.mSettings = getSharedPreferences(cMain.APP_PREFERENCES, MODE_PRIVATE);

        editLogin = (EditText) findViewById(R.id.editLogin);
        editPassword = (EditText) findViewById(R.id.editPassword);
        Button buttonLogin = (Button) findViewById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        String login = cMain.mSettings.getString(cMain.APP_LOGIN, "");
        String session = cMain.mSettings.getString(cMain.APP_SESSION, "");
        editLogin.setText(login);
        // A stored session goes straight on with the device list; the server may still refuse it.
        if (!session.equals("")) {
            cMain.user = new cUser(login, "");
            cMain.user.setIdSession(session);
            loadDevice();
        }
    }

    private void login() {
        cJSON json = new cJSON(getString(R.string.server_ip), this);
        try {
            // Both values are URL-encoded as UTF-8 so that characters such as & or = in a password
            // cannot split the query; an encoding exception is only logged.
            json.Query(1, "&login=" + URLEncoder.encode(editLogin.getText().toString(), "UTF-8")
                    + "&password=" + URLEncoder.encode(editPassword.getText().toString(), "UTF-8"));
        } catch (Exception e) {
            Function.addLog("Ошибка при входе " + e.toString());
        }
    }

    private void loadDevice() {
        cJSON json = new cJSON(getString(R.string.server_ip), this);
        json.setLink("API/ajax_getObject.php");
        // The session goes out through setMd5, so cMain.user must already hold it when this runs.
        json.setMd5(cMain.user.getIdSession());
        json.Query(2, "&1=1&mobile=1");
    }

    @Override
    public void doResult() {

    }

    @Override
    public void doResult(cJSON json) {
        // A null result means no usable answer came back; only 0 counts as accepted, so any other
        // code, such as 2 for an unknown session, takes the refusal branch.
        boolean accepted = json.getResult() != null && json.getResult() == 0;
        if (!accepted) {
            // A refused login stays on the form; a refused stored session is forgotten.
            cMain.user = null;
            cMain.mSettings.edit().putString(cMain.APP_SESSION, "").apply();
            Toast.makeText(getApplicationContext(), json.getDescription() != null ? json.getDescription()
                    : "Нет связи с сервером", Toast.LENGTH_LONG).show();
        } else if (json.getNumberFunction() == 2) {
            cMain.user.listDevice = (cListDevice) json.getResultJSON();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            String login = editLogin.getText().toString();
            // Function 1 lands here: the user is rebuilt from what the form holds now, and its
            // session is saved before loadDevice sends it.
            cMain.user = new cUser(login, editPassword.getText().toString());
            cMain.user.setIdSession(((cAuth) json.getResultJSON()).getIdSession());
            SharedPreferences.Editor editor = cMain.mSettings.edit();
            editor.putString(cMain.APP_LOGIN, login);
            editor.putString(cMain.APP_SESSION, cMain.user.getIdSession());
            editor.apply();
            loadDevice();
        }
    }
}
