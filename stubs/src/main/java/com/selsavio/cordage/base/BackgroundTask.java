// Stand-in for the host program's background task runner (the host is not part of this plug-in).
package com.selsavio.cordage.base;

public class BackgroundTask {
    private final Task task;
    private ExceptionHandler exceptionHandler;

    public BackgroundTask(Task task) {
        this.task = task;
    }

    public void setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    /** Runs the task's call() on a thread of its own; a throw goes to the exception handler. */
    public Thread start() {
        Thread thread = new Thread(() -> {
            try {
                task.call();
            } catch (Throwable e) {
                if (exceptionHandler != null)
                    exceptionHandler.handleException(e);
            }
        }, "BackgroundTask");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
