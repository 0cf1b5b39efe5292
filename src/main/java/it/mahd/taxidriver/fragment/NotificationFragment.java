/*
 * Fetches the driver's message list from the server, groups it by calendar date and shows it as a
 * sectioned list with date headers, newest day first; tapping a row opens a detail screen.
 * onCreateView builds the RecyclerView around an empty backing list wrapped in a
 * SimpleSectionedRecyclerViewAdapter, then calls getNotification. The server callback parses the
 * reply, numbers each message by its position, stores it in hashMap and hands the list to
 * showHistory. showHistory refills listHistotyFinal and sections in place, so the adapters from
 * onCreateView must exist before a reply arrives. The click listener finds a row's message by
 * using the text of its txtSTT view, minus one, as the hashMap key.
 */
package it.mahd.taxidriver.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenritor.network.util.HttpParamsList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.activity.DetailMessageActivity;
import it.mahd.taxidriver.activity.DetailMessageHTMLActivity;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.history.RecyclerTouchListener;
import it.mahd.taxidriver.history.SimpleSectionedRecyclerViewAdapter;
import it.mahd.taxidriver.model.MessageImageModel;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.util.UtilView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = NotificationFragment.class.getSimpleName();
    /**
     * Messages keyed by the Date that UtilView.StringToDate gives for each message time;
     * showHistory rebuilds it on each call, and its keys become the section headers.
     */
    public Map<Date, ArrayList<MessageImageModel>> ListCuocbyDate;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private SimpleSectionedRecyclerViewAdapter mSectionedAdapter;
    private List<SimpleSectionedRecyclerViewAdapter.Section> sections;
    /**
     * This is the same list object handed to notificationAdapter in onCreateView, which is why
     * showHistory clears and refills it rather than assigning a new list.
     */
    private List<MessageImageModel> listHistotyFinal;
    private RecyclerView recList;
    private NotificationAdapter notificationAdapter;
    private Dialog loadingDialog;
    private ArrayList<MessageImageModel> ListMessage;
    /**
     * Maps a message's index in the last parsed reply to the message; filled in getNotification
     * and read by the row click handler.
     */
    private HashMap<Integer, MessageImageModel> hashMap;

    /**
     * Both maps are created here, so they exist before any view is built or any reply arrives.
     */
    public NotificationFragment() {
        ListCuocbyDate = new HashMap<>();
        hashMap = new HashMap<>();
    }
    /**
     * Stores both strings in the argument bundle so onCreate can read them back, including when
     * the system recreates the fragment.
     */
    public static NotificationFragment newInstance(String param1, String param2) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        recList = (RecyclerView) rootView.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        sections = new ArrayList<>();
        listHistotyFinal = new ArrayList<>();
        notificationAdapter = new NotificationAdapter(listHistotyFinal);

        //This is the code to provide a sectioned list
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        mSectionedAdapter = new
                SimpleSectionedRecyclerViewAdapter(getContext(), R.layout.section, R.id.section_text,
                notificationAdapter);
        // The section list is still empty here, so the list starts with no headers; showHistory
        // later supplies the real ones.
        mSectionedAdapter.setSections(sections.toArray(dummy));
        recList.setAdapter(mSectionedAdapter);
        // The adapter position passed in is not used; the message is found through the row's
        // txtSTT text instead.
        recList.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                TextView textView = (TextView) view.findViewById(R.id.txtSTT);
                if(textView!= null && !textView.getText().toString().isEmpty()) {
                    // The shown number is one-based and the map keys are zero-based, e.g. a row
                    // showing "3" opens key 2, the third message of the reply.
                    MessageImageModel messageImageModel = hashMap.get(Integer.valueOf(textView.getText().toString()) - 1);
                    if (messageImageModel != null) {
                        // Type 3 opens the HTML detail screen and every other type opens the plain
                        // one; both receive the message as the "extra_data" extra.
                        if (messageImageModel.getType() != 3) {
                            Intent intent = new Intent(getActivity(), DetailMessageActivity.class);
                            intent.putExtra("extra_data", messageImageModel);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), DetailMessageHTMLActivity.class);
                            intent.putExtra("extra_data", messageImageModel);
                            startActivity(intent);
                        }
                    }
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The dialog must exist before getNotification, which shows it straight away.
        loadingDialog = UtilView.getDialogLoadingDot(getContext());
        getNotification();
        return rootView;
    }

    /**
     * Casts the host activity's Application; this only works while the fragment is attached,
     * because getActivity is null otherwise.
     */
    public DDApplication getApp() {
        return (DDApplication) getActivity().getApplication();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Shows the loading dialog, then sends a GET request to Url.getNotification with the session
     * token in a "token" header, on the thread-pool executor; the reply string arrives in
     * OnResultListener.
     */
    public void getNotification() {
        loadingDialog.show();
        HttpParamsList header = new HttpParamsList();
        header.put("token", getApp().Token.getValue());
        new RequestServer(RequestServer.GET, header, null, null, new RequestServer.ResultServerInterface() {
            @Override
            public void OnResultListener(String strData) {
                Log.d(TAG, "ket qua request la :" + strData);
                if(strData!= null){
                    try {
                        JSONObject jObj = new JSONObject(strData);
                        if (jObj != null) {
                            // Only a reply with Status 1 and a non-null Data array reaches
                            // showHistory; every other reply just falls through to closing the
                            // dialog.
                            if(!jObj.isNull("Status")){
                                int result = jObj.getInt("Status");
                                if (result == 1) {
                                    if (!jObj.isNull("Data")) {
                                        JSONArray objData = jObj.getJSONArray("Data");
                                        ListMessage = new Gson().fromJson(objData.toString(), new TypeToken<ArrayList<MessageImageModel>>() {
                                        }.getType());
                                        if(ListMessage!= null && ListMessage.size() > 0){
                                            // setId(i) makes each message's id equal its index in
                                            // this reply, which is also its hashMap key, e.g. the
                                            // third message gets id 2 and key 2.
                                            for (int i=0;i<ListMessage.size(); i++){
                                                ListMessage.get(i).setId(i);
                                                hashMap.put(i,ListMessage.get(i));
                                            }
                                        }
                                        // An empty Data array still reaches showHistory, which
                                        // then hides the list and shows the no-data toast.
                                        showHistory(ListMessage);

                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Closed on every reply: a null response, a refused one (Status other than 1, no
                // Data, bad JSON) and after showHistory.
                if(loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{Url.getNotification(getActivity())});
    }


    /**
     * Groups the messages into per-day buckets, orders the days newest first and the messages
     * within each day newest first, then flattens them into listHistotyFinal with one header per
     * day.
     */
    private void showHistory(ArrayList<MessageImageModel> lists){
        if(lists.size() >0){
            recList.setVisibility(View.VISIBLE);
            ListCuocbyDate.clear();
            for (MessageImageModel index:lists){
                    // Messages whose times yield equal Date values share one bucket; the first one
                    // creates the bucket and later ones are appended to it.
                    if(ListCuocbyDate.get(UtilView.StringToDate(index.getTime()))== null) {
                        ArrayList<MessageImageModel> listTemp= new ArrayList<>();
                        listTemp.add(index);
                        ListCuocbyDate.put(UtilView.StringToDate(index.getTime()),listTemp);

                    }else {
                        ListCuocbyDate.get(UtilView.StringToDate(index.getTime())).add(index);

                    }
            }
            List<Date> ListDate = new ArrayList<Date>(ListCuocbyDate.keySet());
            listHistotyFinal.clear();
            sections.clear();
            if (ListDate != null && ListDate.size() > 0) {
                // Reversing the ascending DateComparator puts the most recent day first.
                Collections.sort(ListDate, Collections.reverseOrder(new DateComparator()));
                for (Date date : ListDate) {
                    List<MessageImageModel> list = ListCuocbyDate.get(date);
                    // Within a day, messages are ordered newest first by the full time that
                    // HistoryComparator parses.
                    Collections.sort(list, Collections.reverseOrder(new HistoryComparator()));
                    if (list != null && list.size() > 0) {
                        // A header's position is the size of the flat list before that day's
                        // messages are added, which is the index of the day's first message, e.g.
                        // days of 2 and 3 messages get headers at 0 and 2.
                        sections.add(new SimpleSectionedRecyclerViewAdapter.Section(listHistotyFinal.size(), "Ngày " + UtilView.getCurentTime_Date().format(date)));

                        for (MessageImageModel index : list) {
                            listHistotyFinal.add(index);
                        }

                    }

                }

                Log.d(TAG, "so phan tu co: ");
                SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
                // The inner adapter is refreshed first, then the new headers are set and the
                // sectioned adapter is refreshed, so header positions match the refilled list.
                notificationAdapter.notifyDataSetChanged();
                mSectionedAdapter.setSections(sections.toArray(dummy));
                mSectionedAdapter.notifyDataSetChanged();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        }else {
            // With no messages the list is hidden instead of showing stale rows.
            recList.setVisibility(View.GONE);
            // A screen already left has no context to show the toast in.
            if (getContext() != null)
                Toast.makeText(getContext(), "Không có dữ liệu trong thời gian trên.", Toast.LENGTH_LONG).show();
        }
        // The dialog is dismissed on both branches, whether or not the list has content.
        loadingDialog.dismiss();
    }

    /**
     * Compares the two message times as parsed by UtilView.StringToDate4, oldest first;
     * showHistory reverses it to get newest first.
     */
    public class HistoryComparator implements Comparator<MessageImageModel> {

        @Override
        public int compare(MessageImageModel car1, MessageImageModel car2) {
            return UtilView.StringToDate4(car1.getTime()).compareTo(UtilView.StringToDate4(car2.getTime()));
        }
    }

    /**
     * Plain chronological order of the day keys; showHistory reverses it.
     */
    class DateComparator implements Comparator<Date> {

        @Override
        public int compare(Date car1, Date car2) {
            return car1.compareTo(car2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener means onButtonPressed does nothing after the fragment is detached.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
