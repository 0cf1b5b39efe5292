/*
 * Turns coordinates into a readable address, and an address into coordinates, through whichever
 * geocoding provider the app config names. The public methods only dispatch on that name. The
 * private process methods build the HTTP request, hand it to RequestServer to run asynchronously,
 * parse the reply inside its OnResultListener, and report through IGeocodeCallback. Address
 * lookups end in one onCompleteAddress call, usually with null when they fail. Location lookups
 * call back only on success. The instance keeps a Context, which is used to resolve each
 * provider's base URL.
 */
package it.mahd.taxidriver.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fenritor.network.util.HttpParamsList;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import it.mahd.taxidriver.model.AppConfig;
import it.mahd.taxidriver.model.CustomeAddress;
import it.mahd.taxidriver.model.VietBanDo.GeoCodingReponse;
import it.mahd.taxidriver.model.VietBanDo.GeoCodingRequest;
import it.mahd.taxidriver.model.VietBanDo.GeoCodingValue;
import it.mahd.taxidriver.model.VietBanDo.PointVBD;
import it.mahd.taxidriver.model.VietBanDo.SingleVietBandoPOI;
import it.mahd.taxidriver.model.VietBanDo.ValuePOI;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class to get address from location - and get location from address
 */

public class Geocode {
    private IGeocodeCallback iGeocodeCallback;
    private Context context;

    /**
     * The Context is kept to resolve provider base URLs for every request made by this instance.
     */
    public Geocode(Context context) {
        this.context = context;
    }

    // =================================================================================================================================================
    //  get address from location (reverse goecoding)
    // =================================================================================================================================================

    /**
     * get address from location from @latitude and @longitude
     *
     * @param appConfig
     * @param latitude
     * @param longitude
     * @param iGeocodeCallback
     */
    public void getAddressFromLocation(AppConfig appConfig, double latitude, double longitude, final IGeocodeCallback iGeocodeCallback) {
        // Without a config or its map API section nothing is sent and the callback is never
        // invoked, so a caller waiting on it gets no reply.
        if (appConfig != null && appConfig.getMapAPIConfig() != null) {
            // A switch on a String matches with equals, so the match is case-sensitive; any other
            // name also leaves the callback uncalled, and a null name throws NullPointerException.
            switch (appConfig.getMapAPIConfig().getName()) {
                case "Google":
                    processGoogleApi(latitude, longitude, appConfig, iGeocodeCallback);
                    break;

                case "VietBanDo":
                    processVietBanDoApi(latitude, longitude, appConfig, iGeocodeCallback);
                    break;
            }
        }
    }

    // =================================================================================================================================================
    //  get location from address (geocoding)
    // =================================================================================================================================================

    /**
     * get location from address from @address
     *
     * @param appConfig
     * @param address
     * @param iGeocodeCallback
     */
    public void getLocationFromAddress(AppConfig appConfig, String address, final IGeocodeCallback iGeocodeCallback) {
        // The dispatch rules match the reverse lookup: a missing config or an unmatched provider
        // name sends nothing and calls nothing.
        if (appConfig != null && appConfig.getMapAPIConfig() != null) {
            switch (appConfig.getMapAPIConfig().getName()) {
                case "Google":
                    processGoogleApiGetLocation(appConfig, address, iGeocodeCallback);
                    break;
                case "VietBanDo":
                    processVietBanDoApiGetLocation(appConfig, address, iGeocodeCallback);
                    break;
            }
        }
    }

    // =================================================================================================================================================
    //  get address from location
    // =================================================================================================================================================


