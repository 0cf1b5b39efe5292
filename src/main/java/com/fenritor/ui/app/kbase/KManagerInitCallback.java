/*
 * Lets a caller swap in its own KMainManager in place of the default one, and be told once the
 * manager has been created.
 */
package com.fenritor.ui.app.kbase;

public interface KManagerInitCallback {

    public KMainManager onOverwriteDefaultKMainManager(KMainManager defaultMainManager);

    public void onMainManagerCreated(KMainManager manager, boolean isOverWriteDefaultKMainManagerCalled);

}
