/*
 * Shows the driver's account screen. onCreate fills the header labels from the application's
 * setting object and the editable fields from its user-setting object, wires the save and
 * change-password buttons, and loads a stored avatar image when the file exists. Trip rates and
 * the star rating arrive later through a sticky TaxiModelNew event, which is delivered on the main
 * thread only while the activity is registered between onStart and onStop. Saving writes the
 * edited user model back as JSON into the application's SettingUser value. Changing the password
 * opens a dialog that checks the input locally and only then sends the old and new passwords, with
 * the stored token, to the server.
 */
package it.mahd.taxidriver.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenritor.network.util.HttpParamsList;
import com.google.gson.Gson;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.CircularImageView;
import it.mahd.taxidriver.model.SettingUserModel;
import it.mahd.taxidriver.model.TaxiModelNew;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.util.UtilView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the views that are updated after onCreate. The rate, star and rating views must be bound
 * before the event subscription starts in onStart, and onCreate binds them before onStart runs.
 */
public class ProfileActivity extends AppCompatActivity
{
    private CircularImageView avatar;
    private TextView userName,txtStar;
    private TextView txtSoTai;
    private Button btnChangePass, btnSave;
    private EditText edtName, edtAddress, edtEmail, edtSDT;
    private TextView txtTyLeNhan, txtTyLeHuy;
    /**
     * Loading indicator for the password request. It is kept as a field so the asynchronous
     * callback can dismiss it, and each new request replaces it.
     */
    private Dialog dialog;
    private RatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Applies the orientation stored on the application object before the layout is inflated.
        setRequestedOrientation(getApp().getRequestedOrientation());
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line before. The up arrow
        // enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Thông tin tài khoản");

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        avatar = (CircularImageView) findViewById(R.id.picture_iv);
        userName = (TextView) findViewById(R.id.txtNameProfile);
        txtSoTai = (TextView) findViewById(R.id.txtSoTai);
        edtName = (EditText) findViewById(R.id.profile_name);
        edtAddress = (EditText) findViewById(R.id.profile_address);
        edtEmail = (EditText) findViewById(R.id.profile_email);
        edtSDT = (EditText) findViewById(R.id.profile_sdt);
        btnSave = (Button) findViewById(R.id.btn_profile_save);
        ratingBar = (RatingBar)findViewById(R.id.pt_rb);

        
        userName.setText(getApp().getSetting().getDriverName());
        // The vehicle number depends on the KDV flag: the regular value when it is false and the
        // KDV-specific one when it is true. The phone label below chooses between the user and
        // userKdv values the same way.
        txtSoTai.setText("Số tài: " + (getApp().isKDV() == false ? getApp().getSetting().getSotai() : getApp().getSetting().getSotaiKdv()));
        // The editable fields start from the saved user-setting values, and the save button
        // overwrites those values.
        edtName.setText(getApp().getSettingUser().getName());
        edtAddress.setText(getApp().getSettingUser().getAddress());
        edtEmail.setText(getApp().getSettingUser().getEmail());
        edtSDT.setText(getApp().getSettingUser().getSubSDT());
        txtTyLeNhan = (TextView) findViewById(R.id.txt_tylenhan);
        txtTyLeHuy = (TextView) findViewById(R.id.txt_tylehuy);
        txtStar = (TextView) findViewById(R.id.txtStar);
        ((TextView) findViewById(R.id.txt_bienso)).setText("Biển số : " + getApp().getSetting().getBs());
        ((TextView) findViewById(R.id.txt_model)).setText("Model xe : " + getApp().getSetting().getModel());
        ((TextView) findViewById(R.id.txt_socho)).setText("Số chỗ : " + getApp().getSetting().getSocho() + " chỗ");
        ((TextView) findViewById(R.id.usernameTool_txt)).setText("SĐT : "
                + (getApp().isKDV() == true ? getApp().getSetting().getUserKdv() : getApp().getSetting().getUser()));
        btnChangePass = (Button) findViewById(R.id.btn_change_pass);
        // Each tap builds and shows a new dialog through showDialogChangePass.
        btnChangePass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialogChangePass();
            }
        });

        txtTyLeNhan = (TextView) findViewById(R.id.txt_tylenhan);
        txtTyLeHuy = (TextView) findViewById(R.id.txt_tylehuy);
        txtStar = (TextView) findViewById(R.id.txtStar);

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Copies the four trimmed field values onto the model returned by getSettingUser,
                // so leading and trailing spaces are never stored. Empty fields are saved as empty
                // strings because nothing is validated here.
                SettingUserModel userModel = getApp().getSettingUser();
                userModel.setName(edtName.getText().toString().trim());
                userModel.setAddress(edtAddress.getText().toString().trim());
                userModel.setEmail(edtEmail.getText().toString().trim());
                userModel.setSubSDT(edtSDT.getText().toString().trim());
                // Serializes the whole model with Gson and stores the resulting string in the
                // application's SettingUser value. The success toast then shows unconditionally.
                getApp().SettingUser.setValue(new Gson().toJson(userModel));
                Toast.makeText(ProfileActivity.this, "Đã lưu thông tin thành công", Toast.LENGTH_LONG).show();
            }
        });

        // The path is built from the external storage root. When the file is absent, the layout's
        // default image stays in place.
        File imgAvatar = new File(Environment.getExternalStorageDirectory()+"/TaxiAdsun/avatar.png");
        if (imgAvatar.exists())
        {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded as an image.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgAvatar.getAbsolutePath());
            avatar.setImageBitmap(myBitmap);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering here makes EventBus deliver the latest sticky TaxiModelNew at once, so the
        // statistics appear each time the screen returns. onStop unregisters, which stops updates
        // while the screen is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the handler still receives a model that was posted
     * before registration. MAIN mode runs it on the UI thread, so it can set views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TaxiModelNew event)
    {
        // Null events and error events are skipped, and the values already on screen stay. Both
        // rates use the dispatched-trip count as the denominator. For example, 2 cancelled and 15
        // accepted out of 20 dispatched shows 2/20 and 15/20.
        if (event != null && ! event.isError())
        {
            txtTyLeHuy.setText(event.getSoCuocHuy() + "/" + event.getSoCuocDuocDieu());
            txtTyLeNhan.setText(event.getSoCuocNhan() + "/" + event.getSoCuocDuocDieu());
            ratingBar.setRating(event.getVote().floatValue());
            // The rating bar takes the raw vote as a float, while the text uses UtilView's shared
            // number format.
            txtStar.setText(UtilView.getFormatNumble1().format(event.getVote()));
        }
    }

    /**
     * Casts the running application to DDApplication, which holds the settings, the token and the
     * flags used throughout. The cast throws ClassCastException if the application is of another
     * class.
     */
    private DDApplication getApp()
    {
        return (DDApplication) getApplication();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean rtnVal;

        // The home item is the toolbar's up arrow enabled in onCreate, and selecting it finishes
        // this activity. Any other item falls through to the default handling.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                rtnVal = true;
                break;

            default:
                rtnVal = super.onOptionsItemSelected(item);
                break;
        }
        return rtnVal;
    }

    private void showDialogChangePass()
    {
        // Builds a new untitled dialog with a transparent window on every call. The three
        // EditTexts are final so that the click listener can read them.
        final Dialog changePassDialog = new Dialog(this, R.style.MyAppCompatAlertDialogStyle);
        changePassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changePassDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        changePassDialog.setContentView(R.layout.change_password_dialog);
        changePassDialog.setCancelable(true);
        final EditText edtOldPass = (EditText) changePassDialog.findViewById(R.id.edt_old_pass);
        final EditText edtNewPass = (EditText) changePassDialog.findViewById(R.id.edt_new_pass);
        final EditText edtReNewPass = (EditText) changePassDialog.findViewById(R.id.edt_re_pass);
        Button btnChangePass = (Button) changePassDialog.findViewById(R.id.btn_change_pass);
        btnChangePass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order. First, all three fields must be non-empty. Second, the new
                // and confirm passwords must match exactly. For example, "abc" and "abd" show the
                // mismatch toast without contacting the server.
                if (!edtOldPass.getText().toString().isEmpty() && !edtNewPass.getText().toString().isEmpty() && !edtReNewPass.getText().toString().isEmpty())
                {
                    // The token travels in a header, and the trimmed passwords travel as
                    // parameters. The match check below compares the untrimmed text.
                    HttpParamsList header = new HttpParamsList();
                    header.put("token", getApp().Token.getValue());
                    HttpParamsList params = new HttpParamsList();
                    params.put("oldPwd", edtOldPass.getText().toString().trim());
                    params.put("newPwd", edtNewPass.getText().toString().trim());
                    if (edtNewPass.getText().toString().equals(edtReNewPass.getText().toString()))
                    {
                        dialog = UtilView.getDialogLoading(ProfileActivity.this);
                        dialog.show();
                        // Runs on AsyncTask's thread pool, so it does not queue behind other
                        // serially executed tasks. The target URL comes from Url.getChangePass.
                        new RequestServer(RequestServer.GET, header, null, params, new RequestServer.ResultServerInterface()
                        {
                            public void OnResultListener(String output)
                            {
                                // The loading dialog is dismissed first, whatever the outcome.
                                if (dialog != null && dialog.isShowing())
                                {
                                    dialog.dismiss();
                                }
                                if (output != null)
                                {
                                    try
                                    {
                                        JSONObject jsonObject = new JSONObject(output);
                                        if (jsonObject != null)
                                        {
                                            // Only status 1 counts as success: it closes the
                                            // password dialog and returns early. A null output,
                                            // unparseable JSON, a missing status or any other
                                            // status falls through to the failure toast, and the
                                            // dialog stays open for another try.
                                            if (jsonObject.getInt("status") == 1)
                                            {
                                                Toast.makeText(ProfileActivity.this, "Đổi mật khẩu thành công", Toast.LENGTH_LONG).show();
                                                changePassDialog.dismiss();
                                                return;
                                            }
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                Toast.makeText(ProfileActivity.this, "Đổi mật khẩu không thành công", Toast.LENGTH_LONG).show();
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Url.getChangePass(ProfileActivity.this));
                    } else
                    {
                        Toast.makeText(ProfileActivity.this, "Nhập lại mật khẩu mới không khớp", Toast.LENGTH_LONG).show();
                    }
                } else
                {
                    Toast.makeText(ProfileActivity.this, "Vui lòng điền đầy đủ thông tin!", Toast.LENGTH_LONG).show();
                }
            }
        });
        changePassDialog.show();
    }
}
