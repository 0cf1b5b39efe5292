package it.mahd.taxidriver.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.zxing.Result;

import it.mahd.taxidriver.model.QRCodeCardModel;
import it.mahd.taxidriver.model.QRCodeModel;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Full-screen QR scanner: the first code read from the camera is turned into a QRCodeModel and
 * handed to the static callBack, then the screen closes.
 */
public class FullScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler
{
    /**
     * The screen that opens the scanner implements this to receive what was read.
     */
    public interface CallBack
    {
        void onResult(QRCodeModel rawResult);

        void onResult(QRCodeCardModel rawResult);
    }

    /**
     * Static, so it is set before this screen starts and stays set after it closes.
     */
    public static CallBack callBack;

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        // Without the camera permission the preview cannot start; the system dialog is shown over
        // the scanner.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The handler is set before the camera starts, so the first decoded frame has a receiver.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The camera is released on every pause, so other apps can use it while this screen is
        // hidden.
        mScannerView.stopCamera();
    }

    /**
     * A code that is not the payment JSON gives a null model, which the callback ignores.
     */
    @Override
    public void handleResult(Result rawResult)
    {
        QRCodeModel qrCodeModel = null;
        try
        {
            qrCodeModel = new Gson().fromJson(rawResult.getText(), QRCodeModel.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The screen closes before the callback runs, so the callback may start another screen.
        finish();
        if (callBack != null)
        {
            callBack.onResult(qrCodeModel);
        }
    }
}
