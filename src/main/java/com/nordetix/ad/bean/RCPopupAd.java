/*
 * Loads one promoted app from the local app database on a background thread and shows it in a
 * popup dialog, reporting each stage to an AdListener. loadAd starts LoadPopupAppTask, which reads
 * the app list, passes it to AndroidAppUtils.getNextApp with the id last shown, and posts the
 * result to mHandler. The handler stores the app in mPopupApp and fires onAdLoaded, or
 * onAdFailedToLoad when no app came back. show builds an RCPopupDialog for mPopupApp and saves its
 * id as the last shown. release sets mIsRelease, which the thread, the handler and show all check.
 */
package com.nordetix.ad.bean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.nordetix.ad.inf.AdListener;
import com.nordetix.ad.widget.RCPopupDialog;
import com.nordetix.apps.RCAppsKeeper;
import com.nordetix.apps.bean.AndroidApp;
import com.nordetix.apps.db.DatabaseHelper;
import com.nordetix.apps.umeng.EventUtil;
import com.nordetix.moreapp.util.AndroidAppUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class RCPopupAd extends Ad implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener
{
    /**
     * Tag for a finished load; the handler ignores messages with any other code.
     */
    private static final int MSG_WHAT_SUCCESS = 10000;

    private Context mContext;

    private AndroidApp mPopupApp;

    private Dialog mDialog;

    private AdListener mListener;

    /**
     * Set by release and never reset, so a released instance stays inert; it is checked before
     * posting, on delivery and in show.
     */
    private boolean mIsRelease;

    public RCPopupAd(Context context) throws InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException {
        super(context, AdSize.CUSTOM_POPUP);
        mContext = context;
    }

    /**
     * Each loadAd starts a new thread and overwrites this field; an earlier thread is not stopped
     * and may still deliver its result.
     */
    private LoadPopupAppTask mTask;

    public void loadAd()
    {
        mTask = new LoadPopupAppTask();
        mTask.execute();
    }

    @Override
    public void setAdListener(AdListener listener)
    {
        mListener = listener;
        // Replays a load that finished before the listener was set, so a late listener still hears
        // onAdLoaded.
        if (mPopupApp != null)
        {
            mListener.onAdLoaded();
        }
    }

    /**
     * Does nothing after release or before a load succeeds. A new dialog is built for the app
     * loaded last, and a call while it is showing is ignored.
     */
    public void show()
    {
        try
        {
            if (!mIsRelease && mPopupApp != null)
            {
                // A dialog still on screen is kept and the show step below is skipped; otherwise a
                // fresh dialog is built for the current app.
                if (mDialog == null || !mDialog.isShowing())
                {
                    mDialog = new RCPopupDialog(mContext, mPopupApp);
                    mDialog.setOnDismissListener(this);
                    mDialog.setOnCancelListener(this);
                }
                if (!mDialog.isShowing())
                {
                    mDialog.show();
                    EventUtil.Popup.show(mContext, mPopupApp.getAppName());
                    // The next load reads this id back and passes it to getNextApp as the last
                    // popped app.
                    RCAppsKeeper.setLastAdAppId(mContext, mPopupApp.getAppId());
                    if (mListener != null)
                    {
                        mListener.onAdOpened();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void release()
    {
        mIsRelease = true;
        // Only a dialog that is on screen is dismissed; the references are cleared afterwards
        // either way.
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
        mPopupApp = null;
        mContext = null;
        mListener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Both cancel and dismiss end in onDialogClose, so the listener hears onAdClosed from
        // each.
        onDialogClose();
    }

    private void onDialogClose()
    {
        if (mListener != null)
        {
            mListener.onAdClosed();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        onDialogClose();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * load results are handled there rather than on the loader thread.
     */
    private Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(android.os.Message msg)
        {
            // Checked again here because release may run while the message is still queued.
            if (msg.what == MSG_WHAT_SUCCESS && !mIsRelease)
            {
                AndroidApp app = (AndroidApp) msg.obj;
                if (app != null)
                {
                    mPopupApp = app;
                    if (mListener != null)
                    {
                        mListener.onAdLoaded();
                    }
                }
                else
                {
                    if (mListener != null)
                    {
                        // A null app covers a null list, a null pick from getNextApp and an
                        // exception during the read; all report code 0.
                        mListener.onAdFailedToLoad(0);
                    }
                }
            }
        };
    };

    class LoadPopupAppTask extends Thread
    {

        @Override
        public void run()
        {
            super.run();
            AndroidApp app = null;
            try
            {
                DatabaseHelper helper = DatabaseHelper.getDatabase(mContext);

                List<AndroidApp> apps = helper.getApps();
                if (apps != null)
                {
                    int lastPopupedAppId = RCAppsKeeper.getLastAdAppId(mContext);
                    app = AndroidAppUtils.getNextApp(mContext, lastPopupedAppId, apps, true);

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // A load that ends after release posts nothing.
            if (!mIsRelease)
            {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_WHAT_SUCCESS;
                msg.obj = app;
                mHandler.sendMessage(msg);
            }

        }

        public void execute()
        {
            start();
        }
    }
}
