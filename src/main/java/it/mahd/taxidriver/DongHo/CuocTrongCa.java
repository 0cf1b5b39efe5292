package it.mahd.taxidriver.DongHo;

/**
 * The trips-in-the-shift screen; only its name is used, as the log tag of LichSuChotCaFragment.
 */
public class CuocTrongCa {
}
