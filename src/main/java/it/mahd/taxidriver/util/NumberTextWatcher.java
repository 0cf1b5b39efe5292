/*
 * Reformats the fare typed into the meter-money field with grouping separators on every edit,
 * keeping the cursor near where it was. When the customer has a discount, it recomputes the
 * discount and the net amount and writes them to the two result views. onTextChanged records
 * whether a decimal separator is present, and afterTextChanged uses that to choose between the
 * fractional and whole-number formats.
 */
package it.mahd.taxidriver.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.ThongTinKhachHang;
import it.mahd.taxidriver.network.ConditionModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Custom text watcher for edittext to get input number with format
 */
public class NumberTextWatcher implements TextWatcher, View.OnTouchListener {
    private static final String TAG = "NumberTextWatcher";
    private Boolean isPercent;
    double discount = 0;
    double discountMoney = 0;
    double fee = 0;

    private EditText txtMeterMoney;
    private TextView txtNetMoney;
    private TextView txtPromotionMoney;
    private TextView txtInfoDiscount;
    private EditTextListener editTextListener;
    /**
     * The pattern keeps up to two decimals; with the separator always shown, a typed "12." keeps
     * its trailing separator while the user keeps typing.
     */
    private DecimalFormat df = new DecimalFormat("#,###.##");
    private DecimalFormat dfnd;
    private boolean hasFractionalPart;
    /**
     * Whole-number part of the parsed input; any fraction is dropped by longValue before the
     * discount is worked out.
     */
    private Long moneyInput;
    private ThongTinKhachHang thongTinKhachHang;
    /**
     * Character offset of the last touch in the field, set by onTouch.
     */
    private int offset;
    private DDApplication app;
    private boolean isUpdateView;
    public interface EditTextListener {
        void onTextChanged(boolean isChange);
    }

    public NumberTextWatcher(EditText txtMeterMoney, TextView txtNetMoney, TextView txtPromotionMoney, ThongTinKhachHang thongTinKhachHang, DDApplication app, EditTextListener editTextListener) {
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        this.txtMeterMoney = txtMeterMoney;
        this.txtNetMoney = txtNetMoney;
        this.txtPromotionMoney = txtPromotionMoney;
        this.hasFractionalPart = false;
        this.thongTinKhachHang = thongTinKhachHang;
        // The watcher is only registered as the touch listener here; the caller must also add it
        // as the field's text watcher.
        this.txtMeterMoney.setOnTouchListener(this);
        this.editTextListener = editTextListener;
        this.app = app;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detached while setText rewrites the field, so the reformatting does not call this method
        // again; it is re-attached after the try block on every path.
        txtMeterMoney.removeTextChangedListener(this);
        try {
            int inilen, endlen;
            inilen = txtMeterMoney.getText().length();
            // Grouping separators are stripped before parsing, so "1,234,5" becomes "12345". An
            // empty field makes parse throw ParseException, so the field stays empty and the money
            // views keep their old values.
            String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols()
                    .getGroupingSeparator()), "");
            Number n = df.parse(v);
            moneyInput = df.parse(v).longValue();
            //Tính giảm giá mới
            if (thongTinKhachHang.getIsselloff()) {
                ArrayList<ConditionModel> arrConditionModels = Util.filterConditionModel(thongTinKhachHang.getCondition(), app.getSetting().getModel(), app.getSetting().getSocho());
                if (arrConditionModels != null && arrConditionModels.size() > 0) {
                    fee = moneyInput;
                    discount = 0;
                    //Tìm giảm giá phù hợp
                    for (ConditionModel conditionModel : arrConditionModels) {
                        if (fee >= conditionModel.getMin() && fee <= conditionModel.getMax()) {
                            discount = conditionModel.getValue();
                        }
                    }
                    //Tính số tiền giảm mới
                    if (thongTinKhachHang.getIspercent()) {
                        discountMoney = (fee * discount / 100);
                    } else {
                        discountMoney = discount;
                    }

                } else {
                    // Without range conditions, the fixed discount amount is applied whatever the
                    // fare.
                    fee = moneyInput;
                    //Tính số tiền giảm mới
                    discountMoney = thongTinKhachHang.getMoneyselloff();
                }
                //Cập nhật thông tin số tiền giảm và số tiền thực nhận ra giao diện
                txtPromotionMoney.setText(UtilView.getFormatNumble().format(discountMoney));

                // The net amount never goes below zero: a fee of 10000 with a discount of 15000
                // shows 0.
                if ((fee - discountMoney) >= 0) {
                    txtNetMoney.setText(UtilView.getFormatNumble().format(fee - discountMoney));
                } else {
                    txtNetMoney.setText(UtilView.getFormatNumble().format(0));
                }
            }

            Log.d("money tu edittext", "gia tri tien " + n);
            int cp = txtMeterMoney.getSelectionStart();
            if (hasFractionalPart) {
                txtMeterMoney.setText(df.format(n));
            } else {
                txtMeterMoney.setText(dfnd.format(n));
            }

            endlen = txtMeterMoney.getText().length();
            // The cursor is moved by the change in length. For example, "9999" with the cursor at
            // 4 becomes "9,999", with length 5, so the cursor goes to 5, still after the last
            // digit.
            int sel = (cp + (endlen - inilen));
            Log.d("NumberTextWatcher", "gia tri cua cp = " + cp + "va " + sel + "va " + txtMeterMoney.getText().length());
            // A position of 0 or past the end falls back to the end of the text.
            if (sel > 0 && sel <= txtMeterMoney.getText().length()) {
                txtMeterMoney.setSelection(sel);
            } else {
                // place cursor at the end
                txtMeterMoney.setSelection(txtMeterMoney.getText().length());
            }
        } catch (NumberFormatException nfe) {
            // unparsable input is left as typed
        } catch (ParseException e) {
            // unparsable input is left as typed
        }

        txtMeterMoney.addTextChangedListener(this);


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do here...
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Checked on each edit, before afterTextChanged, so that the reformatting keeps the
        // fraction only while a decimal separator is present in the typed text.
        if (s.toString().contains(String.valueOf(df
                .getDecimalFormatSymbols().getDecimalSeparator()))) {
            hasFractionalPart = true;
        } else {
            hasFractionalPart = false;
        }
        // Not called for the watcher's own reformatting, because the watcher is detached during
        // that setText.
        if (editTextListener != null)
            editTextListener.onTextChanged(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        offset = ((TextView) v).getOffsetForPosition(event.getX(), event.getY());
        // Returning false lets the EditText still handle the touch, placing the cursor and opening
        // the keyboard.
        return false;
    }
}
