/*
 * Wraps one ad of a kind chosen by AdSize behind an AdController, and chains fallback ads through
 * the static queue Constants.sAdsList, which every instance shares. The constructor builds the Ad
 * and registers a state listener; the default one calls loadFailedBackUp on a load failure or when
 * the ad cannot show, and loadSuccess once it has loaded. loadFailedBackUp takes the first queued
 * RCAd and shows its current ad, so backups run in the order they were added. Call
 * setBackupEnable(true) before setBackupAd, because enabling empties the queue. getExitAd builds
 * an exit dialog on its own, without the controller.
 */
package com.nordetix.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.nordetix.ad.R;
import com.nordetix.ad.bean.Ad;
import com.nordetix.ad.bean.AdMobBannerAd;
import com.nordetix.ad.bean.AdSize;
import com.nordetix.ad.bean.FacebookNativeAd;
import com.nordetix.ad.bean.FullScreenAd;
import com.nordetix.ad.bean.RCPopupAd;
import com.nordetix.ad.inf.OnAdStateChangeCallback;
import com.nordetix.ad.inf.SimpleNativeAdStateChangeListener;
import com.nordetix.ad.util.EventUtil;
import com.nordetix.ad.widget.ExitAd;
import com.nordetix.apps.bean.AndroidApp;
import com.nordetix.moreapp.util.RCAppUtils;

public class RCAd {

    /**
     * Set to null by release, after which show and setOnAdStateChangeListener do nothing.
     */
    private AdController mController;

    private Context mContext;

    private Ad ad = null;

    private boolean mIsReleased = false;

    /**
     * The current backup ad
     */
    private RCAd mBackupAd;
    /**
     * Backups are taken from the queue only while this flag is true.
     */
    private boolean isHasBackup = false;

    public RCAd(Context context) {
        mContext = context;
    }

    public RCAd(Context context, AdSize adSize) throws Exception {
        this(context, adSize, null);
    }

    public RCAd(Context context, AdSize adSize, LinearLayout bannerLayout) throws Exception {
        this(context, adSize, bannerLayout, null);
    }

    public RCAd(Context context, AdSize adSize, LinearLayout bannerLayout, OnAdStateChangeCallback listener) throws Exception {
        mContext = context;
        mController = new AdController(context, adSize);
        // For example, ADMOB_BANNER with a null bannerLayout gets an RCPopupAd instead of a
        // banner, as do sizes not listed here.
        switch (adSize) {
            case INTERSTITIAL:
                ad = new FullScreenAd(context);
                break;
            case CUSTOM_POPUP:
                ad = new RCPopupAd(context);
                break;
            case FACEBOOK_NATIVE_HOME:
            case FACEBOOK_NATIVE_SHARE:
                ad = new FacebookNativeAd(context, adSize);
                break;
            case ADMOB_BANNER:
                if(bannerLayout != null) {
                    ad = new AdMobBannerAd(context, adSize, bannerLayout);
                }else {
                    ad = new RCPopupAd(context);
                }
                break;
            default:
                ad = new RCPopupAd(context);
                break;
        }

        if (ad != null) {
            if (listener != null) {
                // initRCAd runs before registration, so the listener already holds this wrapper
                // when the first event arrives.
                if (listener instanceof SimpleNativeAdStateChangeListener) {
                    ((SimpleNativeAdStateChangeListener) listener).initRCAd(this);
                }
                setOnAdStateChangeListener(listener);
            }else {
                // The default listener sends failures to loadFailedBackUp and successful loads to
                // loadSuccess.
                setOnAdStateChangeListener(new AdStateChangeListener());
            }

        }
    }

