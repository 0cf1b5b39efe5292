/*
 * Confirms an online payment by scanning a code. onCreate shows the current time and calls
 * setView, which wires the scan button to open FullScannerActivity and installs a static callback
 * on that class to receive the scanned QRCodeModel. The scanned id and code are sent, together
 * with idCuoc and the stored token, to the payment confirmation URL, and the server's status and
 * message decide which dialog appears. On success the screen sets the application's
 * payment-success flag and clears the saved pay-online info. It then posts either a Command or a
 * trip-end ServiceEvent to the event bus, depending on the KDV and IsSongSong flags.
 */
package it.mahd.taxidriver.activity;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenritor.network.util.HttpParamsList;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.event.ServiceEvent;
import it.mahd.taxidriver.model.Command;
import it.mahd.taxidriver.model.QRCodeCardModel;
import it.mahd.taxidriver.model.QRCodeModel;
import it.mahd.taxidriver.model.TaxiModelNew;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.util.UtilView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SCCOnlinePayActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Trip id sent as cuocId with every payment confirmation. It starts at 0.
     */
    private int idCuoc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scconline_pay);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Thanh toán");
        TextView txtNow = (TextView) findViewById(R.id.txt_time_now);
        txtNow.setText(UtilView.getCurentTimeÌnfo2());
        ((Button) findViewById(R.id.btn_resend)).setOnClickListener(this);
        setView();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    private DDApplication getApp()
    {
        return (DDApplication) getApplication();
    }

    /**
     * Posts a ServiceEvent that carries only a command code, with running set explicitly to null,
     * to whichever subscriber handles service commands. In this class it is called after a payment
     * succeeds in KDV mode.
     */
    public void pushServerCommand(int cmd)
    {
        ServiceEvent serviceEvent = new ServiceEvent();
        serviceEvent.setCommand(cmd);
        serviceEvent.setRunning(null);
        EventBus.getDefault().post(serviceEvent);
    }

    /**
     * Wires the scan button and the scanner callback; onCreate calls it.
     */
    public void setView()
    {

        ImageButton btnScanQR = (ImageButton) findViewById(R.id.btnScanCode);
        btnScanQR.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Passes 0 as the TypeThanhToan extra to the scanner and opens it with the two
                // custom enter animations.
                Intent slideactivity = new Intent(SCCOnlinePayActivity.this, FullScannerActivity.class);
                slideactivity.putExtra("TypeThanhToan", 0);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(SCCOnlinePayActivity.this, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);

            }

        });

        // The callback is a static field on FullScannerActivity, so it must be set before the
        // scanner delivers a result, and the most recent assignment wins. As an anonymous inner
        // class, it keeps a reference to this activity until it is replaced.
        FullScannerActivity.callBack = new FullScannerActivity.CallBack()
        {
            @Override
            public void onResult(QRCodeModel rawResult)
            {
                if (rawResult != null)
                {
                    QRCodeModel qrCodeModel = rawResult;
                    if (qrCodeModel != null)
                    {
                        try
                        {
                            // Requires a non-empty id and then a non-empty code. Each missing
                            // piece shows its own toast without contacting the server, and a null
                            // id or code throws an exception that the outer catch only logs.
                            if (!qrCodeModel.getId().isEmpty())
                            {
                                if (!qrCodeModel.getCode().isEmpty())
                                {
                                    // The loading dialog is final so the response callback can
                                    // dismiss it before it handles the result.
                                    final Dialog dialogLoaing = UtilView.getDialogLoadingDot(SCCOnlinePayActivity.this);
                                    dialogLoaing.show();
                                    HttpParamsList header = new HttpParamsList();
                                    header.put("token", getApp().Token.getValue());
                                    HttpParamsList params = new HttpParamsList();
                                    params.put("idGiaoDich", qrCodeModel.getId());
                                    params.put("code", qrCodeModel.getCode());
                                    // Ties the confirmation to a trip through idCuoc, next to the
                                    // transaction id and code read from the scan.
                                    params.put("cuocId", idCuoc);
                                    new RequestServer(RequestServer.GET, header, null, params, new RequestServer.ResultServerInterface()
                                    {
                                        public void OnResultListener(String output)
                                        {
                                            if (dialogLoaing != null && dialogLoaing.isShowing())
                                            {
                                                dialogLoaing.dismiss();
                                            }
                                            if (output != null)
                                            {
                                                try
                                                {
                                                    JSONObject jsonObject = new JSONObject(output);
                                                    if (jsonObject != null)
                                                    {
                                                        // Success requires a status that is present and
                                                        // equal to 1. A missing status or any other value
                                                        // shows the failure dialog with the server's
                                                        // message. If the message itself is missing,
                                                        // getString throws and the exception is only logged.
                                                        if (!jsonObject.isNull("status") && jsonObject.getInt("status") == 1)
                                                        {
                                                            // Order on success: set the application's
                                                            // payment-success flag, show the server message,
                                                            // clear the saved pay-online info, then notify the
                                                            // meter or the service.
                                                            getApp().isThanhToanThanhCong.setValue(true);
                                                            UtilView.showDialogState(SCCOnlinePayActivity.this
                                                                    , true,
                                                                    jsonObject.getString("message"));
                                                            getApp().savePayOnlineInfo(null);
                                                            // Outside KDV mode, a Command carrying a fixed text
                                                            // is posted only when IsSongSong is true. In KDV
                                                            // mode, a CMD_KET_THUC_CUOC service event is posted
                                                            // instead.
                                                            if (getApp().isKDV() == false)
                                                            {
                                                                if(getApp().IsSongSong.getValue())
                                                                {
                                                                    Command command = new Command();
                                                                    command.setCmd("*$$$$$$,METER|VACANT|096#\r\n");
                                                                    EventBus.getDefault().post(command);
                                                                }
                                                            } else
                                                            {
                                                                pushServerCommand(ServiceEvent.CMD_KET_THUC_CUOC);
                                                            }
                                                        } else
                                                            UtilView.showDialogState(SCCOnlinePayActivity.this, false,
                                                                    jsonObject.getString("message"));
                                                    }
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else
                                                UtilView.showDialogState(SCCOnlinePayActivity.this, false, "Giao dịch không thành công");
                                        }
                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Url.xacThucThanhToan(SCCOnlinePayActivity.this));
                                } else
                                    Toast.makeText(SCCOnlinePayActivity.this, "Vui lòng nhập đầy đủ ID giao dịch và mã thanh toán", Toast.LENGTH_LONG).show();
                            }
                            else
                                Toast.makeText(SCCOnlinePayActivity.this, "Chưa có thông tin số tiền vui lòng thử lại", Toast.LENGTH_LONG).show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onResult(QRCodeCardModel rawResult)
            {

            }

        };
    }

    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TaxiModelNew event)
    {

    }
}
