/*
 * Launches Android send intents for files. share sends one file to an app that handles the given
 * MIME type, and mulitShare sends several. sendFile sends several directly to a Bluetooth
 * activity, found by asking the package manager which activities accept the intent. Files become
 * file URIs built from each bean's path.
 */
package com.solvovan.filemanager.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 实现分享传送单个文件、多个文件
 */
public class ShareUtils {

    public static void share(Context context, BaseFile baseFile, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        // Only a FileBean gets an attached stream; any other BaseFile is sent with the type alone.
        if (baseFile instanceof FileBean) {
            FileBean fb = (FileBean) baseFile;
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fb.getPath())));
        }
        context.startActivity(intent);
    }

    public static void mulitShare(Context context, List<FileBean> fileBeanList, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (FileBean fb : fileBeanList) {
            // If reading the bean's path throws, the URI is built from its File's path instead.
            try {
                uris.add(Uri.fromFile(new File(fb.getPath())));
            } catch (Exception e) {
                uris.add(Uri.fromFile(new File(fb.getFile().getPath())));
            }
        }
        // An ArrayList of Uri under EXTRA_STREAM is the form ACTION_SEND_MULTIPLE expects.
        intent.putExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(intent);
    }


    public static void sendFile(Context context, List<FileBean> fbList) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = null;
        HashMap<String, ActivityInfo> bluetoothActivities = null;
        Intent intent = null;

        try {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (FileBean fb : fbList) {
                try {
                    uris.add(Uri.fromFile(new File(fb.getPath())));
                } catch (Exception e) {
                    uris.add(Uri.fromFile(new File(fb.getFile().getPath())));
                }
            }
            intent.putExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("*/*");

            // Lists every activity that accepts a multi-file send of any type. Only those whose
            // application process name contains "bluetooth" are kept, keyed by that process name,
            // so two activities in one process leave only the last.
            resolveInfos = packageManager.queryIntentActivities(intent, 0);
            bluetoothActivities = new HashMap<String, ActivityInfo>();
            for (ResolveInfo resolveInfo : resolveInfos) {
                ActivityInfo info = resolveInfo.activityInfo;
                String processName = info.applicationInfo.processName;
                if (processName.contains("bluetooth")) {
                    bluetoothActivities.put(processName, info);
                }
            }
        } catch (Exception e) {
            // Any failure while building the intent or querying activities shows the
            // unsupported-Bluetooth toast and stops here.
            Toast.makeText(context, "您的设备不支持蓝牙功能", Toast.LENGTH_LONG).show();
            return;
        }

        if (bluetoothActivities.size() == 0) {
            Toast.makeText(context, "您的设备不支持蓝牙功能", Toast.LENGTH_LONG).show();
        }

        // Prefers the stock com.android.bluetooth process, then a second fixed process name, then
        // whichever remaining Bluetooth entry the map yields first.
        ActivityInfo bluetoothActivity = bluetoothActivities.get("com.android.bluetooth");
        if (bluetoothActivity == null) {
            bluetoothActivity = bluetoothActivities.get("com.mediatek.bluetooth");
        }
        if (bluetoothActivity == null) {
            for (ActivityInfo info : bluetoothActivities.values()) {
                bluetoothActivity = info;
                break;
            }
        }

        if (bluetoothActivity != null) {
            // Setting the component sends the intent straight to that activity instead of letting
            // the system choose a handler.
            intent.setComponent(new ComponentName(bluetoothActivity.packageName,
                    bluetoothActivity.name));
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "您的设备不支持蓝牙功能", Toast.LENGTH_LONG).show();
        }
    }
}
