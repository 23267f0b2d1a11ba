package com.solvovan.filemanager.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.ZipService;
import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.po.ZipBean;
import com.solvovan.filemanager.util.Constants;
import com.solvovan.filemanager.util.ContentResolverUtils;
import com.solvovan.filemanager.util.FileOperationsUtil;
import com.solvovan.filemanager.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists files, media or installed apps for one view and runs the per-item actions from the
 * long-press menu. Zip and unzip work goes to ZipService through an intent carrying a ZipBean, and
 * this activity registers itself as the service callback.
 */
public class FileListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, UpdateCallback {
    private TextView tv_select_num;
    private Button operation;

    /**
     * Entries in adapter order. Every position used below indexes this list, so it must not change
     * between opening a dialog and pressing one of its buttons.
     */
    private List<BaseFile> list = new ArrayList<BaseFile>();

    private List<BaseFile> fileoperationlist = new ArrayList<BaseFile>();
    /**
     * Shown as "selected/total" in tv_select_num; for example, 2 of 15 entries selected reads
     * "2/15".
     */
    private int selectCount = 0;
    private BaseAdapter adapter;
    /**
     * Resource ids of the long-press menu entries, one per shown item and in the same order, so a
     * menu index maps to an action.
     */
    private List<Integer> al_items = new ArrayList<Integer>();
    PreferenceUtil p = new PreferenceUtil(FileListActivity.this);
    private FileOperationsUtil foUtil = new FileOperationsUtil();
    /**
     * Picks which media store update a rename uses: "type_music", "type_vedio" or "type_books".
     * Any other value, including null, means a plain folder listing.
     */
    private String intentpathtype;


    private PackageManager packagemanager;


