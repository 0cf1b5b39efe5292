/*
 * Start screen inside SplashScreenActivity that lets the user pick one of two app types before
 * logging in, or exit the app entirely. Tapping btnKDV or btnCDV stores 1 or 0 in the
 * application's typeApp and asks the host activity to open login. If a token already exists and no
 * logout is being handled, onCreateView disables both choices and goes straight to the main
 * screen. The sticky ServiceToLoginEvent subscription, active between onStart and onStop, can
 * trigger the same jump later. Each navigation casts getActivity() to SplashScreenActivity, so the
 * fragment only works inside that host.
 */
package it.mahd.taxidriver.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import io.supercharge.shimmerlayout.ShimmerLayout;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.activity.LoginActivity;
import it.mahd.taxidriver.activity.SplashScreenActivity;
import it.mahd.taxidriver.app.AdsunService;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.event.ServiceToLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectTypeFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private LinearLayout btnKDV, btnCDV;
    private OnFragmentInteractionListener mListener;

    public SelectTypeFragment() {
    }
    public static SelectTypeFragment newInstance(String param1, String param2) {
        SelectTypeFragment fragment = new SelectTypeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_select_type, container, false);
        btnKDV = (LinearLayout) rootView.findViewById(R.id.btnKDV);
        btnCDV = (LinearLayout) rootView.findViewById(R.id.btnCDV);
        btnKDV.setOnClickListener(this);
        btnCDV.setOnClickListener(this);
        ShimmerLayout shimmerText = (ShimmerLayout) rootView.findViewById(R.id.shimmer_text);
        // The shimmer animation starts as soon as the view is built.
        shimmerText.startShimmerAnimation();
        // Logs only whether a token is present, never the token itself.
        Log.d("tokenlogin", "token present: "+!getApp().Token.getValue().isEmpty());
        if(!getApp().Token.getValue().isEmpty() && !getApp().IsHandleLogout.getValue()){
            // Inside this branch the token is non-empty, so both calls pass false and disable the
            // two choices while the main screen starts.
            btnKDV.setEnabled(getApp().Token.getValue().isEmpty());
            btnCDV.setEnabled(getApp().Token.getValue().isEmpty());
            ((SplashScreenActivity) getActivity()).startMain();
        }
        ImageButton btnExit = (ImageButton) rootView.findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);
        return rootView;
    }

    /**
     * Opens LoginActivity directly; onClick uses the host activity's startLogin instead.
     */
    public void startLogin(){
        Intent intent =  new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    /**
     * Requires the fragment to be attached, because getActivity is null otherwise.
     */
    private DDApplication getApp() {
        return (DDApplication) getActivity().getApplication();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnKDV:
                // The choice is stored in typeApp before login opens, so login sees it: 1 for
                // btnKDV, 0 for btnCDV.
                getApp().typeApp.setValue(1);
                ((SplashScreenActivity) getActivity()).startLogin();
                break;
            case R.id.btnCDV:
                getApp().typeApp.setValue(0);

                ((SplashScreenActivity) getActivity()).startLogin();
                break;
            case R.id.btnExit:
                showConfirmExit();
                break;
            default:
                break;
        }
    }

        /**
         * Asks for confirmation before a full shutdown; the negative button and cancelling the
         * dialog both leave the app running.
         */
        private void showConfirmExit() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        dialog.setTitle("Yêu cầu xác nhận");
        dialog.setMessage("Ứng dụng sẽ bị tắt kể cả chạy ngầm bạn không thể nhận cuốc mới và thông báo mới. Bạn có chắc thoát ứng dụng!");
        dialog.setPositiveButton("Xác nhận", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm, the app logs the choice, cancels all of its notifications, sets
                // IsExit, stops AdsunService and finishes the activity.
                getApp().Logs.writeLog("TAG", "showConfirmExit", "Tai xe nhan thoat úng dung");
                NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();
                getApp().IsExit.setValue(true);
                getActivity().stopService(new Intent(getActivity(), AdsunService.class));
                getActivity().finish();
                // Brings the home screen to the front before the process is ended.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startMain);
                // Ends the app's own process, and System.exit follows, so no code after these
                // lines runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        dialog.setNegativeButton("Hủy", null);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        dialog.show();
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the visible
        // period; because the subscriber is sticky, an event posted before registration is still
        // delivered on register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    /**
     * For LOGIN_AVAILIBLE the main screen opens when a token exists and either isKDV() is true, or
     * the Sotai setting is non-empty; every other command is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceToLoginEvent event) {

        switch (event.getCommand()) {
            case LOGIN_AVAILIBLE:
                if(!getApp().Token.getValue().isEmpty() && (!getApp().getSetting().getSotai().isEmpty() && !getApp().isKDV() || getApp().isKDV())) {
                    ((SplashScreenActivity) getActivity()).startMain();
                }
                break;
        }
    }
}