    /**
     * get address with google api
     *
     * @param latitude
     * @param longitude
     * @param appConfig
     * @param iGeocodeCallback
     */
    private void processGoogleApi(double latitude, double longitude, AppConfig appConfig, final IGeocodeCallback iGeocodeCallback) {
        // Coordinates are appended with Java's default double formatting, so 10.5 and 106.7 give
        // latlng=10.5,106.7; the key comes from the same map API config.
        String url = Url.getGeocodeApiUrl(context) + "/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true&key=" + appConfig.getMapAPIConfig().getApiKey();

        // The task runs on AsyncTask's thread pool, so this lookup can proceed alongside other
        // tasks; the GET reply arrives in OnResultListener, where null is treated as a failed
        // request.
        new RequestServer(RequestServer.GET, null, null, null, new RequestServer.ResultServerInterface() {

            @Override
            public void OnResultListener(String res) {
                if (res != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // The address object is created before the status check, so a reply whose
                        // status is not OK (for example ZERO_RESULTS) is still delivered as an
                        // address with no fields set, not as null.
                        CustomeAddress addr = new CustomeAddress(Locale.getDefault());

                        // If the status key is missing, getString throws; the catch below then
                        // turns that into a null callback.
                        if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                            JSONArray results = (JSONArray) jsonObject.get("results");
                            // The formatted address comes from the first result only; if status is
                            // OK but results is empty, getJSONObject(0) throws and the caller
                            // receives null.
                            JSONObject zero = results.getJSONObject(0);
                            addr.setFormattedAddress(zero.getString("formatted_address"));
                            Log.d("status", jsonObject.getString("status"));
                            String longName;
                            // Components come from every result, read from the last (least
                            // precise) to the first, so the most precise value of each type wins.
                            for (int i = results.length() - 1; i >= 0; i--) {
                                JSONArray address_components = results.getJSONObject(i).getJSONArray("address_components");
                                for (int j = 0; j < address_components.length(); j++) {
                                    // Each component is matched on its first type only: types
                                    // [sublocality, political] set the sub-locality, but
                                    // [political, sublocality] set political instead. Types such
                                    // as locality are never read, and an empty types array throws
                                    // and fails the whole lookup.
                                    String types0 = ((JSONArray) ((JSONObject) address_components.get(j)).get("types")).getString(0);
                                    if (types0.equals("street_number")) {
                                        longName = ((JSONObject) address_components.get(j)).getString("long_name");
                                        addr.setStreetNumber(longName);
                                    }
                                    types0 = ((JSONArray) ((JSONObject) address_components.get(j)).get("types")).getString(0);
                                    if (types0.equals("route")) {
                                        longName = ((JSONObject) address_components.get(j)).getString("long_name");
                                        addr.setRoute(longName);
                                    }
                                    types0 = ((JSONArray) ((JSONObject) address_components.get(j)).get("types")).getString(0);
                                    if (types0.equals("political")) {
                                        longName = ((JSONObject) address_components.get(j)).getString("long_name");
                                        addr.setPolitical(longName);
                                    }
                                    types0 = ((JSONArray) ((JSONObject) address_components.get(j)).get("types")).getString(0);
                                    if (types0.equals("administrative_area_level_2")) {
                                        longName = ((JSONObject) address_components.get(j)).getString("long_name");
                                        addr.setSubAdminArea(longName);
                                    }
                                    types0 = ((JSONArray) ((JSONObject) address_components.get(j)).get("types")).getString(0);
                                    if (types0.compareTo("administrative_area_level_1") == 0) {
                                        longName = ((JSONObject) address_components.get(j)).getString("long_name");
                                        addr.setAdminArea(longName);
                                    }
                                    types0 = ((JSONArray) ((JSONObject) address_components.get(j)).get("types")).getString(0);
                                    if (types0.equals("postal_code")) {
                                        longName = ((JSONObject) address_components.get(j)).getString("long_name");
                                        addr.setPostalCode(longName);
                                    }
                                    types0 = ((JSONArray) ((JSONObject) address_components.get(j)).get("types")).getString(0);
                                    if (types0.equals("sublocality")) {
                                        longName = ((JSONObject) address_components.get(j)).getString("long_name");
                                        addr.setSubLocality(longName);
                                    }
                                    types0 = ((JSONArray) ((JSONObject) address_components.get(j)).get("types")).getString(0);
                                    if (types0.equals("country")) {
                                        longName = ((JSONObject) address_components.get(j)).getString("long_name");
                                        addr.setCountryName(longName);
                                    }
                                }
                            }
                        }

                        // Returning here keeps the null report below from also firing on success.
                        if (iGeocodeCallback != null) {
                            iGeocodeCallback.onCompleteAddress(addr);
                            return;
                        }
                    } catch (Exception e1) {
                        // Any JSON error is only printed; control then falls through to the null
                        // report.
                        e1.printStackTrace();
                    }
                }
                if (iGeocodeCallback != null) {
                    iGeocodeCallback.onCompleteAddress(null);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * get address with viet ban do maps
     *
     * @param latitude
     * @param longitude
     * @param appConfig
     * @param iGeocodeCallback
     */
    private void processVietBanDoApi(double latitude, double longitude, AppConfig appConfig, final IGeocodeCallback iGeocodeCallback) {
        // The provider authenticates through a RegisterKey header carrying the configured key, and
        // it expects a JSON body.
        HttpParamsList headers = new HttpParamsList().put("RegisterKey", appConfig.getMapAPIConfig().getApiKey());
        headers.put("Content-Type", "application/json");

        String apiUrl = Url.getVietBanDoApiUrl(context, "http://developers.vietbando.com") + "/V2/service/PartnerPortalService.svc/rest/WhatHere";

        // Gson serializes the coordinates from PointVBD into the POST body.
        PointVBD pointVBD = new PointVBD(latitude, longitude);

        // Unlike the Google branch, this task starts with execute rather than the thread pool
        // executor, so it queues on AsyncTask's default executor.
        new RequestServer(RequestServer.POST, headers, new Gson().toJson(pointVBD), null, 20000, new RequestServer.ResultServerInterface() {
            @Override
            public void OnResultListener(String res) {
                if (res != null) {
                    // This stays null when Gson rejects the reply, which leads to the null report
                    // at the end.
                    SingleVietBandoPOI singleVietBandoPOI = null;
                    try {
                        singleVietBandoPOI = new Gson().fromJson(res, SingleVietBandoPOI.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    if (singleVietBandoPOI != null) {
                        // Non-empty parts are collected from most to least specific: number,
                        // street, ward, district, province.
                        List<String> list = new ArrayList<>();
                        ValuePOI valuePOI = singleVietBandoPOI.getValue();
                        if (valuePOI != null) {
                            if (valuePOI.getNumber() != null && !valuePOI.getNumber().isEmpty()) {
                                list.add(valuePOI.getNumber());
                            }

                            if (valuePOI.getStreet() != null && !valuePOI.getStreet().isEmpty()) {
                                list.add(valuePOI.getStreet());
                            }

                            if (valuePOI.getWard() != null && !valuePOI.getWard().isEmpty()) {
                                list.add(valuePOI.getWard());
                            }

                            if (valuePOI.getDistrict() != null && !valuePOI.getDistrict().isEmpty()) {
                                list.add(valuePOI.getDistrict());
                            }

                            if (valuePOI.getProvince() != null && !valuePOI.getProvince().isEmpty()) {
                                list.add(valuePOI.getProvince());
                            }
                        }
                        // When every part is null or empty, no address is formed and the caller
                        // receives null, the same as on a parse failure.
                        if (list.size() > 0) {
                            // For example, number 12, street Main St, an empty ward, district D1
                            // and province P join to "12, Main St, D1, P".
                            String address = TextUtils.join(", ", list);
                            if (iGeocodeCallback != null) {
                                // Only the formatted address is set here, so the street, area and
                                // country fields the Google branch fills stay empty.
                                CustomeAddress customeAddress = new CustomeAddress(Locale.getDefault());
                                customeAddress.setFormattedAddress(address);
                                iGeocodeCallback.onCompleteAddress(customeAddress);
                                return;
                            }
                        }
                    }
                }
                if (iGeocodeCallback != null) {
                    iGeocodeCallback.onCompleteAddress(null);
                }
            }
        }).execute(apiUrl);
    }

    // =================================================================================================================================================
    //  get location from address
    // =================================================================================================================================================

    /**
     * get location from address with google api: the first result's position
     *
     * @param appConfig
     * @param address
     * @param iGeocodeCallback
     */
    private void processGoogleApiGetLocation(AppConfig appConfig, String address, final IGeocodeCallback iGeocodeCallback) {
        // Uri.encode escapes the free-text address, so "12 Main St" is sent as 12%20Main%20St.
        String url = Url.getGeocodeApiUrl(context) + "/maps/api/geocode/json?address=" + Uri.encode(address) + "&key=" + appConfig.getMapAPIConfig().getApiKey();

        new RequestServer(RequestServer.GET, null, null, null, new RequestServer.ResultServerInterface() {
            @Override
            public void OnResultListener(String res) {
                // As with vietmap, every failure is silent: onCompleteLocation is called only on success.
                if (res != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // Checking the callback in this condition skips parsing entirely when
                        // nobody is listening.
                        if ("OK".equalsIgnoreCase(jsonObject.getString("status")) && iGeocodeCallback != null) {
                            // Only the first result's geometry location is used, so other
                            // candidates for an ambiguous address are ignored; a missing key
                            // throws into the catch below.
                            JSONObject location = jsonObject.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
                            iGeocodeCallback.onCompleteLocation(new LatLng(location.getDouble("lat"), location.getDouble("lng")));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * get location from address using vietmap apis
     *
     * @param appConfig
     * @param address
     * @param iGeocodeCallback
     */
    private void processVietBanDoApiGetLocation(AppConfig appConfig, String address, final IGeocodeCallback iGeocodeCallback) {
        // These are the same RegisterKey and JSON headers as the reverse lookup through this
        // provider; the body is the address wrapped in GeoCodingRequest.
        HttpParamsList headers = new HttpParamsList().put("RegisterKey", appConfig.getMapAPIConfig().getApiKey());
        headers.put("Content-Type", "application/json");

        String apiUrl = Url.getVietBanDoApiUrl(context, "http://developers.vietbando.com") + "/V2/service/PartnerPortalService.svc/rest/GeoCoding";
        GeoCodingRequest geoCodingRequest = new GeoCodingRequest(address);

        new RequestServer(RequestServer.POST, headers, new Gson().toJson(geoCodingRequest), null, 20000, new RequestServer.ResultServerInterface() {
            @Override
            public void OnResultListener(String res) {
                if (res != null) {
                    GeoCodingReponse geoCodingReponse = null;
                    try {
                        geoCodingReponse = new Gson().fromJson(res, GeoCodingReponse.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    // The callback needs both a parsed reply and its success flag; a reply that
                    // parses but reports failure, or that lacks a value or result, produces no
                    // callback.
                    if (geoCodingReponse != null && geoCodingReponse.getIsSuccess()) {
                        GeoCodingValue value = geoCodingReponse.getValue();
                        if (value != null && value.getResult() != null) {
                            if (iGeocodeCallback != null) {
                                // The provider's result gives latitude and longitude separately,
                                // and they are combined here into one LatLng for the callback.
                                LatLng latLng = new LatLng(value.getResult().getLatitude(), value.getResult().getLongitude());
                                iGeocodeCallback.onCompleteLocation(latLng);
                            }
                        }
                    }
                }
            }
        }).execute(apiUrl);
    }


    /***
     * callback interface to get address
     */
    public interface IGeocodeCallback {
        /**
         * When a callback is given, this is called once for each address lookup that reaches a
         * provider, with null on most failures.
         */
        void onCompleteAddress(CustomeAddress customeAddress);

        /**
         * Called only when a location lookup succeeds; there is no failure call, so a caller
         * waiting on this gets nothing when the lookup fails.
         */
        void onCompleteLocation(LatLng latLng);
    }
}
