/*
 * Static helpers for the taxi-driver screens and the meter. They filter server lists, and null
 * lists give empty lists in the ConditionModel, Location and address helpers. They parse and build
 * dates through one private parser that returns null on failure. They convert the meter's compact
 * time string into the shift format, and they turn place suggestions into two-line ItemStruct
 * rows. All methods are static, and each call builds its own SimpleDateFormat or Calendar, so no
 * state is shared between calls.
 */
package it.mahd.taxidriver.util;

import com.google.android.gms.location.places.AutocompletePrediction;

import it.mahd.taxidriver.PlaceAutocomplete.ItemStruct;
import it.mahd.taxidriver.history.CuocHistoryModel;
import it.mahd.taxidriver.model.Location;
import it.mahd.taxidriver.model.VietBanDo.ValuePOI;
import it.mahd.taxidriver.network.ConditionModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Static helpers: dates as the screens and the meter write them, discount tiers, drop-off points,
 * trip history and address suggestions.
 */
public class Util {

    /**
     * The tiers that apply to this car: a tier without a model or seat count applies to every car.
     */
    public static ArrayList<ConditionModel> filterConditionModel(ArrayList<ConditionModel> list, String carModel, int seats) {
        ArrayList<ConditionModel> result = new ArrayList<>();
        // A null list gives an empty list rather than an exception.
        if (list == null) return result;
        for (ConditionModel condition : list) {
            // A null or empty model matches any car, and a named model matches regardless of case.
            boolean model = condition.getModel() == null || condition.getModel().isEmpty()
                    || condition.getModel().equalsIgnoreCase(carModel);
            // A seat count of 0 matches any car; for example, a tier with socho 7 is dropped for a
            // 4-seat car even when its model matches.
            boolean seat = condition.getSocho() == 0 || condition.getSocho() == seats;
            if (model && seat) result.add(condition);
        }
        return result;
    }

    /**
     * The drop-off points that have an address; none gives an empty list.
     */
    public static List<Location> filterAddress(List<Location> list) {
        List<Location> result = new ArrayList<>();
        if (list == null) return result;
        for (Location location : list) {
            if (location != null && location.getAddr() != null && !location.getAddr().trim().isEmpty()) {
                result.add(location);
            }
        }
        return result;
    }

    /**
     * The trips with a begin time, each id once.
     */
    public static ArrayList<CuocHistoryModel> filterHistory(ArrayList<CuocHistoryModel> list) {
        ArrayList<CuocHistoryModel> result = new ArrayList<>();
        HashSet<String> ids = new HashSet<>();
        for (CuocHistoryModel cuoc : list) {
            // The begin time is tested first, so a trip without one never claims its id and a
            // later copy that has a time is still kept. Among duplicates the first is kept. Trips
            // with a null id skip the set, so all of them are kept.
            if (cuoc.getTimeBegin() != null && (cuoc.getId() == null || ids.add(cuoc.getId()))) {
                result.add(cuoc);
            }
        }
        return result;
    }

    private static Date parse(String pattern, String value) {
        try {
            // Each call builds a new formatter. A string that does not parse gives null after
            // printing the stack trace, so callers must check for null.
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** "2019-5-20" */
    public static Date StringtoDate(String date) {
        // A single "M" or "d" also reads two digits, so "2019-05-20" parses the same as
        // "2019-5-20".
        return parse("yyyy-M-d", date);
    }

    /** "14:5 20/5/2019" */
    public static Date StringtoDate1(String date) {
        return parse("H:m d/M/yyyy", date);
    }

    /**
     * Whole days from begin to end.
     */
    public static long differenceTwoDate(Date begin, Date end) {
        // Integer division truncates toward zero, so 36 hours gives 1 and an end 36 hours before
        // the begin gives -1.
        return (end.getTime() - begin.getTime()) / (24 * 60 * 60 * 1000);
    }

    private static Date startOfDay(Calendar calendar) {
        // Mutates the calendar it is given and returns its time after the clock fields are
        // cleared.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Monday of this week, 00:00. */
    public static Date getFirstDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        // With Monday as the week's first day, setting DAY_OF_WEEK stays in the Monday-to-Sunday
        // week that holds today, so on a Sunday it moves back six days.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return startOfDay(calendar);
    }

    /** The 1st of this month, 00:00. */
    public static Date getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return startOfDay(calendar);
    }

    /**
     * Meter time ssmmhhddMMyy to dd/MM/20yy HH:mm:ss, as ChotCaModel reads it; another length gives
     * an empty string.
     */
    public static String parseTime1(String time) {
        String timeBT = "";
        // For example, "300514200519" gives "20/05/2019 14:05:30". Any other length, or null,
        // leaves the empty string.
        if (time != null && time.length() == 12) {
            timeBT = time.substring(6, 8) + "/" + time.substring(8, 10) + "/20" + time.substring(10)
                    + " " + time.substring(4, 6) + ":" + time.substring(2, 4) + ":" + time.substring(0, 2);
        }
        return timeBT;
    }

    /** Now, in the meter's ssmmhhddMMyy. */
    public static String getCurentTimeÌnfo() {
        // Uses 24-hour HH, in the same field order that parseTime1 reads.
        return new SimpleDateFormat("ssmmHHddMMyy").format(new Date());
    }

    public static ArrayList<ItemStruct> convertToItemStruct(ArrayList<AutocompletePrediction> predictions) {
        ArrayList<ItemStruct> result = new ArrayList<>();
        for (AutocompletePrediction prediction : predictions) {
            // Passing a null style returns the suggestion text without highlighting the matched
            // characters.
            result.add(new ItemStruct(prediction.getPrimaryText(null).toString(),
                    prediction.getSecondaryText(null).toString()));
        }
        return result;
    }

    /**
     * House number and street above, ward, district and province below.
     */
    public static ArrayList<ItemStruct> convertAddressToItemStruct(List<ValuePOI> list) {
        ArrayList<ItemStruct> result = new ArrayList<>();
        if (list == null) return result;
        for (ValuePOI poi : list) {
            result.add(new ItemStruct(join(" ", poi.getNumber(), poi.getStreet()),
                    join(", ", poi.getWard(), poi.getDistrict(), poi.getProvince())));
        }
        return result;
    }

    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Missing parts are skipped, so the separator only falls between present ones; for
            // example, a null ward with district "A" and province "B" gives "A, B".
            if (part == null || part.isEmpty()) continue;
            if (builder.length() > 0) builder.append(separator);
            builder.append(part);
        }
        return builder.toString();
    }
}