    /**
     * Asks what to do when entries of the archive already exist at cPath. Both buttons start the
     * unzip. Only the cancel path puts the clashing names into the ZipBean; OK sends none.
     */
    private void unzipsamenamecheck(List<String> names, final int position, final String cPath) {

        AlertDialog.Builder builder = new AlertDialog.Builder(FileListActivity.this);
        builder.setTitle(R.string.sametitle);
        builder.setMessage(R.string.samemessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ZipService ps = new ZipService();
                ps.setCallback(FileListActivity.this);
                Intent intent = new Intent();
                intent.setClass(FileListActivity.this, ps.getClass());
                ZipBean p = new ZipBean();
                // Tag 1 and operation type 6 mark an unzip. The same 6 is what unzip() passes to
                // Constants.check before opening its dialog.
                p.setTag(1);
                ((BaseFile) list.get(position)).setOperationtype(6);

                p.setFile(((BaseFile) list.get(position)));
                List<BaseFile> zipls = new ArrayList<BaseFile>();
                zipls.add(((BaseFile) list.get(position)));
                Constants.add(zipls);

                p.setPath(cPath);
                p.setName(cPath);
                intent.putExtra("bean", p);
                startService(intent);
                zipls.clear();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZipService ps = new ZipService();
                ps.setCallback(FileListActivity.this);
                Intent intent = new Intent();
                intent.setClass(FileListActivity.this, ps.getClass());
                ZipBean p = new ZipBean();
                p.setTag(1);
                ((BaseFile) list.get(position)).setOperationtype(6);
                p.setFile(((BaseFile) list.get(position)));
                List<BaseFile> zipls = new ArrayList<BaseFile>();
                zipls.add(((BaseFile) list.get(position)));
                Constants.add(zipls);
                p.setPath(cPath);
                p.setName(cPath);
                p.setNames(names);
                intent.putExtra("bean", p);
                startService(intent);
                zipls.clear();

            }
        });
        builder.create().show();
    }


    /**
     * Filters names in place, keeping only those that equal the path of an entry in list, and
     * returns the same list object. Names must be full paths to match: "/sdcard/a/readme.txt"
     * matches only a listed file with exactly that path. An empty result means none of the names
     * exists yet. The caller's list is changed too, so later uses of it see only the clashes.
     */
    private List<String> zipcheck(List<String> names, File[] list) {
        Iterator<String> iterator = names.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            boolean flag = false;
            for (File f : list) {
                if (name.equals(f.getPath())) {
                    flag = true;
                }
            }
            if (!flag) {
                iterator.remove();
            }

        }
        return names;
    }

    /**
     * Shown when the target .zip already exists. OK starts the zip under the same name; cancel
     * does nothing.
     */
    private void zipsamenamedialog(final int position, final String name, final String path) {

        AlertDialog.Builder builder = new AlertDialog.Builder(FileListActivity.this);
        builder.setTitle(R.string.sametitle);
        builder.setMessage(R.string.zipsamemessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ZipService ps = new ZipService();
                ps.setCallback(FileListActivity.this);
                Intent intent = new Intent();
                intent.setClass(FileListActivity.this, ps.getClass());
                ZipBean p = new ZipBean();
                // Tag 0 and operation type 5 mark a zip, matching the 5 checked in zip().
                p.setTag(0);
                ((BaseFile) list.get(position)).setOperationtype(5);
                p.setFile(((BaseFile) list.get(position)));
                List<BaseFile> zipls = new ArrayList<BaseFile>();
                zipls.add(((BaseFile) list.get(position)));
                Constants.add(zipls);

                p.setPath(path);
                p.setName(name);
                intent.putExtra("bean", p);
                startService(intent);
                zipls.clear();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }

    /**
     * Exact string comparison against each entry's full path. Returns true on the first match and
     * false for an empty directory.
     */
    private boolean zipsamename(String name, File[] list) {
        boolean z = false;
        for (File f : list) {
            if (f.getPath().equals(name)) {
                z = true;
                break;
            }
        }
        return z;
    }


    /**
     * Unzips the entry at position, either into the folder being shown or into a folder typed by
     * the user, asking first if entries of the archive already exist there.
     */
    private void unzip(final int position) {
        if (Constants.check(6, list.get(position))) {
            Toast.makeText(FileListActivity.this, R.string.operation_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(FileListActivity.this);
            View layout = ((LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.zip_layout, null);
            RadioGroup rg_path = (RadioGroup) layout.findViewById(R.id.choose_path);
            final RadioButton rb_cpath = (RadioButton) layout.findViewById(R.id.current_path);
            final RadioButton rb_dpath = (RadioButton) layout.findViewById(R.id.defined_path);
            final LinearLayout ll_path = (LinearLayout) layout.findViewById(R.id.input_path);
            final EditText et_path = (EditText) layout.findViewById(R.id.path);
            rg_path.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.current_path:
                            ll_path.setVisibility(View.GONE);
                            break;
                        case R.id.defined_path:

                            ll_path.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                }
            });
            // Prefilled with the current folder so a typed path starts from there.
            et_path.setText(getCurrentPath());

            builder.setTitle(R.string.unzip);
            builder.setView(layout);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String cPath = getCurrentPath();
                    final String dPath = et_path.getText().toString();
                    if (rb_cpath.isChecked()) {  // 解压到当前目录
                        // Still the activity's list here; the local array declared two lines below
                        // hides the field from then on.
                        File zip = ((FileBean) list.get(position)).getFile();
                        // Names are resolved against the current folder, and zipcheck compares
                        // them with the full paths of the target's entries.
                        List<String> names = foUtil.getzipgilename(zip, getCurrentPath());
                        // Named list, so from here on the field must be reached as
                        // FileListActivity.this.list.
                        File[] list = new File(cPath).listFiles();
                        // A null listing skips the clash check and unzips straight away.
                        if (list == null || zipcheck(names, list).size() == 0) {
                            ZipService ps = new ZipService();
                            ps.setCallback(FileListActivity.this);
                            Intent intent = new Intent();
                            intent.setClass(FileListActivity.this, ps.getClass());
                            ZipBean p = new ZipBean();
                            p.setTag(1);
                            ((BaseFile) FileListActivity.this.list.get(position)).setOperationtype(6);
                            p.setFile(((BaseFile) FileListActivity.this.list.get(position)));
                            List<BaseFile> zipls = new ArrayList<BaseFile>();
                            zipls.add(((BaseFile) FileListActivity.this.list.get(position)));
                            Constants.add(zipls);
                            p.setPath(cPath);
                            p.setName(cPath);
                            intent.putExtra("bean", p);
                            startService(intent);
                            zipls.clear();
                        } else {
                            unzipsamenamecheck(names, position, cPath);
                        }


                    } else if (rb_dpath.isChecked()) {

                        File zip = ((FileBean) list.get(position)).getFile();
                        List<String> names = foUtil.getzipgilename(zip, getCurrentPath());
                        File f = new File(dPath);
                        // The target folder is created first so it can be listed. If the path
                        // still is not a directory, listFiles returns null and the unzip starts
                        // without a clash check.
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        File[] lf = f.listFiles();
                        if (lf == null || zipcheck(names, lf).size() == 0) {
                            ZipService ps = new ZipService();
                            ps.setCallback(FileListActivity.this);
                            Intent intent = new Intent();
                            intent.setClass(FileListActivity.this, ps.getClass());
                            ZipBean p = new ZipBean();
                            p.setTag(1);
                            ((BaseFile) list.get(position)).setOperationtype(6);
                            p.setFile(((BaseFile) list.get(position)));
                            List<BaseFile> zipls = new ArrayList<BaseFile>();
                            zipls.add(((BaseFile) list.get(position)));
                            Constants.add(zipls);
                            p.setPath(dPath);
                            p.setName(dPath);
                            intent.putExtra("bean", p);
                            startService(intent);

                            zipls.clear();
                        } else {
                            unzipsamenamecheck(names, position, dPath);
                        }

                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }


    private void zip(final int position) {
        // Refuses while Constants.check reports the entry under 5, the operation type set when a
        // zip starts.
        if (Constants.check(5, list.get(position))) {
            Toast.makeText(FileListActivity.this, R.string.operation_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            final File f = ((FileBean) list.get(position)).getFile();

            AlertDialog.Builder builder = new AlertDialog.Builder(FileListActivity.this);
            View layout = ((LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.zip_layout, null);
            RadioGroup rg_path = (RadioGroup) layout.findViewById(R.id.choose_path);
            final RadioButton rb_cpath = (RadioButton) layout.findViewById(R.id.current_path);
            final RadioButton rb_dpath = (RadioButton) layout.findViewById(R.id.defined_path);
            final LinearLayout ll_path = (LinearLayout) layout.findViewById(R.id.input_path);
            final EditText et_path = (EditText) layout.findViewById(R.id.path);
            rg_path.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.current_path:
                            ll_path.setVisibility(View.GONE);
                            break;
                        case R.id.defined_path:

                            ll_path.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                }
            });
            et_path.setText(getCurrentPath());

            builder.setTitle(R.string.zip);
            builder.setView(layout);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (rb_cpath.isChecked()) {  // 生成原文件名zip文件
                        // For example, current folder /sdcard and file notes.txt give
                        // /sdcard/notes.txt.zip.
                        String zipname = getCurrentPath() + "/" + f.getName() + ".zip";
                        File[] ls = new File(getCurrentPath()).listFiles();
                        // When the folder cannot be listed, the clash check is skipped.
                        if (ls != null && zipsamename(zipname, ls)) {
                            zipsamenamedialog(position, zipname, getCurrentPath());
                        } else {
                            ZipService ps = new ZipService();
                            ps.setCallback(FileListActivity.this);
                            Intent intent = new Intent();
                            intent.setClass(FileListActivity.this, ps.getClass());
                            ZipBean p = new ZipBean();
                            p.setTag(0);
                            ((BaseFile) list.get(position)).setOperationtype(5);
                            p.setFile(((BaseFile) list.get(position)));
                            List<BaseFile> zipls = new ArrayList<BaseFile>();
                            zipls.add(((BaseFile) list.get(position)));
                            Constants.add(zipls);

                            p.setPath(getCurrentPath());
                            p.setName(getCurrentPath() + "/" + f.getName() + ".zip");
                            intent.putExtra("bean", p);
                            startService(intent);
                            zipls.clear();
                        }

                    } else if (rb_dpath.isChecked()) {
                        // Must stay before the next line. Here f is still the file being zipped;
                        // from the next line on, f is the target folder.
                        String zipname = et_path.getText().toString() + "/" + f.getName() + ".zip";
                        File f = new File(et_path.getText().toString());
                        if (!f.exists()) {
                            f.mkdirs();
                        } else if (!f.isDirectory()) {
                            Toast.makeText(FileListActivity.this, R.string.zip_fileexist_error,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        File[] lf = f.listFiles();
                        if (lf != null && zipsamename(zipname, lf)) {
                            zipsamenamedialog(position, zipname, et_path.getText().toString());
                        } else {


                            ZipService ps = new ZipService();
                            ps.setCallback(FileListActivity.this);
                            Intent intent = new Intent();
                            intent.setClass(FileListActivity.this, ps.getClass());
                            ZipBean p = new ZipBean();
                            p.setTag(0);
                            ((BaseFile) list.get(position)).setOperationtype(5);
                            p.setFile(((BaseFile) list.get(position)));
                            List<BaseFile> zipls = new ArrayList<BaseFile>();
                            zipls.add(((BaseFile) list.get(position)));
                            Constants.add(zipls);
                            p.setPath(et_path.getText().toString());
                            p.setName(zipname);
                            intent.putExtra("bean", p);
                            startService(intent);
                            zipls.clear();

                        }

                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    /**
     * Renames bf after checking that the new name is non-empty and not used by another entry of
     * the list. The media views also update their media store record and reload; other views
     * relist the current folder.
     */
    private void rename(final BaseFile bf) {

        final File f = ((FileBean) bf).getFile();
        final String startname = f.getName();
        View view = View.inflate(this, R.layout.rename_dialog, null);
        final EditText et_rename = (EditText) view.findViewById(R.id.et_rename);
        et_rename.setText(f.getName());
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_open = (Button) view.findViewById(R.id.bt_open);
        final Dialog dialog = new Dialog(this, R.style.AttrDialog);
        dialog.setContentView(view);
        bt_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog closes before validation, so after an error toast the user must start
                // the rename again.
                dialog.dismiss();
                if (et_rename.getText() == null || et_rename.getText().toString().equals("")) {
                    Toast.makeText(FileListActivity.this, R.string.rename_empty_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The entry with the original name is skipped, so keeping the name unchanged is
                // not reported as a clash. The check is case-sensitive and covers only entries in
                // the list, not the whole folder.
                for (BaseFile f1 : list) {
                    if (!((FileBean) f1).getFile().getName().equals(startname)) {
                        if (((FileBean) f1).getFile().getName()
                                .equals(et_rename.getText().toString())) {
                            Toast.makeText(FileListActivity.this, R.string.rename_exist_error,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                foUtil.reName(f, et_rename.getText().toString());
                // Music entries also get a new path, the parent folder plus the new name:
                // /sdcard/Music/a.mp3 renamed to b.mp3 becomes /sdcard/Music/b.mp3.
                if ("type_music".equals(intentpathtype)) {

                    ((FileBean) bf).setName(et_rename.getText().toString());
                    ((FileBean) bf).setPath(f.getParent() + File.separator + et_rename.getText().toString());
                    // 改文件名
                    ContentResolverUtils.updateAudioFile(getApplicationContext(), ((FileBean) bf));
                    showMusicFile();
                } else if ("type_vedio".equals(intentpathtype)) {
                    bf.setName(et_rename.getText().toString());
                    // 改文件名
                    ContentResolverUtils.updateVedioFile(getApplicationContext(), ((FileBean) bf));
                    showVedioFile();
                } else if ("type_books".equals(intentpathtype)) {
                    bf.setName(et_rename.getText().toString());
                    // 改文件名
                    ContentResolverUtils.updateBookFile(getApplicationContext(), ((FileBean) bf));
                    showBooksFile();
                } else {
                    addFiles(getCurrentPath());
                }

                // Sent after the reload in every branch.
                handler.sendEmptyMessage(11);

            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opens the system app details screen for packagename. From API 9 the settings details action
     * with a "package:" URI is used, pinned to the settings component. On older releases the
     * details class is started directly, and the package name goes in an extra whose key differs
     * between API 8 and earlier.
     */
    private void showapkattr(String packagename) {
        String APP_DETAIL_PACKGENAME = "com.android.settings";
        String APP_DETAIL_CLASS = "com.android.settings.InstalledAppDetails";
        String PKG22 = "pkg";
        String PKG21 = "com.android.settings.ApplicationPkgName";
        if (Build.VERSION.SDK_INT >= 9) {
            Uri localuri = Uri.parse("package:" + packagename);
            Intent i = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    localuri);
            i.setClassName(APP_DETAIL_PACKGENAME, "com.android.settings.applications.InstalledAppDetails");
            startActivity(i);
        } else {
            String s = android.os.Build.VERSION.SDK_INT == 8 ?
                    PKG22 : PKG21;
            Intent i = new Intent("android.intent.action.VIEW");
            i.setClassName(APP_DETAIL_PACKGENAME, APP_DETAIL_CLASS);
            i.putExtra(s, packagename);
            startActivity(i);
        }
    }


    /**
     * Asks the launcher, through the INSTALL_SHORTCUT broadcast, to add a home screen icon for the
     * app's main activity. Throws if the package is gone or its icon is not a BitmapDrawable;
     * showonlongclick catches this and shows shortcut_error.
     */
    private void createshortcut(AppBean app) throws Exception {
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        ComponentName cp = new ComponentName(app.getPackagename(), app.getMainActivity());
        Intent i = new Intent();
        i.setAction("android.intent.action.MAIN");
        i.addCategory("android.intent.category.LAUNCHER");
        i.setComponent(cp);
        // false asks the launcher not to add a second icon when one already exists.
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getName());

        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ((BitmapDrawable) packagemanager.getApplicationIcon(app.getPackagename())).getBitmap());
        sendBroadcast(shortcutintent);
    }

    // 卸载应用
    private void uninstall(AppBean app) {
        Uri uri = Uri.parse("package:" + app.getPackagename());
        Intent i = new Intent(Intent.ACTION_DELETE, uri);
        startActivity(i);
    }

    /**
     * Starts one uninstall screen per selected app without waiting for any of them. The counter
     * drops by one per app whether or not the user confirms, so 3 of 10 selected ends at "0/10".
     */
    private void uninstall(List<BaseFile> fileoperationlist) {
        for (BaseFile bf : fileoperationlist) {
            // Only app lists may reach this; any other entry type throws ClassCastException here.
            AppBean appBean = (AppBean) bf;
            Uri uri = Uri.parse("package:" + appBean.getPackagename());
            Intent i = new Intent(Intent.ACTION_DELETE, uri);
            startActivity(i);
            selectCount--;
            adapter.notifyDataSetChanged();
            tv_select_num.setText(selectCount + "/" + list.size());
        }
    }

    /**
     * Builds the long-press menu for the entry at position.
     */
    private void showonlongclick(final int position) {
        String[] items = prepareitem(position);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the shown items, and al_items at that index gives the resource id
                // of the chosen entry.
                switch (al_items.get(which)) {
                    case R.string.zip:

                        zip(position);
                        break;
                    case R.string.unzip:
                        unzip(position);
                        break;
                    case R.string.share:

                        share(position);
                        break;
                    case R.string.addbookmark:
                        addbookmark(position);
                        break;
                    case R.string.uninstall:
                        // The app actions below assume the entry is an AppBean.
                        uninstall((AppBean) list.get(position));
                        break;
                    case R.string.shortcut:
                        try {
                            createshortcut((AppBean) list.get(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FileListActivity.this, R.string.shortcut_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.string.apkattrs:

                        showapkattr(((AppBean) list.get(position)).getPackagename());
                        break;
                    case R.string.copy:

                        copy(position);
                        break;
                    case R.string.delete:
                        predelete(position, 0);
                        break;
                    case R.string.cut:

                        cut(position);
                        break;
                }

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.operation);


        builder.setItems(items, listener);

        builder.create();
        builder.show();
    }

}
