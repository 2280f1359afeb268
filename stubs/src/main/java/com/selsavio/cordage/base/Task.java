// Stand-in for the host program's task base class (the host is not part of this plug-in).
package com.selsavio.cordage.base;

public abstract class Task {
    protected int totalWork;
    protected int workDone;
    private volatile String workTask = "";

    public abstract Object call() throws Exception;

    public BackgroundTask asBackgroundTask() {
        return new BackgroundTask(this);
    }

    /** Never null, as SWT labels refuse null text. */
    public String getWorkTask() {
        return workTask;
    }

    public void setWorkTask(String workTask) {
        this.workTask = workTask != null ? workTask : "";
    }

    /** The stand-in offers no way to cancel a task. */
    public boolean isCancelling() {
        return false;
    }

    public void acknowledgeCancel() {
    }

    public boolean isCancelAllowed() {
        return false;
    }
}
