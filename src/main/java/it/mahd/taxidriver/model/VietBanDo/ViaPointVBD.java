package it.mahd.taxidriver.model.VietBanDo;

/**
 * A via point snapped by ViaRoute; nothing reads it.
 */
public class ViaPointVBD {
}
