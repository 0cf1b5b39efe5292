/*
 * Builds the addresses the app calls. Most builders append a fixed path to the dispatch base from
 * getBaseApiUrl. That base is read through getSetting from the app's default shared preferences,
 * so a stored value replaces the built-in default on the very next call, with no restart. A few
 * addresses are fixed constants or read other preference keys. createHttpGETUrl is separate from
 * the builders: it turns any base address plus a parameter list into a complete GET address.
 */
package it.mahd.taxidriver.network;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenritor.network.util.HttpParam;
import com.fenritor.network.util.HttpParamsList;

import java.net.URLEncoder;

public class Url {
    /**
     * Base for resource paths: uploadImage and getImageUrl put their path right after this value's
     * trailing slash, so it must keep that slash.
     */
    public static final String URL_RESOURCE = "http://resource.vendor.example/";

    public static final String URL_SERVER_VBD = "http://developers.vietbando.com/V2/service/PartnerPortalService.svc/rest/";
    public static final String uploadImage = URL_RESOURCE + "api/Image/UploadImage";

    public static final String URL_SERVER = "http://dispatch2.vendor.example:8001";
    public static final String SMS_SERVER = "dispatch.vendor.example";


    /**
     * The dispatch server, setting "base_api_url" of the app's default preferences.
     */
    public static String getBaseApiUrl(Context ctx) {
        return getSetting(ctx, "base_api_url", "http://api.vendor.example");
    }

    /**
     * The Google map services (directions), setting "maps_api_url".
     */
    public static String getMapsApiUrl(Context ctx) {
        return getSetting(ctx, "maps_api_url", "https://maps.googleapis.com");
    }

    /**
     * Google geocoding, setting "geocode_api_url".
     */
    public static String getGeocodeApiUrl(Context ctx) {
        return getSetting(ctx, "geocode_api_url", "https://maps.google.com");
    }

    /**
     * The VietBanDo map services, setting "vietbando_api_url"; unset, the host the caller names.
     */
    public static String getVietBanDoApiUrl(Context ctx, String defaultUrl) {
        return getSetting(ctx, "vietbando_api_url", defaultUrl);
    }

    /**
     * The host PingServer probes, setting "ping_test_url" (port 80 unless the URL gives one).
     */
    public static String getPingTestUrl(Context ctx) {
        return getSetting(ctx, "ping_test_url", "http://google.com");
    }

