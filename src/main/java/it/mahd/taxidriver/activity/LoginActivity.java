/*
 * Validates the three fields on the main thread, sends the login on a pooled background thread and
 * handles the reply back on the main thread in onLoginResult. Only a reply with a non-empty
 * "token" counts as success. On success the credentials go into the fields of the current type,
 * the driver data from the reply is merged into the same SettingMode, and the settings JSON is
 * saved before the token. IsHandleLogout, which AdsunService sets on a 401, is then cleared before
 * Main opens.
 */
package it.mahd.taxidriver.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import it.mahd.taxidriver.Main;
import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.SettingMode;
import it.mahd.taxidriver.network.LoginModelMoi;
import it.mahd.taxidriver.network.ServerResult;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.network.WebApiManager;

import org.json.JSONObject;

/**
 * Login for the type chosen on the splash screen: user, password and taxi number go to the
 * server as a LoginModelMoi; CDV and KDV credentials are kept apart in SettingMode.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtUser, edtPass, edtSoTai;
    private TextView txtLoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getApp().isKDV() ? "Đăng nhập KDV" : "Đăng nhập CDV");

        edtUser = (EditText) findViewById(R.id.edtUser);
        edtPass = (EditText) findViewById(R.id.edtPass);
        edtSoTai = (EditText) findViewById(R.id.edtSoTai);
        txtLoi = (TextView) findViewById(R.id.txtLoi);
        findViewById(R.id.btnLogin).setOnClickListener(this);

        SettingMode setting = getApp().getSetting();
        // Only the user and taxi number are prefilled from the settings of the current type; the
        // password field always starts empty.
        edtUser.setText(getApp().isKDV() ? setting.getUserKdv() : setting.getUser());
        edtSoTai.setText(getApp().isKDV() ? setting.getSotaiKdv() : setting.getSotai());
    }

    private DDApplication getApp() {
        return (DDApplication) getApplication();
    }

    @Override
    public void onClick(View v) {
        final String user = edtUser.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed, while a
        // user or taxi number made only of spaces counts as empty.
        final String pass = edtPass.getText().toString();
        final String soTai = edtSoTai.getText().toString().trim();
        if (user.isEmpty() || pass.isEmpty() || soTai.isEmpty()) {
            txtLoi.setText("Vui lòng nhập đầy đủ tên đăng nhập, mật khẩu và số tài");
            return;
        }
        txtLoi.setText("Đang đăng nhập...");
        final LoginModelMoi loginModel = new LoginModelMoi();
        loginModel.buildData(user, pass, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), soTai);
        // THREAD_POOL_EXECUTOR lets the request run beside other AsyncTasks instead of queueing
        // behind them on the serial default executor.
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                ServerResult result = WebApiManager.requestPostServer(LoginActivity.this, Url.getLoginUrlMoi(LoginActivity.this), null, loginModel);
                // Index 0 holds the reply body only when the server answered OK and is null
                // otherwise; index 1 holds the request's message, which is shown when the reply
                // cannot be read.
                return new String[]{result.isOK() ? result.contentString : null, result.message};
            }

            @Override
            protected void onPostExecute(String[] result) {
                onLoginResult(result[0], result[1], user, pass, soTai);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onLoginResult(String content, String message, String user, String pass, String soTai) {
        try {
            // A failed request arrives with content null, which the constructor rejects by
            // throwing, as it does for any non-JSON body; the catch then shows the request's
            // message.
            JSONObject json = new JSONObject(content);
            String token = json.optString("token");
            if (token.isEmpty()) {
                txtLoi.setText(json.optString("message", "Đăng nhập không thành công"));
                return;
            }
            SettingMode setting = getApp().getSetting();
            if (getApp().isKDV()) {
                setting.setUserKdv(user);
                setting.setPasswordKdv(pass);
                setting.setSotaiKdv(soTai);
            } else {
                setting.setUser(user);
                setting.setPassword(pass);
                setting.setSotai(soTai);
            }
            setting.setDriverName(json.optString("DriverName"));
            setting.setMnv(json.optString("Mnv"));
            setting.setBs(json.optString("Bs"));
            setting.setModel(json.optString("Model"));
            // optString gives "" and optInt gives 0 for a missing key, so an incomplete reply
            // overwrites these fields with empty values instead of keeping the old ones.
            setting.setSocho(json.optInt("Socho"));
            getApp().Setting.setValue(new Gson().toJson(setting));
            getApp().Token.setValue(token);
            getApp().IsHandleLogout.setValue(false);
            // finish removes the login screen, so pressing back from Main does not return to it.
            startActivity(new Intent(this, Main.class));
            finish();
        } catch (Exception e) {
            txtLoi.setText(message != null ? message : "Đăng nhập không thành công");
        }
    }
}
