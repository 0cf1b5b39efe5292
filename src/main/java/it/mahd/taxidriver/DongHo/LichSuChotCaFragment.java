/*
 * Shows the stored closed-shift records taken from the application, grouped under one header per
 * date key and ordered newest first. ChotCaRecyclerViewAdapter draws the rows and is wrapped by
 * SimpleSectionedRecyclerViewAdapter, which adds the headers. Both adapters share the fields
 * listCuoc and sections, which showHistory rebuilds in place before notifying them. onCreateView
 * must run before refresh or showHistory, because those use the list and delete button it finds.
 * onResume and the delete button both redraw from the application's current records.
 */
package it.mahd.taxidriver.DongHo;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.history.ChotCaItem;
import it.mahd.taxidriver.history.SimpleSectionedRecyclerViewAdapter;
import it.mahd.taxidriver.util.UtilView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the history of closed shifts, grouped by day.
 * Use the {@link LichSuChotCaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LichSuChotCaFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The tag is taken from CuocTrongCa, so this fragment's log lines appear under that class's
     * name.
     */
    private static final String TAG = CuocTrongCa.class.getSimpleName();


    private String mParam1;
    private String mParam2;

    /**
     * The row adapter is given this same list object, so showHistory must clear and refill it
     * rather than replace it.
     */
    private List<ChotCaItem> listCuoc;
    /**
     * Each section records the index in listCuoc where its date's first item sits.
     */
    private List<SimpleSectionedRecyclerViewAdapter.Section> sections;
    /**
     * Rebuilt on every non-empty showHistory. Items whose begin times give equal Date keys from
     * UtilView.StringToDate3 share one bucket.
     */
    public Map<Date,ArrayList<ChotCaItem>> ListCuocbyDate = new HashMap<Date,ArrayList<ChotCaItem>>();
    private RecyclerView recList;

    private ChotCaRecyclerViewAdapter ca;
    private SimpleSectionedRecyclerViewAdapter mSectionedAdapter;

    private OnFragmentInteractionListener mListener;

    private Button btnDelete;
    private Dialog dialogLoading;
    public LichSuChotCaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LichSuChotCaFragment.
     */
    public static LichSuChotCaFragment newInstance(String param1, String param2) {
        LichSuChotCaFragment fragment = new LichSuChotCaFragment();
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
        // Inflate the layout for this fragment
        View rootView =  inflater.inflate(R.layout.fragment_lich_su_chot_ca, container, false);
        recList = (RecyclerView) rootView.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);


        sections =
                new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();
        listCuoc = new ArrayList<ChotCaItem>();

        // The adapter holds the listCuoc reference, so later in-place changes reach it once it is
        // notified.
        ca = new ChotCaRecyclerViewAdapter(listCuoc);


        // sections is still empty here, so the sectioned adapter starts with no headers. The sized
        // array only lets toArray return a typed array.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        mSectionedAdapter = new
                SimpleSectionedRecyclerViewAdapter(getContext(),R.layout.section,R.id.section_text,ca);
        mSectionedAdapter.setSections(sections.toArray(dummy));
        recList.setAdapter(mSectionedAdapter);
        btnDelete = (Button) rootView.findViewById(R.id.btnXoa);
        btnDelete.setOnClickListener(this);
        // Loading
        dialogLoading = UtilView.getDialogLoading(getActivity());
        recList.setVisibility(View.VISIBLE);
        // The first fill happens here. onResume then calls refresh, so the list is also built a
        // second time when the fragment is first shown.
        showHistory(getApp().getArrayChotCaItem());

        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private DDApplication getApp() {
        return (DDApplication) getActivity().getApplication();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh relies on recList and btnDelete, which onCreateView sets before the fragment
        // resumes.
        refresh();
        Log.d(TAG,"dang active lai man hinh chot ca");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btnXoa:
                // Overwrites the stored shift value with an empty string, then redraws from
                // whatever the application returns for it afterwards.
                getApp().ArrayChotCa.setValue("");
                showHistory(getApp().getArrayChotCaItem());
                break;
        }
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void refresh(){
        recList.setVisibility(View.VISIBLE);
        // The delete button is shown on every refresh; showHistory hides it again when there is
        // nothing to delete.
        btnDelete.setVisibility(View.VISIBLE);
        showHistory(getApp().getArrayChotCaItem());
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    class DateComparator implements Comparator<Date>{
        @Override
        public int compare(Date lhs, Date rhs) {
            // Natural ascending order. showHistory wraps this comparator in reverseOrder to put
            // later dates first.
            return lhs.compareTo(rhs);
        }
    }
    /**
     * With at least one record, it groups them by date key, sorts the keys and each group newest
     * first, flattens the groups into listCuoc and records a header position per group. With no
     * records, it hides the list and the delete button instead.
     */
    private void showHistory(ArrayList<ChotCaItem> lists){
        Log.d("Lichsuchotca",lists.toString());
        if (lists.size()>0){
            ListCuocbyDate.clear();
            for(ChotCaItem index: lists){
                if(ListCuocbyDate.get(UtilView.StringToDate3(index.getBeginTime())) == null){
                    ArrayList<ChotCaItem> listTemp = new ArrayList<ChotCaItem>();
                    listTemp.add(index);
                    ListCuocbyDate.put(UtilView.StringToDate3(index.getBeginTime()),listTemp);
                }
                else{
                    ListCuocbyDate.get(UtilView.StringToDate3(index.getBeginTime())).add(index);
                }
            }
            // HashMap keys carry no order, so they are copied into a list that can be sorted.
            List<Date> ListDate = new ArrayList<Date>(ListCuocbyDate.keySet());
            listCuoc.clear();
            sections.clear();
            if(ListDate != null && ListDate.size() > 0){
                // For example, keys for the 10th, 12th and 11th sort as 12th, 11th, 10th.
                Collections.sort(ListDate,Collections.reverseOrder(new DateComparator()));
                for(Date date: ListDate){
                    List<ChotCaItem> list = ListCuocbyDate.get(date);
                    // Within a date, items are ordered by the Date parsed by StringToDate5 from
                    // their begin time, latest first.
                    Collections.sort(list,Collections.reverseOrder(new ChotCaComparator()));
                    if(list != null && list.size()>0)
                    {
                        // The header position is the count of items already added. If the first
                        // date has 3 items, its header sits at 0 and the next date's header sits
                        // at 3.
                        sections.add(new SimpleSectionedRecyclerViewAdapter.Section(listCuoc.size(),"Ngày "+UtilView.getCurentTime_Date().format(date)));
                        for(ChotCaItem index: list){
                            listCuoc.add(index);
                        }
                    }
                }
                Log.d(TAG,"so phan tu co: ");
                SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
                // The row adapter is notified first, then the new header positions are set and the
                // wrapper is notified, so both agree on the new contents.
                ca.notifyDataSetChanged();
                mSectionedAdapter.setSections(sections.toArray(dummy));
                mSectionedAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            recList.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }
    }

    public class ChotCaComparator implements Comparator<ChotCaItem> {
        @Override
        public int compare(ChotCaItem chotCaItem, ChotCaItem t1) {
            // Each comparison parses both begin strings again through StringToDate5.
            return UtilView.StringToDate5(chotCaItem.getBeginTime()).compareTo(
                    UtilView.StringToDate5(t1.getBeginTime()));
        }
    }
}
