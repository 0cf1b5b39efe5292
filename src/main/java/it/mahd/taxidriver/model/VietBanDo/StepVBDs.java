package it.mahd.taxidriver.model.VietBanDo;

/**
 * The steps of a ViaRoute route; nothing reads them.
 */
public class StepVBDs {
}
