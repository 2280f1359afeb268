// Stand-in for the host program's task base class (the host is not part of this plug-in).
package com.selsavio.cordage.base;

public abstract class Task {
    protected int totalWork;
    protected int workDone;
    private volatile String workTask = "";
    private volatile boolean cancelling;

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

    public void cancel() {
        cancelling = isCancelAllowed();
    }

    public boolean isCancelling() {
        return cancelling;
    }

    public void acknowledgeCancel() {
        cancelling = false;
    }

    public boolean isCancelAllowed() {
        return false;
    }
}
