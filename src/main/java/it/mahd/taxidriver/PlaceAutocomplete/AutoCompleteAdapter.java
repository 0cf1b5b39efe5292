package it.mahd.taxidriver.PlaceAutocomplete;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.fenritor.network.util.HttpParamsList;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import it.mahd.taxidriver.model.AppConfig;
import it.mahd.taxidriver.model.VietBanDo.AutoSuggestSearchRequest;
import it.mahd.taxidriver.model.VietBanDo.AutoSuggestSearchResponse;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Suggests places from either the VietBanDo service or the Google Places API, chosen by the map
 * provider name in AppConfig. Both queries block until an answer or a 60 second limit, so they
 * must run on the Filter's worker thread.
 */
public class AutoCompleteAdapter extends ArrayAdapter<ItemStruct> implements Filterable {
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    /**
     * Current results returned by this adapter.
     */
    private ArrayList<ItemStruct> mResultFinalList = new ArrayList<>();

    /**
     * Handles autocomplete requests.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * The bounds used for Places Geo Data autocomplete API requests.
     */
    private LatLngBounds mBounds;

    /**
     * The autocomplete filter used to restrict queries to a specific set of place types.
     */
    private AutocompleteFilter mPlaceFilter;

    /**
     * Atomic so the wait loop on the filter thread sees the Runnable's write.
     */
    final AtomicBoolean isComplete = new AtomicBoolean(false);

    /**
     * Created on the thread that builds the adapter, so the timeout Runnable runs on that thread's
     * Looper.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isComplete.set(true);
        }
    };

    private AppConfig appConfig;
    public AutoCompleteAdapter(Context context, AppConfig _appConfig, GoogleApiClient googleApiClient,
                               LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
        appConfig = _appConfig;
    }

    /**
     * Sets the bounds for all subsequent queries.
     */
    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    /**
     * Returns the number of results received in the last autocomplete query.
     */
    @Override
    public int getCount() {
        // Zero until a first non-empty result has been published.
        return mResultFinalList.size();
    }

    /**
     * Returns an item from the last autocomplete query.
     */
    @Override
    public ItemStruct getItem(int position) {
        return mResultFinalList.get(position);
    }

    /**
     * Returns the view for a specific item in the list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ItemStruct item = getItem(position);
        TextView textView1 = (TextView) row.findViewById(android.R.id.text1);
        TextView textView2 = (TextView) row.findViewById(android.R.id.text2);
        textView1.setText(item.getPrimaryText());
        textView2.setText(item.getSecondaryText());

        return row;
    }

    /**
     * Returns the filter for the current set of autocomplete results.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<ItemStruct> filterData = new ArrayList<>();
                // Any provider name other than the two below gives an empty result with count
                // zero.
                switch (appConfig.getMapAPIConfig().getName())
                {
                    case "VietBanDo":
                        if (constraint != null) {
                            // Query the autocomplete API for the entered constraint
                            filterData = getAutocompleteVBD(constraint);
                        }
                        break;
                    case "Google":
                        if (constraint != null) {
                            // Query the autocomplete API for the entered constraint
                            filterData = getAutocomplete(constraint);
                        }
                        break;
                    default:
                        break;
                }
                // Results
                results.values = filterData;
                if (filterData != null) {
                    results.count = filterData.size();
                } else {
                    results.count = 0;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A result with no matches keeps the previous list and only invalidates the view.
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    mResultFinalList = (ArrayList<ItemStruct>) results.values;
                    notifyDataSetChanged();
                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                        /* Override this method to display a readable result in the AutocompleteTextView
                        when clicked (instead of an empty string).  */
                if (resultValue instanceof ItemStruct)
                    return ((ItemStruct) resultValue).getPrimaryText() + ", " + ((ItemStruct) resultValue).getSecondaryText();
                else
                    return super.convertResultToString(resultValue);
            }
        };
    }

    /**
     * Submits an autocomplete query to the Places Geo Data Autocomplete API.
     * Returns results as an ArrayList of ItemStruct objects.
     */
    private ArrayList<ItemStruct> getAutocomplete(CharSequence constraint) {
        ArrayList<ItemStruct> list = null;
        if (mGoogleApiClient.isConnected()) {
            // Submit the query to the autocomplete API and retrieve a PendingResult that will
            // contain the results when the query completes.
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                            mBounds, mPlaceFilter);
            // This method should have been called off the main UI thread. Block and wait for at most 60s
            // for a result from the API.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);

            // Confirm that the query completed successfully, otherwise return null
            final Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                Toast.makeText(getContext(), "Error contacting API: " + status.toString(),
                        Toast.LENGTH_SHORT).show();
                autocompletePredictions.release();
                return null;
            } else
                list = Util.convertToItemStruct(DataBufferUtils.freezeAndClose(autocompletePredictions));
        }
        return list;
    }

    /**
     * Queries the VietBanDo suggestion service and waits up to 60s for a successful answer.
     * Constraints shorter than 3 characters give an empty list.
     */
    private ArrayList<ItemStruct> getAutocompleteVBD(CharSequence constraint){
        ArrayList<ItemStruct> list = null;
        // Constraints under 3 characters never reach the service.
        if(constraint.toString().length() >=3){
            AutoSuggestSearchRequest autoSuggestSearchRequest = new AutoSuggestSearchRequest(constraint.toString());
            HttpParamsList header = new HttpParamsList().put("RegisterKey",appConfig.getMapAPIConfig().getApiKey());
            header.put("Content-Type","application/json");
            String urlVBD = Url.getVietBanDoApiUrl(getContext(), "https://developers.vietbando.com") + "/V2/service/PartnerPortalService.svc/rest/AutoSuggestSearch";
            // The callback writes into this reference so the wait loop below can see the response
            // body; an empty string means nothing has arrived yet.
            final AtomicReference<String> resultFinal = new AtomicReference<>("");
            RequestServer server = new RequestServer(RequestServer.POST, header,new Gson().toJson(autoSuggestSearchRequest),
                    null, 60000, new RequestServer.ResultServerInterface() {
                        @Override
                        public void OnResultListener(String result) {
                            if (result != null) resultFinal.set(result);
                        }
                    });
            server.execute(urlVBD);
            // Cancels any earlier timeout first, so a timeout from a previous query cannot cut
            // this wait short.
            handler.removeCallbacks(runnable);
            isComplete.set(false);
            handler.postDelayed(runnable,60000);
            // Busy-waits on this thread until a successful response is parsed or the Handler sets
            // the flag after 60 seconds. A response that is present but not successful is parsed
            // again on every pass until the timeout.
            while(!isComplete.get()){
                if(!resultFinal.get().isEmpty()){
                    AutoSuggestSearchResponse autoSuggestSearchResponse = new Gson().fromJson(resultFinal.get(), AutoSuggestSearchResponse.class);
                    if(autoSuggestSearchResponse!= null && autoSuggestSearchResponse.getIsSuccess()) {
                        Log.d("AutoSuggestSearch","list address "+autoSuggestSearchResponse.getList().toString());
                        handler.removeCallbacks(runnable);
                        isComplete.set(true);
                        // Only a successful response returns here; after a timeout the method
                        // returns null.
                        return Util.convertAddressToItemStruct(autoSuggestSearchResponse.getList());
                    }
                }
            }
        }
        else
            list = new ArrayList<>();
        return list;
    }
    public interface ResultServerInterface {
        List<ItemStruct> OnResultListener(List<ItemStruct> a);
    }
}