    /**
     * Every preference-backed getter goes through here, and preferences are read again on each
     * call. The default is returned when the key is not stored; a stored value wins even if it is
     * empty.
     */
    private static String getSetting(Context ctx, String key, String defaultUrl) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defaultUrl);
    }

    /**
     * Each path starts with '/', so the stored base must not end with one. For example, a base of
     * 'h/' gives 'h//device/taxiVer4'.
     */
    public static String getDataUrl(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/taxiVer4";
    }

    public static String getLoginUrl(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/login";
    }

    /**
     * Builds the same address as getLogin3.
     */
    public static String getLoginUrlMoi(Context ctx) {
        return getBaseApiUrl(ctx) + "/api/AuthenticalDevice/Login3";
    }

    public static String getLogin2(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/login2";
    }

    public static String getLoginmoiver2(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/loginmoiver2";
    }

    public static String getLoginmoiver3(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/loginmoiver3";
    }

    public static String getLogin3(Context ctx) {
        return getBaseApiUrl(ctx) + "/api/AuthenticalDevice/Login3";
    }

    public static String getAutoLoginUrl(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/gettoken";
    }

    public static String getCheckPassUrl(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/checkpass";
    }

    public static String getAdminUrl(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/admincheck";
    }

    /**
     * The version is appended as a plain decimal query value. For example, version 42 gives base +
     * '/device/downloadnewapp?version=42'.
     */
    public static String getAutoUpdateUrl(Context ctx, int version) {
    	return getBaseApiUrl(ctx) + "/device/downloadnewapp?version="+version;
    }

    public static String getCheckSum(Context ctx, int version) {
        return getBaseApiUrl(ctx) + "/device/getmd5version?version=" +version;
    }
    
    /**
     * Unlike most builders, the four download addresses are fixed strings, so changing
     * base_api_url does not affect them.
     */
    public static String getDownloadUpdate() {
        return "http://dispatch.vendor.example:8001/download/F2BF/Taxi/auto_update.apk";
    }

    public static String getDownloadMD5Update() {
        return "http://dispatch.vendor.example:8001/download/F2BF/Taxi/md5.txt";
    }

    public static String getDownloadGPS() {
        return "http://dispatch.vendor.example:8001/download/F2BF/GooglePlayService/";
    }

    public static String getDownloadMD5GPS() {
        return "http://dispatch.vendor.example:8001/download/F2BF/GooglePlayService/md5.txt";
    }

    public static String getUpdatetaximeter(Context ctx) {
    	return getBaseApiUrl(ctx) + "/device/updatetaximeter";
    }

    /**
     * dhId is joined without URL encoding, so it must already be safe inside a query string.
     */
    public static String getUploadImage(Context ctx, String dhId) {
        return getBaseApiUrl(ctx) + "/device/uploadimage?dhId="+dhId;
    }

    public static String getUploadLogs(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/uploadlog";
    }

    public static String getConfig(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/getconfig";
    }

    public static String postAccept(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/accept";
    }

    public static String getAvata(Context ctx) {
        return getBaseApiUrl(ctx) + "/driver/getavata";
    }

    public static String postDistance(Context ctx) {return getBaseApiUrl(ctx) + "/device/distance";}

    public static String getHistory(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/history";
    }

    public static String getNotification(Context ctx) {return getBaseApiUrl(ctx) + "/device/laythongbao";}

    /**
     * Reads its own preference key, payment_url, instead of the dispatch base, then appends the
     * settlement path to it.
     */
    public static String getThanhToan(Context ctx) {
          return getSetting(ctx, "payment_url", "http://payment.customer.example:9999") + "/mccapi/TaxiCardSettlement";
    }

    public static String getChangePass(Context ctx) {return getBaseApiUrl(ctx) + "/device/doipass";}

    public static String getQuenMatKhau(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/quenmatkhau";
    }

    public static String layBangGiaTuyenTheoId(Context ctx) {return getBaseApiUrl(ctx) + "/book/laybanggiatuyentheoId";}

    public static String layBangGiaTuyenTheoXe(Context ctx) {return getBaseApiUrl(ctx) + "/book/laybanggiatuyenTheoXe";}

    public static String chuyentien2sang1(Context ctx) {return getBaseApiUrl(ctx) + "/device/chuyentien2sang1";}

    public static String getLichSuThayDoiSodu(Context ctx)  {return getBaseApiUrl(ctx) + "/device/lichsuthaydoisodu";}

    public static String getLichSuThayDoiSodu2(Context ctx)  {return getBaseApiUrl(ctx) + "/device/lichsuthaydoisodu2";}

    public static String getPrice(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/getprice";
    }

    public static String xacThucThanhToan(Context ctx) {
        return   getBaseApiUrl(ctx) + "/device/xacthucthanhtoan";
    }

    public static String taoCuocVangLai(Context ctx)
    {
       return getBaseApiUrl(ctx) + "/device/taocuocvanglai";
    }

    public static String resendPayCode(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/nhantinsmsxacthuc";
    }

    public static String getUpdatetaximeterVer2(Context ctx) {
    	return getBaseApiUrl(ctx) + "/device/updatetaximeterVer2";
    }

    public static String getUpdatetaximeterVer3(Context ctx) {
    	return getBaseApiUrl(ctx) + "/device/updatetaximeterVer3";
    }

    public static String checkqrcodeCard(Context ctx) {
         return   getBaseApiUrl(ctx) + "/device/checkqrcode";
    }

    public static String taocuocvanglaiCotienthucte(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/taocuocvanglaiCotienthucte";
    }

    public static String thanhToanQRCode(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/thanhtoanqrcode";
    }

    public static String GetQrCodeVietel(Context ctx) {
        return getBaseApiUrl(ctx) + "/api/Device/GetQrCodeVietel";
    }

    public static String getListSubFeeServer(Context ctx) {
        return getBaseApiUrl(ctx) + "/api/Device/GetDsPhuPhi";}

    public static String nhapPhuPhiChoCuocXe(Context ctx) {
        return getBaseApiUrl(ctx) + "/api/Device/NhapPhuPhiChoCuocXe";
    }
    // Appends params as a query string, each value URL-encoded as UTF-8; returns null on failure
    public static String createHttpGETUrl(String urlStr, HttpParamsList params) {
        String urlDest = null;
        try {
            String urlParameters = "";
            boolean hasStartParamCharacter = false;
            int count = 0;
            if (params != null) {
                // indexOf > 0 detects an existing query string, so the first added pair is joined
                // with '&' instead of '?'. A '?' at index 0 does not count as a query.
                if (urlStr.indexOf("?") > 0) {
                    hasStartParamCharacter = true;
                }
                for (HttpParam entity : params) {
                    // Only the value is encoded; the key goes in as is. String.valueOf turns a
                    // null value into the text 'null', and URLEncoder turns a space into '+'. For
                    // example, key q with value 'a b' gives 'q=a+b'.
                    String tmp = entity.getKey() + "=" + URLEncoder.encode(String.valueOf(entity.getValue()), "UTF-8");
                    // Only the first pair needs a separator choice. For example, base '/x' with
                    // pairs a=1 and b=2 gives '/x?a=1&b=2', while base '/x?v=3' gives
                    // '/x?v=3&a=1&b=2'.
                    if (count == 0) {
                        if (hasStartParamCharacter) {
                            urlParameters = "&" + tmp;
                        } else {
                            urlParameters = "?" + tmp;
                        }
                    } else {
                        urlParameters = urlParameters + "&" + tmp;
                    }
                    count++;
                }
                // With null params, or an empty list, urlStr comes back unchanged.
                urlStr = urlStr + urlParameters;
            }
            urlDest = urlStr;
            Log.w("HttpUtils", "executeHttpGETMethodStream->url=" + urlStr);
        } catch (Exception e) {
            // Any failure in the block returns null rather than a partial address. One example is
            // a null urlStr with non-null params, which fails at the indexOf call.
            urlDest = null;
        }
        return urlDest;
    }
    /**
     * The id is appended unencoded after the image folder path under URL_RESOURCE.
     */
    public static String getImageUrl(String id) {
        return URL_RESOURCE + "images/CFCB/" + id;

    }
}
