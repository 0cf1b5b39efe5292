/*
 * Shows LichSuViModel records fetched from a server, grouped into dated sections inside a
 * RecyclerView. onCreateView wires the views and builds the shared flat list listHistotyViFinal,
 * the inner adapter ca and the sectioned adapter wrapping it, then loads today's records. The day,
 * week and month radio buttons and the custom-range controls pass a begin and end date to
 * getHistoryNgay, which sends a GET with a token header to one of two URLs chosen by type. A
 * successful reply is parsed with Gson and handed to showHistory, which groups rows by date, sorts
 * them newest first and rebuilds the list and headers in place.
 */
package it.mahd.taxidriver.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.fenritor.network.util.HttpParamsList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.hoang8f.android.segmented.SegmentedGroup;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.history.DayHistory;
import it.mahd.taxidriver.history.DayHistoryModel;
import it.mahd.taxidriver.history.LichSuVITienAdapter;
import it.mahd.taxidriver.history.RecyclerTouchListener;
import it.mahd.taxidriver.history.SimpleSectionedRecyclerViewAdapter;
import it.mahd.taxidriver.model.LichSuViModel;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.util.Util;
import it.mahd.taxidriver.util.UtilView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LichSuViFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * The log tag borrows the simple name of DayHistory, so entries from this fragment appear
     * under that name.
     */
    private static final String TAG = DayHistory.class.getSimpleName();

    /**
     * showHistory rebuilds this map on every non-empty reply. Its keys are the Dates that
     * UtilView.StringToDate returns for each row's time, and as a HashMap it puts rows together
     * only when those Dates are equal.
     */
    public Map<Date, ArrayList<LichSuViModel>> ListCuocbyDate = new HashMap<>();

    private LichSuVITienAdapter ca;
    private Button btnSetStartTime;
    private Button btnSetEndTime;
    private Button btnXem;
    private Date beginDate;
    private Date endDate;
    /**
     * This is the same instance given to ca. showHistory clears and refills it instead of
     * reassigning it, then notifies ca, so rows and section positions stay in step.
     */
    private List<LichSuViModel> listHistotyViFinal;

    private static final String INTRO_SUM = "intro_sum";
    private static final String INTRO_XEM = "intro_xem";
    private RadioButton btnNgay;
    private RadioButton btnTuan;
    private RadioButton btnThang;
    private RadioButton btnKhac;
    private LinearLayout llSetTime;
    private RecyclerView recList;

    /**
     * Each Section records the index in listHistotyViFinal where its date's rows begin.
     */
    private List<SimpleSectionedRecyclerViewAdapter.Section> sections;
    private SimpleSectionedRecyclerViewAdapter mSectionedAdapter;

    private static final String INTRO_BEGIN_TIME = "intro_begin_time";
    private static final String INTRO_END_TIME = "intro_end_time";
    private static final String INTRO_CHOSE_TIME = "intro_chose_time";

    private SegmentedGroup segmentedGroup;
    private Dialog loadingDialog;

    /**
     * Chooses the endpoint in getHistoryNgay: 0 and 1 each select a URL, and any other value sends
     * nothing. The no-argument constructor leaves it at 0.
     */
    private int type ;

    public LichSuViFragment() {
    }

    /**
     * A fragment re-created by the framework goes through the no-argument constructor, so a type
     * passed here is not kept across re-creation.
     */
    @SuppressLint("ValidFragment")
    public LichSuViFragment(int type) {
        this.type = type;
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.lichsu_vi_tien_fragment, container, false);

        recList = (RecyclerView) rootView.findViewById(R.id.cardList);
        segmentedGroup = (SegmentedGroup) rootView.findViewById(R.id.segmented2);

        recList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);


        sections = new ArrayList<>();

        listHistotyViFinal = new ArrayList<LichSuViModel>();
        ca = new LichSuVITienAdapter(listHistotyViFinal);

        // sections is still empty, so this zero-length array only fixes the element type for
        // toArray, and the adapter starts with no headers.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        mSectionedAdapter = new
                SimpleSectionedRecyclerViewAdapter(getContext(), R.layout.section, R.id.section_text, ca);
        mSectionedAdapter.setSections(sections.toArray(dummy));

        recList.setAdapter(mSectionedAdapter);

        // Both callbacks are empty, so taps and long presses on rows have no effect.
        recList.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        btnNgay = (RadioButton) rootView.findViewById(R.id.btnNgay);
        btnTuan = (RadioButton) rootView.findViewById(R.id.btnTuan);
        btnThang = (RadioButton) rootView.findViewById(R.id.btnThang);
        btnKhac = (RadioButton) rootView.findViewById(R.id.btnKhac);
        llSetTime = (LinearLayout) rootView.findViewById(R.id.llSetTime);
        btnSetStartTime = (Button) rootView.findViewById(R.id.btnSetStartTime);
        btnXem = (Button) rootView.findViewById(R.id.btn_xem_history);

        // The checked-change listeners are attached further down, so checking this button here
        // triggers no load; the first load is the explicit call at the end of this method.
        btnNgay.setChecked(true);
        llSetTime.setVisibility(View.GONE);



        btnSetStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months are zero-based, hence month + 1. Picking day 5 of the fourth
                // month shows "5/4/<year>" and passes "<year>-4-5", without zero padding, to
                // Util.StringtoDate.
                DialogFragment newFragment = new DatePickerFragment(new DatePickerFragment.OnDateSetListener() {
                    @Override
                    public void OnDateSet(DatePicker view, int year, int month, int day) {
                        btnSetStartTime.setText(day + "/" + (month + 1) + "/" + year);
                        beginDate = Util.StringtoDate(year + "-" + (month + 1) + "-" + day);
                    }
                });
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });
        btnSetEndTime = (Button) rootView.findViewById(R.id.btnSetEndTime);
        btnSetEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment(new DatePickerFragment.OnDateSetListener() {
                    @Override
                    public void OnDateSet(DatePicker view, int year, int month, int day) {
                        btnSetEndTime.setText(day + "/" + (month + 1) + "/" + year);
                        endDate = Util.StringtoDate(year + "-" + (month + 1) + "-" + day);

                    }
                });
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

            }
        });
        btnXem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when both dates are set and
                // Util.differenceTwoDate(beginDate, endDate) is below 7; otherwise a long toast is
                // shown and nothing is sent. The fields are passed on as arguments, and
                // getHistoryNgay's parameters shadow them.
                if (beginDate != null && endDate != null) {
                    if (Util.differenceTwoDate(beginDate, endDate) < 7) {
                        getHistoryNgay(beginDate, endDate);
                    } else {
                        Toast.makeText(getContext(), "Vui lòng chọn khoảng thời gian không quá 1 tuần.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Vui lòng chọn đầy đủ ngày bắt đầu và ngày kết thúc.", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnNgay.setOnCheckedChangeListener(this);
        btnTuan.setOnCheckedChangeListener(this);
        btnThang.setOnCheckedChangeListener(this);
        btnKhac.setOnCheckedChangeListener(this);


        // Must be created before any getHistoryNgay call, because that method shows it first.
        loadingDialog = UtilView.getDialogLoadingDot(getContext());
        // The initial load covers today only: begin is now, and a null end also means now.
        getHistoryNgay(Calendar.getInstance().getTime(), null);
        return rootView;
    }

    /**
     * Returns size DayHistoryModel items that all carry the same fixed time, phone, distance and
     * money; a size below 1 yields an empty list.
     */
    private List<DayHistoryModel> createList(int size) {

        List<DayHistoryModel> result = new ArrayList<DayHistoryModel>();
        for (int i = 1; i <= size; i++) {
            DayHistoryModel ci = new DayHistoryModel();
            ci.setTime("18/04/2017 11:32");
            ci.setPhone("0900000000");
            ci.setDistance(100);
            ci.setMoney(50000);
            result.add(ci);

        }

        return result;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For the day, week and month buttons, only the becoming-checked event loads data, so the
        // event for a button losing its check sends no request.
        switch (buttonView.getId()) {
            case R.id.btnNgay:
                if (isChecked){
                    getHistoryNgay(Calendar.getInstance().getTime(), null);
                }

                break;
            case R.id.btnTuan:
                if (isChecked){
                    // Week and month pass only a begin date from Util; the null end makes
                    // getHistoryNgay run through the end of today.
                    getHistoryNgay(Util.getFirstDayOfWeek(), null);
                }

                break;
            case R.id.btnThang:
                if (isChecked){
                    getHistoryNgay(Util.getFirstDayOfMonth(), null);
                }

                break;
            case R.id.btnKhac:
                // Checking only reveals the date row, and data loads when btnXem is pressed.
                // Unchecking hides the row and resets both dates and labels, so a later custom
                // query needs both dates picked again.
                if (isChecked) {
                    llSetTime.setVisibility(View.VISIBLE);
                } else {
                    llSetTime.setVisibility(View.GONE);
                    beginDate = null;
                    endDate = null;
                    btnSetStartTime.setText("Bắt đầu");
                    btnSetEndTime.setText("Kết thúc");
                }
                break;
        }
    }

    /**
     * Casts the hosting activity's Application to DDApplication. getActivity() is null while the
     * fragment is detached, so this works only while the fragment is attached.
     */
    public DDApplication getApp(){
        return (DDApplication) getActivity().getApplication();
    }

    /**
     * Shows the loading dialog, turns the date pair into request strings and starts the request.
     * The dialog is dismissed in the result callback or in showHistory.
     */
    private void getHistoryNgay(Date beginDate, Date endDate){
        loadingDialog.show();
        recList.setVisibility(View.VISIBLE);
        Date date;
        if (endDate == null)
            date = Calendar.getInstance().getTime();
        else date = endDate;
        SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
        // Both bounds use the yyyy-MM-dd pattern in the device's default time zone, widened to
        // whole days. A begin on the 1st of a month becomes "<year>-<month>-01T00:00:00", and the
        // end date gets "T23:59:59".
        final String startTime = sdfStart.format(beginDate) + "T00:00:00";
        SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd");
        String endTime = sdfStart.format(date) + "T23:59:59";


        final HttpParamsList header = new HttpParamsList();
        // The token is read from the application object and sent as a header; begin and end go as
        // request parameters.
        header.put("token", getApp().Token.getValue());

        final HttpParamsList params = new HttpParamsList();

        params.put("begin", startTime);
        params.put("end", endTime);

        // Both branches build the same GET and callback and differ only in the URL they execute.
        if (type == 0){
            RequestServer request = new RequestServer(RequestServer.GET,
                    header,
                    null,
                    params,
                    new RequestServer.ResultServerInterface() {
                        @Override
                        public void OnResultListener(String result) {
                            Log.d(TAG, "ket qua request la :" + result);

                            if (result != null) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(result);
                                    if (jsonObject != null) {
                                        int stt = jsonObject.getInt("status");
                                        // With any status other than 1, or on a JSONException,
                                        // showHistory is not called; the loading dialog is closed
                                        // below.
                                        if (stt == 1) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                            // The anonymous TypeToken subclass keeps the generic
                                            // ArrayList<LichSuViModel> type that erasure would
                                            // otherwise lose, so Gson builds LichSuViModel objects
                                            // from the Data array.
                                            ArrayList<LichSuViModel> ListCuoc = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<LichSuViModel>>() {
                                            }.getType());


                                            showHistory(ListCuoc);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // This runs whether parsing succeeded or not. showHistory may already
                            // have dismissed the dialog, hence the isShowing check.
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();

                        }
                    });
            request.execute(Url.getLichSuThayDoiSodu(getContext()));
        } else if (type == 1){
            RequestServer request = new RequestServer(RequestServer.GET,
                    header,
                    null,
                    params,
                    new RequestServer.ResultServerInterface() {
                        @Override
                        public void OnResultListener(String result) {
                            Log.d(TAG, "ket qua request la :" + result);

                            if (result != null) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(result);
                                    if (jsonObject != null) {
                                        int stt = jsonObject.getInt("status");
                                        if (stt == 1) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                            ArrayList<LichSuViModel> ListCuoc = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<LichSuViModel>>() {
                                            }.getType());


                                            showHistory(ListCuoc);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();

                        }
                    });
            request.execute(Url.getLichSuThayDoiSodu2(getContext()));
        }
    }

    /**
     * An empty list hides the RecyclerView and leaves the map, flat list and sections as they
     * were; otherwise all three are rebuilt from lists.
     */
    private void showHistory(ArrayList<LichSuViModel>  lists) {
        if (lists.size() > 0) {
            ListCuocbyDate.clear();
            for (LichSuViModel index : lists) {
                // StringToDate is called afresh for each lookup. Rows whose times give equal Dates
                // share one list, and the first such row creates it.
                if (ListCuocbyDate.get(UtilView.StringToDate(index.getTime())) == null) {
                    ArrayList<LichSuViModel> listTemp = new ArrayList<LichSuViModel>();
                    listTemp.add(index);
                    ListCuocbyDate.put(UtilView.StringToDate(index.getTime()), listTemp);
                } else {
                    ListCuocbyDate.get(UtilView.StringToDate(index.getTime())).add(index);
                }
            }

            List<Date> ListDate = new ArrayList<>(ListCuocbyDate.keySet());

            listHistotyViFinal.clear();
            sections.clear();

            if (ListDate != null && ListDate.size() > 0) {

                //Sort dates set in reverse order.
                Collections.sort(ListDate, java.util.Collections.reverseOrder(new DateComparator()));

                // Each date's rows are sorted newest first with HistoryComparator, then a header
                // is placed at the current flat size. For example, a newest date with 3 rows and
                // an older one with 2 give headers at 0 and 3 over 5 rows.
                for (Date date : ListDate
                        ) {
                    List<LichSuViModel> list = ListCuocbyDate.get(date);

                    Collections.sort(list, java.util.Collections.reverseOrder(new HistoryComparator()));


                    if (list != null && list.size() > 0) {
                        sections.add(new SimpleSectionedRecyclerViewAdapter.Section(listHistotyViFinal.size(), "Ngày " + UtilView.getCurentTime_Date().format(date)));
                        for (LichSuViModel index : list
                                ) {
                            listHistotyViFinal.add(index);
                        }
                    }
                }

                Log.d(TAG, "so phan tu co: ");

                // The flat list is complete before ca is notified and the new sections are set, so
                // header positions match the rows.
                SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
                ca.notifyDataSetChanged();
                mSectionedAdapter.setSections(sections.toArray(dummy));
                mSectionedAdapter.notifyDataSetChanged();
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        } else {
            recList.setVisibility(View.GONE);
        }
        // Reached on both paths, so the dialog is closed even when the empty-list branch hid the
        // RecyclerView.
        loadingDialog.dismiss();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Orders rows by the Date that UtilView.StringToDate7 parses from getTime(). This is a
     * different parser from the one showHistory uses to group rows by day.
     */
    public class HistoryComparator implements Comparator<LichSuViModel> {


        @Override
        public int compare(LichSuViModel lhs, LichSuViModel rhs) {
            Date lhsStartTime = UtilView.StringToDate7(lhs.getTime());
            Date rhsStartTime = UtilView.StringToDate7(rhs.getTime());

            return lhsStartTime.compareTo(rhsStartTime);
        }
    }

    /**
     * Uses natural Date order; showHistory wraps it in reverseOrder to put the newest date first.
     */
    class DateComparator implements Comparator<Date> {


        @Override
        public int compare(Date lhs, Date rhs) {
            return lhs.compareTo(rhs);
        }
    }
}
