/*
 * Re-runs a silent pre-login on a fixed period that depends on the provider type, so that a
 * fetched number or access code is refreshed before it lapses. start cancels any running timer and
 * schedules a repeating task. Each tick of that task moves to the main thread and calls preLogin.
 * For the telecom provider, the expiry reported after a pre-login replaces the telecom period and
 * restarts the schedule.
 */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.business.util.MainThreadRunner;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

import java.util.Timer;
import java.util.TimerTask;

public class LoginRefreshScheduler {

    private LoginProvider provider;
    private Timer timer;

    /**
     * The handlers are empty. Registering this listener replaces any pre-number listener the
     * provider had, so scheduled refreshes report only through the provider's own statistics.
     */
    private PreGetNumberListener preGetNumberListener = new PreGetNumberListener() {
        @Override
        public void onPreGetNumberSuccess(String number) {

        }

        @Override
        public void onPreGetNumberError(String errorInfo) {

        }
    };

    private TelecomAuthLogin.ExpiryListener expiryListener = new TelecomAuthLogin.ExpiryListener() {
        @Override
        public void onExpired(long leftTime) {
            telecomDelay = leftTime;
            // The schedule restarts only when a timer exists, meaning it has not been cancelled.
            // For example, an expiry 600 s away becomes a 600,000 ms period.
            if (timer != null && provider instanceof TelecomAuthLogin) {
                start(provider);
            }
        }
    };

    private long mobileDelay;
    private long unicomDelay;
    private long telecomDelay;

    public LoginRefreshScheduler(long mobileDelay, long unicomDelay, long telecomDelay) {
        this.mobileDelay = mobileDelay;
        this.unicomDelay = unicomDelay;
        this.telecomDelay = telecomDelay;
    }

    public void start(LoginProvider provider) {
        cancel();
        this.provider = provider;
        schedule();
    }

    private void schedule() {
        if (provider == null) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        // A zero or negative period leaves the timer created but nothing scheduled. This also
        // covers provider types with no matching delay.
        if (getDelay() <= 0) {
            return;
        }
        // The same value, in milliseconds, is used both as the first delay and as the repeat
        // period.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        preLogin();
                    }
                });
            }
        }, getDelay(), getDelay());
    }

    private void preLogin() {
        if (provider == null) {
            return;
        }
        // The listeners are set again on every tick, so they return even after login() has cleared
        // the pre-number listener.
        provider.requestPreLogin(true);
        provider.setPreGetNumberListener(preGetNumberListener);
        if (provider instanceof TelecomAuthLogin) {
            ((TelecomAuthLogin) provider).setExpiryListener(expiryListener);
        }
    }

    private long getDelay() {
        if (provider == null) {
            return 0;
        }
        if (provider instanceof CmccAuthProvider) {
            return mobileDelay;
        } else if (provider instanceof UnicomAuthLogin) {
            return unicomDelay;
        } else if (provider instanceof TelecomAuthLogin) {
            return telecomDelay;
        }
        return 0;
    }

    public void cancel() {
        if (timer != null) {
            // The timer is dropped because a cancelled java.util.Timer cannot schedule again;
            // schedule builds a new one.
            timer.cancel();
            timer = null;
        }
    }

}