    /**
     *
     * 获取退出广告类
     *
     * @param exitApp
     *            要展示广告的应用信息
     * @param exitCallBack
     *            点击退出按钮的回调 可以调exitAd.dismiss()关闭对话框
     * @param isFull
     *            是否全屏
     */
    public ExitAd getExitAd(AndroidApp exitApp, final ExitAd.ExitCallBack exitCallBack, final boolean isFull) {

        // A null exitApp is replaced by a built-in entry that uses the exit title string and a
        // fixed package name.
        final AndroidApp app = (exitApp == null) ? new AndroidApp(0, mContext.getString(R.string.com_nordetix_ad_sdk_exit_title), "com.nordetix.selfiecamera", "", "", "", 0, "", 0, "", 0, "")
                : exitApp;
        int style = isFull ? R.style.com_nordetix_ad_sdk_exit_dialog_fullscreen : R.style.com_nordetix_ad_sdk_exit_dialog;
        final ExitAd exitAd = new ExitAd(mContext, style);
        return exitAd.setExitText(mContext.getString(R.string.com_nordetix_ad_sdk_exit_exit))
                .setInstallText(mContext.getString(R.string.com_nordetix_ad_sdk_exit_install)).setCancelText(mContext.getString(R.string.com_nordetix_ad_sdk_exit_cancel))
                .setTitle(app.getAppName()).setIconUrl(app.getIconUrl()).setPicUrl(app.getDetailUrl()).setExitClickListener(new ExitAd.ExitClickListener() {

                    @Override
                    public void onClick(final ExitAd exitAd) {
                        // The exit event and the callback run on a new thread, not on the caller's
                        // thread, so any view work in the callback must handle that.
                        new Thread() {
                            public void run() {
                                EventUtil.Exit.exit_exit(mContext);
                                exitCallBack.exit(exitAd);
                            }
                        }.start();
                    }
                }).setInstallClickListener(new ExitAd.ExitClickListener() {

                    @Override
                    public void onClick(final ExitAd exitAd) {
                        EventUtil.Exit.exit_install(mContext);
                        installApp(app.getPackageName());
                    }
                }).setPicClickListener(new ExitAd.ExitClickListener() {

                    @Override
                    public void onClick(ExitAd exitAd) {
                        EventUtil.Exit.exit_picInstall(mContext);
                        installApp(app.getPackageName());
                    }
                }).setCancelClickListener(new ExitAd.ExitClickListener() {

                    @Override
                    public void onClick(ExitAd exitAd) {
                        EventUtil.Exit.exit_cancel(mContext);
                        exitAd.dismiss();
                    }
                });
    }

    private void installApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageInfo info = null;
        try {
            // NameNotFoundException leaves info null, which the next step treats as not installed.
            info = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the app is missing, a Play search opens; otherwise the installed app is launched.
        if (info == null) {
            RCAppUtils.searchAppInGooglePlay(mContext, packageName);
        } else {
            RCAppUtils.startApplication(mContext, packageName, "");
        }
    }

    public Ad getCurrentAd() {
        return ad;
    }

    public void setBackupAd(RCAd adWrapper) {
        // Adds to the shared queue, not to mBackupAd; the order of calls sets the order in which
        // backups are tried.
        Constants.sAdsList.add(adWrapper);
    }

    public void setOnAdStateChangeListener(OnAdStateChangeCallback listener) {
        if (mController != null) {
            mController.setOnAdStateChangeListener(listener);
        }
    }

    public void show(Ad ads) {
        if (mController != null) {
            mController.setAd(ads);
            mController.show();
        }
    }

    public synchronized void release() {
        // The controller is released only once; later calls skip this block.
        if (!mIsReleased) {
            mIsReleased = true;
            if (mController != null) {
                mController.release();
                mController = null;
            }
        }

        if (mBackupAd != null) {
            if (!mBackupAd.isRelease()) {
                mBackupAd.release();
            }

            mBackupAd = null;
        }
        // Empties the shared queue, which drops backups that any instance queued.
        if (Constants.sAdsList != null) {
            Constants.sAdsList.removeAllElements();
            Constants.sAdsList.clear();
        }
    }

    public synchronized boolean isRelease() {
        return mIsReleased;
    }


    public void setBackupEnable(boolean enable) {
        this.isHasBackup = enable;
        if (enable) {
            // Clearing here means backups added earlier are lost.
            Constants.sAdsList.clear();
        }
    }

    public void loadFailedBackUp() {
        if (isHasBackup) {

            if (Constants.sAdsList != null && Constants.sAdsList.size() > 0) {
                // Example: with queue [B1, B2], the first failure removes B1 and shows its ad with
                // its flag set; if B1 uses the default listener and fails too, B2 is taken next.
                RCAd backupAd = Constants.sAdsList.firstElement();
                Constants.sAdsList.removeElement(backupAd);
                backupAd.isHasBackup = true;
                backupAd.show(backupAd.getCurrentAd());
            } else {
                // With no backups left, the chain stops and later failures do nothing.
                this.isHasBackup = false;
            }

        }

    }

    public void loadSuccess() {
        // After a successful load, the remaining backups are dropped so none of them shows.
        if (Constants.sAdsList != null) {
            Constants.sAdsList.removeAllElements();
            Constants.sAdsList.clear();
            this.isHasBackup = false;
        }

    }


    class AdStateChangeListener implements OnAdStateChangeCallback {

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdLoadFailed() {
            Log.e("callback_listener", "---->>>onAdLoadFailed.....");
            loadFailedBackUp();
        }

        @Override
        public void onAdLoaded() {
            loadSuccess();
        }

        @Override
        public void onAdCannotShow() {
            Log.e("callback_listener", "---->>>onAdCannotShow.....");
            // An ad that cannot be shown is handled as a load failure, so it also moves on to the
            // next backup.
            onAdLoadFailed();
        }
    }

}
