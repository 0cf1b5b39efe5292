/*
 * Parses a text packet received over Bluetooth into a TaxiModelBT. ParseData splits the packet on
 * '|', taking the first field as the packet type and the last as a checksum. Only a METER packet
 * whose caluChecksum result matches has its ';'-separated content read, with coordinates passed
 * through AngeltoDouble and later fields chosen by the transaction code. Every call fills and
 * returns the same object, so values persist between packets.
 */
package it.mahd.taxidriver.util;

import android.util.Log;

import it.mahd.taxidriver.network.TaxiModelBT;

public class ParseDataFromBT {
    /**
     * Last transaction code read, kept across calls.
     */
    private int tx;
    /**
     * Single result object shared by all ParseData calls; fields a packet does not set keep the
     * values of an earlier packet.
     */
    private TaxiModelBT syncDocBT = new TaxiModelBT();
    private String mData;

    public ParseDataFromBT(String data) {
    }

    /**
     * Never throws; on any failure, or on a checksum mismatch, it returns the shared object as it
     * stands.
     */
    public TaxiModelBT ParseData(String data) {
        try {
            String[] dataParded1 = data.split("\\|");
            if (dataParded1 != null) {
                int lengh = dataParded1.length;
                // For "METER|a;b|123" this is "123" and the content below is "a;b".
                String ChecksumRec = dataParded1[lengh - 1];
                int startContent = data.indexOf("|") + 1;
                int endContent = data.lastIndexOf("|");
                Log.d("content", "gia tri con tent= " + startContent + ";" + endContent);

                // With fewer than two '|' the begin index passes the end index, so substring
                // throws and the catch below handles it.
                String Content = data.substring(startContent, endContent);

                // The checksum covers everything up to and including the last '|', so the type and
                // content are both protected.
                String calu = caluChecksum(data);
                if (calu.equals(ChecksumRec)) {
                    // Only "METER" packets are read; other types leave the object untouched.
                    switch (dataParded1[0]) {
                        case "METER":
                            Log.d("BluetoothLEActivity", "checksum dung");
                            String[] ContentArray = Content.split(";");

                            for (int i = 0; i < ContentArray.length; i++) {
                                // The first field containing "&G" anchors all later fields by
                                // offset from i.
                                int pointG = ContentArray[i].indexOf("&G");
                                if (pointG != -1) {
                                    // get meter id
                                    syncDocBT.setSn("abc");
                                    syncDocBT.setId("def");// hardcode
                                    // get lng, lat

                                    String lng = ContentArray[i + 1];
                                    // Longitude comes right after the anchor field and latitude
                                    // after that; reading past the array end throws, leaving
                                    // earlier setters applied.
                                    String lat = ContentArray[i + 2];

                                    if (lng.equals("0") && lat.equals("0")) {
                                        syncDocBT.setLat(0.0);
                                        syncDocBT.setLng(0.0);
                                    } else {
                                        syncDocBT.setLat(AngeltoDouble(lat));
                                        syncDocBT.setLng(AngeltoDouble(lng));
                                    }
                                    // get status gps
                                    String G = ContentArray[i].substring(pointG + 3);

                                    // G is the text three characters past the start of "&G"; for
                                    // example "x&G=1" gives "1". Only "1" turns GPS on and reads
                                    // speed from field i+3.
                                    if (G.equals("1")) {
                                        syncDocBT.setGPS(true);
                                        syncDocBT.setSpeedGps(ContentArray[i + 3]);
                                        Log.d("BluetoothLEActivity", syncDocBT.getLng() + "\n" + syncDocBT.getLat());
                                    } else {
                                        syncDocBT.setSpeedGps("0");
                                        syncDocBT.setGPS(false);
                                    }
                                    //get status transaction and speed

                                    tx = Integer.parseInt(ContentArray[i + 4].substring(ContentArray[i + 4].indexOf("&tx=") + 4));
                                    // Field i+4 has the form "<speed>&tx=<code>", so "45&tx=1"
                                    // gives speed 45 and tx 1. Without "&tx=" the speed substring
                                    // ends at -1 and throws.
                                    syncDocBT.setSpeed(Integer.valueOf(ContentArray[i + 4].substring(0, ContentArray[i + 4].indexOf("&tx="))));
                                    // With code 1, fields i+9 and i+10 are skipped.
                                    if (tx == 1) {
                                        syncDocBT.setState(1);
                                        syncDocBT.setFee(Double.valueOf(ContentArray[i + 5]));
                                        syncDocBT.setDistance(ContentArray[i + 6]);
                                        syncDocBT.setTotalDistance(ContentArray[i + 7]);
                                        syncDocBT.setTotalCount(ContentArray[i + 8]);
                                        syncDocBT.setZeroDistance(ContentArray[i + 11]);
                                        syncDocBT.setCurrentTime(ContentArray[i + 12]);
                                    } else if (tx == 2) {
                                        // Any code other than 1 or 2 updates only the position,
                                        // GPS and speed fields.
                                        syncDocBT.setState(2);
                                        syncDocBT.setDistance(ContentArray[i + 5]);
                                        syncDocBT.setTimeWait(ContentArray[i + 6]);
                                        syncDocBT.setFee(Double.valueOf(ContentArray[i + 7]));
                                        syncDocBT.setCount(ContentArray[i + 8]);
                                        syncDocBT.setTimeStart(ContentArray[i + 9]);
                                        syncDocBT.setCurrentTime(ContentArray[i + 10]);
                                        Log.d("syncDocBT", syncDocBT.getDistance() + " , " + syncDocBT.getFee());

                                    }
                                    // Only the first anchor field in the content is used.
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return syncDocBT;
    }

    /**
     * Sums the character codes up to the last '|', keeps the result in 0..255 and pads it to three
     * digits. For example "AB|" gives 65+66+124=255, so "255".
     */
    private String caluChecksum(String Packageget) {
        String tmp;
        int ChecksumCalu = 0;
        int index = Packageget.lastIndexOf("|");
        for (int i = 0; i <= index; i++) {
            ChecksumCalu += Packageget.charAt(i);
        }
        // Repeated subtraction acts as modulo 256 on a non-negative sum; 300 becomes 44.
        while (ChecksumCalu > 255) {
            ChecksumCalu = ChecksumCalu - 256;
        }
        tmp = Integer.toString(ChecksumCalu);
        // Pads the text to three digits, so 44 becomes "044" and 5 becomes "005".
        if (tmp.length() != 3) {
            if (tmp.length() == 2) {
                tmp = "0" + tmp;
            } else
                tmp = "00" + tmp;
        }
        return tmp;
    }

    /**
     * All but the last six characters form the whole part, and the last six are divided by 600000.
     * For example "21123456" gives 21 + 123456/600000 = 21.20576.
     */
    private Double AngeltoDouble(String str) {
        Double Degree;
        Double Minute;
        Degree = 0.0000000;
        Minute = 0.0000000;

        // Strings of seven characters or fewer return 0.0. Non-numeric text throws, which
        // ParseData's catch handles.
        if (str.length() > 7) {
            Degree = Double.valueOf(str.substring(0, str.length() - 6));

            Minute = Double.valueOf(str.substring(str.length() - 6));

            Minute /= 600000;
        }
        return Degree + Minute;
    }

}
