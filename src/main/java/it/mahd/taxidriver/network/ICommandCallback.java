/*
 * Declares callbacks an implementer supplies: integer commands in sync and async forms, tab and
 * map navigation, title and dialog refresh, and a list of doubles.
 */
package it.mahd.taxidriver.network;

import java.util.ArrayList;

public interface ICommandCallback {
    public void onCommandCall(int command);

    public void onCommandCallAsync(int command);

    public void gotoTab(int index);

    public void gotoMap();

    public void updateTitle();

    public void showDialog();

    public void addAddress(ArrayList<Double> list);
}
