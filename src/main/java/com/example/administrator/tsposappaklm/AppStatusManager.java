package com.example.administrator.tsposappaklm;

/**
 * Holds whether the app was started through LogoActivity (1). A process that the system restarts
 * on another screen starts with 0, and BaseActivity sends it back to LogoActivity.
 */
public class AppStatusManager {
    private static AppStatusManager appStatusManager = new AppStatusManager();
    private int appStatus = 0;

    public static AppStatusManager getInstance() {
        return appStatusManager;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
