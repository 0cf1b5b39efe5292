/*
 * Shows history records for a chosen period as a list grouped under one header per day, with a
 * record count and money total above it. A segmented set of radio buttons picks today, the current
 * week, the current month or a custom range set through two date-time pickers. Each choice ends in
 * getHistoryNgay, which sends the begin and end times with the app token to the history URL on a
 * background executor. The reply is parsed with Gson, passed through Util.filterHistory and handed
 * to showHistory, which rebuilds listHistotyFinal and the section headers the adapters read. The
 * loading dialog is shown at each request and dismissed once the reply is handled.
 */
package it.mahd.taxidriver.history;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenritor.network.util.HttpParamsList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.hoang8f.android.segmented.SegmentedGroup;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.util.Util;
import it.mahd.taxidriver.util.UtilView;
import it.mahd.taxidriver.util.widget.CustomDateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayHistory extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = DayHistory.class.getSimpleName();
    private RecyclerView recList;
    private RadioButton btnNgay, btnTuan, btnThang, btnKhac;
    private Dialog loadingDialog;
    private TextView txtSum;
    private LinearLayout llSetTime;
    private Button btnSetStartTime, btnSetEndTime, btnXem;
    /**
     * sections and listHistotyFinal are rebuilt together by showHistory: each Section holds the
     * index in listHistotyFinal where that day's records start.
     */
    private List<SimpleSectionedRecyclerViewAdapter.Section> sections;
    private SimpleSectionedRecyclerViewAdapter mSectionedAdapter;
    /**
     * ca is given listHistotyFinal once, at creation; later results clear and refill that same
     * list in place instead of replacing it.
     */
    private DayHistoryAdapter ca;
    private SegmentedGroup segmentedGroup;
    private List<CuocHistoryModel> listHistotyFinal;
    /**
     * ListCuocbyDate maps each parsed day key to its records; it is cleared and refilled on every
     * non-empty result, so it holds only the last one shown.
     */
    public Map<Date, ArrayList<CuocHistoryModel>> ListCuocbyDate = new HashMap<>();

    private static final String INTRO_SUM = "intro_sum";
    private static final String INTRO_CHOSE_TIME = "intro_chose_time";
    private static final String INTRO_BEGIN_TIME = "intro_begin_time";
    private static final String INTRO_END_TIME = "intro_end_time";
    private static final String INTRO_XEM = "intro_xem";

    /**
     * beginDate and endDate hold the custom range picked through the two pickers. Both stay null
     * until picked and are reset to null when btnKhac is unchecked, and the view button refuses to
     * query while either is null.
     */
    private Date beginDate;
    private Date endDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.day_history, container, false);

        recList = (RecyclerView) rootView.findViewById(R.id.cardList);
        txtSum = (TextView) rootView.findViewById(R.id.txtSum);
        segmentedGroup = (SegmentedGroup) rootView.findViewById(R.id.segmented2);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        sections = new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();
        listHistotyFinal = new ArrayList<>();
        ca = new DayHistoryAdapter(listHistotyFinal);
        // sections is still empty here, so toArray returns an empty array and the sectioned
        // adapter starts with no headers.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        mSectionedAdapter = new
                SimpleSectionedRecyclerViewAdapter(getContext(), R.layout.section, R.id.section_text, ca);
        mSectionedAdapter.setSections(sections.toArray(dummy));

        // The RecyclerView shows mSectionedAdapter, which is built around ca, so both must be
        // notified when the data changes.
        recList.setAdapter(mSectionedAdapter);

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
        // btnNgay is checked before the change listeners are attached below, so this does not
        // trigger a fetch; the explicit call further down loads today's records instead.
        btnNgay.setChecked(true);
        // The custom range row stays hidden until btnKhac is checked.
        llSetTime.setVisibility(View.GONE);

        btnSetStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDateTimePicker(getActivity(),
                        new CustomDateTimePicker.ICustomDateTimeListener() {

                            @Override
                            public void onSet(Dialog dialog, Calendar calendarSelected,
                                              Date dateSelected, int year, String monthFullName,
                                              String monthShortName, int monthNumber, int date,
                                              String weekDayFullName, String weekDayShortName,
                                              int hour24, int hour12, int min, int sec, String AM_PM) {
                                // Two minute strings are built. The button label pads minutes
                                // below 10, so hour 9 and minute 5 read 9:05, while the string
                                // given to Util.StringtoDate1 uses the raw value, 9:5.
                                String minString = String.valueOf(min);
                                if (min < 10) minString = "0" + min;
                                // monthNumber is shifted by one in both strings, so a picker value
                                // of 0 is written as 1.
                                btnSetStartTime.setText(hour24 + ":" +
                                        minString + " " +
                                        date
                                        + "/" + (monthNumber + 1) + "/" + year);
                                // beginDate changes only here, from the parsed string; a cancelled
                                // picker does nothing, so the previous value stays.
                                beginDate = Util.StringtoDate1(hour24 + ":" +
                                        min + " " + date
                                        + "/" + (monthNumber + 1) + "/" + year);

                            }

                            @Override
                            public void onCancel() {

                            }
                        }).set24HourFormat(true)
                        .setDate(Calendar.getInstance()).showDialog();
            }
        });


        btnSetEndTime = (Button) rootView.findViewById(R.id.btnSetEndTime);
        btnSetEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDateTimePicker(getActivity(),
                        new CustomDateTimePicker.ICustomDateTimeListener() {


                            @Override
                            public void onSet(Dialog dialog, Calendar calendarSelected,
                                              Date dateSelected, int year, String monthFullName,
                                              String monthShortName, int monthNumber, int date,
                                              String weekDayFullName, String weekDayShortName,
                                              int hour24, int hour12, int min, int sec, String AM_PM) {
                                String minString = String.valueOf(min);
                                if (min < 10) minString = "0" + min;
                                btnSetEndTime.setText(hour24 + ":" +
                                        minString + " " +
                                        date
                                        + "/" + (monthNumber + 1) + "/" + year);
                                // Mirrors the start picker, writing endDate instead.
                                endDate = Util.StringtoDate1(hour24 + ":" +
                                        min + " " + date
                                        + "/" + (monthNumber + 1) + "/" + year);

                            }

                            @Override
                            public void onCancel() {

                            }
                        }).set24HourFormat(true)
                        .setDate(Calendar.getInstance()).showDialog();
            }
        });

        btnXem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends must be picked before a query; otherwise a toast asks for them.
                if (beginDate == null || endDate == null) {
                    Toast.makeText(getContext(), "Vui lòng chọn đầy đủ ngày bắt đầu và ngày kết thúc.", Toast.LENGTH_LONG).show();
                }else {
                    // The range is sent only when Util.differenceTwoDate returns less than 7; at 7
                    // or more a toast is shown and nothing is fetched.
                    if (Util.differenceTwoDate(beginDate, endDate) < 7) {
                        getHistoryNgay(beginDate, endDate);
                    }else {
                        Toast.makeText(getContext(), "Vui lòng chọn khoảng thời gian không quá 1 tuần.", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        btnNgay.setOnCheckedChangeListener(this);
        btnTuan.setOnCheckedChangeListener(this);
        btnThang.setOnCheckedChangeListener(this);
        btnKhac.setOnCheckedChangeListener(this);

        // The loading dialog must exist before the first getHistoryNgay call just below, since
        // that method shows it at once.
        loadingDialog = UtilView.getDialogLoadingDot(getContext());
        // Formatting now with only the date pattern and appending T00:00:00 drops the clock time,
        // so a current time of 14:37 becomes midnight of the same day. The null end then becomes
        // the end of today inside getHistoryNgay.
        SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = sdfStart.format(Calendar.getInstance().getTime()) + "T00:00:00";
        SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            getHistoryNgay(sdfOut.parse(startTime), null);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    private List<DayHistoryModel> createList(int size) {

        List<DayHistoryModel> result = new ArrayList<>();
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

    /**
     * Radio buttons in one group raise this for both the newly checked and the unchecked button,
     * so the fetching cases act only when isChecked is true; btnKhac uses both states.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.btnNgay:
                if (isChecked) {
                    SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
                    String startTime = sdfStart.format(Calendar.getInstance().getTime()) + "T00:00:00";
                    SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        getHistoryNgay(sdfOut.parse(startTime), null);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btnTuan:
                if (isChecked) {

                    SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
                    // Applies the same midnight truncation to Util.getFirstDayOfWeek, with the end
                    // left null so it becomes the end of today.
                    String startTime = sdfStart.format(Util.getFirstDayOfWeek()) + "T00:00:00";
                    SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        getHistoryNgay(sdfOut.parse(startTime), null);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btnThang:
                if (isChecked) {

                    SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
                    // Likewise from Util.getFirstDayOfMonth, again ending at the end of today.
                    String startTime = sdfStart.format(Util.getFirstDayOfMonth()) + "T00:00:00";
                    SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        getHistoryNgay(sdfOut.parse(startTime), null);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btnKhac:
                if (isChecked) {

                    // Checking btnKhac only reveals the pickers; nothing is fetched until the view
                    // button is pressed.
                    llSetTime.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking clears the custom range and restores the button labels, so a
                    // later return to btnKhac starts with nothing picked.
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
     * getActivity() returns null once the fragment is detached, so this can be called only while
     * it is attached; the cast requires the application object to be a DDApplication.
     */
    public DDApplication getApp() {

        return (DDApplication) (getActivity().getApplication());
    }

    /**
     * The parameters shadow the beginDate and endDate fields, so the null check below changes only
     * the local endDate. A null end is replaced by today at 23:59:59, built by formatting the date
     * part and appending the time. Both ends are then sent as yyyy-MM-dd'T'HH:mm:ss strings in the
     * begin and end parameters, with the token as a header.
     */
    private void getHistoryNgay(final Date beginDate, Date endDate) {
        loadingDialog.show();

        if (endDate == null) {
            endDate = Calendar.getInstance().getTime();
            SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
            String endTime = sdfStart.format(endDate) + "T23:59:59";
            SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                endDate = sdfOut.parse(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String startTime = sdfOut.format(beginDate);
        String endTime = sdfOut.format(endDate);
        HttpParamsList header = new HttpParamsList();
        header.put("token", getApp().Token.getValue());

        HttpParamsList params = new HttpParamsList();
        params.put("begin", startTime);
        params.put("end", endTime);

        // The request runs on AsyncTask.THREAD_POOL_EXECUTOR rather than AsyncTask's default
        // serial executor, against the address from Url.getHistory.
        new RequestServer(RequestServer.GET, header, null, params, 30000, new RequestServer.ResultServerInterface() {

            @Override
            public void OnResultListener(String result) {
                Log.d(TAG, "ket qua request la :" + result);
                // A null result only closes the dialog, leaving the list from the previous query
                // on screen.
                if (result != null) {
                    try {
                        // The reply must be a JSON array of CuocHistoryModel objects. Any failure
                        // in parsing or filtering falls into the catch, which sends an empty list
                        // through the same path, so the list and total are hidden and the no-data
                        // toast appears.
                        ArrayList<CuocHistoryModel> ListCuoc = new Gson().fromJson(result,
                                new TypeToken<ArrayList<CuocHistoryModel>>() {
                                }.getType());
                        showHistory(Util.filterHistory(ListCuoc));
                    } catch (Exception e) {
                        ArrayList<CuocHistoryModel> ListCuoc = new ArrayList<>();
                        showHistory(Util.filterHistory(ListCuoc));
                        e.printStackTrace();
                    }
                } else {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Url.getHistory(getContext()));
    }

    /**
     * Rebuilds the grouped display from a filtered list. Records are bucketed by the Date that
     * UtilView.StringToDate returns for TimeBegin. Date equality compares exact milliseconds, so
     * records share a section only when that method yields identical values. Days are then sorted
     * newest first, and each day's records are sorted newest first by HistoryComparator. The
     * flattened list and the section starts are then pushed to both adapters.
     */
    private void showHistory(ArrayList<CuocHistoryModel> lists) {
        double sumMoney = 0;
        if (lists.size() > 0) {
            recList.setVisibility(View.VISIBLE);
            txtSum.setVisibility(View.VISIBLE);
            ListCuocbyDate.clear();

            for (CuocHistoryModel index : lists) {
                if (ListCuocbyDate.get(UtilView.StringToDate(index.getTimeBegin())) == null) {
                    ArrayList<CuocHistoryModel> listTemp = new ArrayList<>();
                    listTemp.add(index);
                    ListCuocbyDate.put(UtilView.StringToDate(index.getTimeBegin()), listTemp);
                } else {
                    ListCuocbyDate.get(UtilView.StringToDate(index.getTimeBegin())).add(index);
                }
                // sumMoney covers every record in the list, across all days.
                sumMoney += index.getMoney();
            }

            List<Date> ListDate = new ArrayList<Date>(ListCuocbyDate.keySet());
            listHistotyFinal.clear();
            sections.clear();
            if (ListDate != null && ListDate.size() > 0) {
                Collections.sort(ListDate, Collections.reverseOrder(new DateComparator()));
                for (Date date : ListDate) {
                    List<CuocHistoryModel> list = ListCuocbyDate.get(date);
                    Collections.sort(list, Collections.reverseOrder(new HistoryComparator()));
                    if (list != null && list.size() > 0) {
                        // The header's position is the flat-list size before this day's records
                        // are appended. For example, with the newest day holding 3 records and an
                        // older day 2, sections start at 0 and 3, and listHistotyFinal ends with 5
                        // entries.
                        sections.add(new SimpleSectionedRecyclerViewAdapter.Section(listHistotyFinal.size(),
                                "Ngày " +
                                        UtilView.getCurentTime_Date().format(date)));
                        for (CuocHistoryModel index : list) {
                            listHistotyFinal.add(index);
                        }
                    }
                }
                Log.d(TAG, "so phan tu co: ");
                SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
                // ca is notified of the refilled list before the sectioned adapter receives the
                // new section array and is notified itself.
                ca.notifyDataSetChanged();
                mSectionedAdapter.setSections(sections.toArray(dummy));
                mSectionedAdapter.notifyDataSetChanged();
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                // The total line shows the record count of the whole list and sumMoney formatted
                // by UtilView.getFormatNumble.
                txtSum.setText(lists.size() + " Cuốc, " + UtilView.getFormatNumble().format(sumMoney) + " đồng");
            }
        } else {
            // With no records the list and total are hidden; listHistotyFinal and sections keep
            // their previous contents.
            recList.setVisibility(View.GONE);
            txtSum.setVisibility(View.GONE);
            // A screen already left has no context to show the toast in.
            if (getContext() != null)
                Toast.makeText(getContext(), "Không có dữ liệu trong thời gian trên.", Toast.LENGTH_LONG).show();
        }

        // This dismissal also covers the empty path, which has no dismiss of its own.
        loadingDialog.dismiss();

    }

    /**
     * Orders records by TimeBegin as parsed by UtilView.StringToDate4; showHistory reverses it so
     * later begin times come first within a day.
     */
    public class HistoryComparator implements Comparator<CuocHistoryModel> {
        @Override
        public int compare(CuocHistoryModel lhs, CuocHistoryModel rhs) {
            Date date1 = UtilView.StringToDate4(lhs.getTimeBegin());
            Date date2 = UtilView.StringToDate4(rhs.getTimeBegin());
            return (date1.compareTo(date2));

        }


    }

    /**
     * Natural Date order; showHistory reverses it so the newest day's section comes first.
     */
    class DateComparator implements Comparator<Date> {

        @Override
        public int compare(Date lhs, Date rhs) {
            return (lhs.compareTo(rhs));
        }

    }
}
