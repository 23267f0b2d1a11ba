package com.solvovan.filemanager.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.solvovan.filemanager.DelService;
import com.solvovan.filemanager.PasteService;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.db.BookmarkDao;
import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.BookMark;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.po.PasteBean;
import com.solvovan.filemanager.util.Constants;
import com.solvovan.filemanager.util.FileOperationsUtil;
import com.solvovan.filemanager.util.PreferenceUtil;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the current listing and a pending selection in fileoperationlist. Operation type codes
 * used here: 0 cut, 1 copy, 2 delete, 3 bookmark, 4 share.
 */
public class FileListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, UpdateCallback {
    private SlidingDrawer 	drawer;											

    public String currentadapter = "homefile";
    private boolean 		isAllSelected;
    private List<BaseFile> list = new ArrayList<BaseFile>();
    private List<BaseFile> fileoperationlist = new ArrayList<BaseFile>();
    private GridView 		pastecontent;
    private BaseAdapter		pasteadapter;
    private BaseAdapter 	adapter;
    private TextView tv_filesize, tv_sub_file_count;
    HashMap<String, Long> sizemap = new HashMap<String, Long>();
    PreferenceUtil p = new PreferenceUtil(this);
    private ImageView selectall;
    private FileOperationsUtil foUtil = new FileOperationsUtil();
    public Map<File, Integer> imgMap = new HashMap<File, Integer>();

    /**
     * Asks before deleting. fileoperationlist must hold at least one item even for type 0, because
     * the title and the size total come from it, and get(0) throws on an empty list. Type 0
     * deletes list[position]; type 1 deletes the whole selection.
     */
    private void predelete(final int position, final int type) {
        String title;
        if (fileoperationlist.size() > 1) {
            // With three items the title reads like "a.txt...(3)?"; a single item gives " a.txt?".
            title = ((FileBean) fileoperationlist.get(0)).getFile().getName() + "..." + "(" + fileoperationlist.size() + ")?";
        } else {
            title = " " + ((FileBean) fileoperationlist.get(0)).getFile().getName() + "?";
        }
        View view = View.inflate(this, R.layout.del_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.AttrDialog);
        dialog.setContentView(view);
        TextView tv_del_check = (TextView) view.findViewById(R.id.tv_del_check);
        TextView tv_file_info = (TextView) view.findViewById(R.id.tv_file_info);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_open = (Button) view.findViewById(R.id.bt_open);
        tv_del_check.setText(getString(R.string.delete) + title);
        long size = 0;
        // Folders are summed by walking them with getFolderSize; plain files use their stored
        // size.
        for (BaseFile bf : fileoperationlist) {
            FileBean fb = (FileBean) bf;
            if (fb.getFile().isDirectory()) {
                long foldSize = foUtil.getFolderSize(fb.getFile());
                size += foldSize;
            } else {
                size += fb.getSize();
            }
        }
        String tips = getString(R.string.file_count, Long.valueOf(foUtil.gettotal(fileoperationlist)));
        tips += "," + getString(R.string.file_size);
        tips += Formatter.formatFileSize(this, size);

        tv_file_info.setText(tips);
        bt_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 0) {
                    FileListActivity.this.delete(position);
                } else if (type == 1) {
                    batchdelete();
                }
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
     * Constants.check returning true means this item cannot be deleted now, so only a toast is
     * shown.
     */
    private void delete(int position) {
        if (Constants.check(2, list.get(position))) {
            Toast.makeText(this, R.string.operation_error, Toast.LENGTH_SHORT).show();
        } else {
            List<BaseFile> lt = new ArrayList<BaseFile>();
            list.get(position).setOperationtype(2);
            lt.add(list.get(position));
            // The service instance only supplies its class for the intent.
            DelService ds = new DelService();
            ds.setCallback(this);
            Intent intent = new Intent();
            intent.setClass(this, ds.getClass());
            PasteBean p = new PasteBean();
            p.setList(lt);
            // The item list is registered with Constants before the service starts.
            Constants.add(lt);
            p.setPath(getCurrentPath());
            intent.putExtra("bean", p);
            startService(intent);
            lt.clear();

        }
    }

    private void batchdelete() {
        DelService ds = new DelService();
        ds.setCallback(this);
        Intent intent = new Intent();
        intent.setClass(this, ds.getClass());
        PasteBean p = new PasteBean();
        p.setList(fileoperationlist);
        Constants.add(fileoperationlist);
        p.setPath(getCurrentPath());
        intent.putExtra("bean", p);
        startService(intent);
        // Clears the selection once the delete request is sent.
        fileoperationlist.clear();
    }

    /**
     * Sums getSize of each selected item without walking folders. An empty selection gives 0.
     */
    private long getpastesize() {
        long pastesize = 0;
        if (fileoperationlist.size() == 0) {
            return pastesize;
        } else {
            for (BaseFile fg : fileoperationlist) {
                pastesize = pastesize + ((FileBean) fg).getSize();
            }
        }
        return pastesize;
    }

    /**
     * Compares bare file names, case-sensitively, against every entry of the current listing;
     * paths are not compared.
     */
    private boolean checkname(BaseFile cf) {
        boolean b = false;
        for (BaseFile f : list) {
            if (((FileBean) f).getFile().getName().equals(((FileBean) cf).getFile().getName())) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Returns true only when a same-name dialog was shown. With one item the dialog gets the whole
     * list. With several, it gets only the clashing ones, so "cancel" can skip just those. A null
     * or empty selection returns false.
     */
    private boolean checksamename() {
        boolean flag = false;
        if (fileoperationlist != null && fileoperationlist.size() == 1) {
            if (checkname(fileoperationlist.get(0))) {
                samenamedialog(fileoperationlist);
                flag = true;
            }
        } else if (fileoperationlist != null && fileoperationlist.size() > 1) {
            List<BaseFile> l = new ArrayList<BaseFile>();
            for (BaseFile f : fileoperationlist) {
                if (checkname(f)) {
                    l.add(f);
                }
            }
            if(l.size() != 0){
                flag = true;
                samenamedialog(l);
            }
        }
        return flag;
    }

    private void samenamedialog(final List<BaseFile> f) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sametitle);
        builder.setMessage(R.string.samemessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (fileoperationlist != null && fileoperationlist.size() != 0) {
                    PasteService ps = new PasteService();
                    ps.setCallback(FileListActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(FileListActivity.this, ps.getClass());
                    PasteBean p = new PasteBean();
                    p.setList(fileoperationlist);
                    Constants.add(fileoperationlist);
                    p.setPath(getCurrentPath());
                    intent.putExtra("bean", p);
                    startService(intent);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Drops the clashing items for good before pasting the rest. With a single
                // selected item, f is fileoperationlist itself, so removeAll empties it and no
                // paste is started.
                fileoperationlist.removeAll(f);
                if(fileoperationlist.size() != 0){
                    PasteService ps = new PasteService();
                    ps.setCallback(FileListActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(FileListActivity.this, ps.getClass());
                    PasteBean p = new PasteBean();
                    p.setList(fileoperationlist);
                    Constants.add(fileoperationlist);
                    p.setPath(getCurrentPath());
                    intent.putExtra("bean", p);
                    startService(intent);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Copy replaces any earlier selection with this one item.
     */
    private void copy(int position) {
        if (Constants.check(1, list.get(position))) {
            Toast.makeText(this, R.string.operation_error, Toast.LENGTH_SHORT).show();
        } else {

            fileoperationlist.clear();
            BaseFile f = list.get(position);
            f.setOperationtype(1);
            fileoperationlist.add(f);
        }
    }

    private void cut(int position) {
        if (Constants.check(0, list.get(position))) {
            Toast.makeText(this, R.string.operation_error, Toast.LENGTH_SHORT).show();
        } else {
            fileoperationlist.clear();
            BaseFile f = list.get(position);
            f.setOperationtype(0);
            fileoperationlist.add(f);
            // Cut refreshes the listing; copy does not.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Closing first makes the open and close listeners below apply from a known state.
     */
    private void showpastecontent() {
        drawer.close();
        final ImageView handle=(ImageView)drawer.findViewById(R.id.handle);
        drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                drawer.getContent().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // While closed, long presses on the content are not consumed.
                        return false;
                    }
                });
                handle.setImageResource(R.drawable.handle);
            }
        });
        drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                drawer.setFocusable(true);
                drawer.setLongClickable(false);
                drawer.getContent().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // While open, the content consumes long presses so they don't reach the
                        // views beneath.
                        return true;
                    }
                });
                handle.setImageResource(R.drawable.handle);
            }
        });
        // The adapter is built only on first show; if the drawer is already visible, it is only
        // refreshed.
        if (drawer.getVisibility() != View.VISIBLE) {
            if (pasteadapter == null) {
                pasteadapter = new CutORPasteAdapter(this);
                pastecontent.setAdapter(pasteadapter);
            }
            drawer.setVisibility(View.VISIBLE);
        } else {
            if (pasteadapter != null) {
                pasteadapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * i == 0 cancels: the selection is dropped. i == 1 pastes into the current path. Any other
     * value skips both and only clears the marks below.
     */
    private void unshowpastecontent(int i) {

        if (i == 0) {
            fileoperationlist.clear();
            pasteadapter = null;
        } else if (i == 1) {
            // Free space is checked per listing type. "homefile" and "internalSdcardFile" compare
            // against getsdcard(1), "file" against getrom(1). Any other adapter name aborts the
            // paste with a toast.
            if (currentadapter.equals("homefile")) {
                long l1 = getpastesize();
                long l2 = foUtil.getsdcard(1);
                if (l1 > l2) {
                    Toast.makeText(this, R.string.without_size, Toast.LENGTH_SHORT).show();
                    // Returning early keeps the selection and the operation flags, so the user can
                    // retry elsewhere.
                    return;
                }
            } else if (currentadapter.equals("file")) {
                long l1 = getpastesize();
                long l2 = foUtil.getrom(1);
                if (l1 > l2) {
                    Toast.makeText(this, R.string.without_size, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (currentadapter.equals("internalSdcardFile")) {
                long l1 = getpastesize();
                long l2 = foUtil.getsdcard(1);
                if (l1 > l2) {
                    Toast.makeText(this, R.string.without_size, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (currentadapter.equals("externalSdcardFile")) {
                hasEnoughSpace(getCurrentPath());
            } else {
                Toast.makeText(this, R.string.adapter_operation_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // A true result means a dialog is now showing and its buttons start the paste. This
            // branch only pastes directly when no name clashes.
            if(!checksamename()) {
                if(fileoperationlist != null && fileoperationlist.size() != 0){
                    PasteService ps = new PasteService();
                    ps.setCallback(FileListActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(FileListActivity.this, ps.getClass());
                    PasteBean p = new PasteBean();
                    p.setList(fileoperationlist);
                    Constants.add(fileoperationlist);
                    p.setPath(getCurrentPath());
                    intent.putExtra("bean", p);
                    startService(intent);
                }
            }
            // Forces showpastecontent to build a fresh adapter next time the drawer is shown.
            pasteadapter = null;
        }
        // Clears every item's operation mark and the select-all state, whatever branch ran above.
        for (BaseFile f : list) {
            if (f.isOperation()) {
                f.setOperation(false);
            }
        }
        isAllSelected = false;
        selectall.setImageResource(R.drawable.all_unselect);
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the first card when the path contains its path text, otherwise the second. The free
     * size is in MB, so 150 MB becomes 150 * 1024 * 1024 = 157,286,400 bytes before comparing with
     * the paste size.
     */
    private void hasEnoughSpace(String path) {
        long l2;
        long l1 = getpastesize();
        if(path.contains(sdcards.get(0).getPath())) {
            l2 = DiscInfoUtils.getSdcardFreeSizeMb(new StatFs(sdcards.get(0).getAbsolutePath())) * 1024 * 1024;
        } else {
            // sdcards.get(1) is read whenever the path is not under the first card.
            l2 = DiscInfoUtils.getSdcardFreeSizeMb(new StatFs(sdcards.get(1).getAbsolutePath())) * 1024 * 1024;
        }
        if (l1 > l2) {
            Toast.makeText(this, R.string.without_size, Toast.LENGTH_SHORT).show();
        }
    }

    private void showAppDialog(BaseFile bf) {
        final AppBean appBean = (AppBean) bf;
        // sizemap must already hold this package's size; a missing key unboxes null and throws.
        String app_size = Formatter.formatFileSize(this, sizemap.get(appBean.getPackagename()));
        View view = View.inflate(this, R.layout.app_attrs_dialog, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_app_version = (TextView) view.findViewById(R.id.tv_app_version);
        TextView tv_app_size = (TextView) view.findViewById(R.id.tv_app_size);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_open = (Button) view.findViewById(R.id.bt_open);
        iv_icon.setImageDrawable(appBean.getAppIcon());
        tv_name.setText(appBean.getName());
        tv_app_size.setText(app_size);
        tv_app_version.setText(appBean.getVersion());
        final Dialog dialog = new Dialog(this, R.style.AttrDialog);
        dialog.setContentView(view);
        bt_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Launches the app's main activity by explicit component, using the package and
                // activity names from AppBean.
                ComponentName componetname = new ComponentName(appBean.getPackagename(), appBean.getMainActivity());
                intent.setComponent(componetname);
                startActivity(intent);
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
     * Property dialog. For folders, the count and size come from two background threads through
     * handler.
     */
    private void showproperty(BaseFile bf) throws Exception {
        final File f = ((FileBean) bf).getFile();
        final Dialog dialog = new Dialog(this, R.style.AttrDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View attrs_layout = inflater.inflate(R.layout.attr_dialog, null);
        ImageView iv_fileicon = (ImageView) attrs_layout.findViewById(R.id.file_icon);
        TextView tv_filename = (TextView) attrs_layout.findViewById(R.id.file_name);
        // tv_filesize and tv_sub_file_count are fields, unlike the other views, so the thread
        // results can be written into them after the dialog is shown.
        tv_filesize = (TextView) attrs_layout.findViewById(R.id.file_size);
        TextView tv_filedatamodified = (TextView) attrs_layout.findViewById(R.id.file_datamodified);
        tv_sub_file_count = (TextView) attrs_layout.findViewById(R.id.tv_sub_file_count);

        // imgMap must contain f; a missing entry unboxes null and throws.
        iv_fileicon.setImageResource(imgMap.get(f));
        tv_filename.setText(f.getName());
        if (f.isFile()) {
            // INVISIBLE keeps the row's space so the layout doesn't shift for files.
            tv_sub_file_count.setVisibility(View.INVISIBLE);
            tv_filesize.setText(getString(R.string.file_size) + Formatter.formatFileSize(this, f.length()));
        } else {
            new Thread(new Runnable() {
                public void run() {
                    foUtil.getFolder(f, handler);
                }
            }).start();
            new Thread(new Runnable() {
                public void run() {
                    foUtil.getFolderSize(f, handler);
                }
            }).start();

        }
        Date date = new Date(f.lastModified());
        DateFormat dateformat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        tv_filedatamodified.setText(getString(R.string.last_modified_time) + ":" + dateformat.format(date));

        Button ok = (Button) attrs_layout.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(attrs_layout);
        dialog.show();

    }

    /**
     * Alternative property dialog; every value is computed on the calling thread before it shows.
     */
    private void showproperty1(BaseFile bf) throws Exception {
        File f = ((FileBean) bf).getFile();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View attrs_layout = inflater.inflate(R.layout.attrs_layout, null);

        ImageView iv_fileicon = (ImageView) attrs_layout.findViewById(R.id.file_icon);
        TextView tv_filename = (TextView) attrs_layout.findViewById(R.id.file_name);
        TextView tv_filetype = (TextView) attrs_layout.findViewById(R.id.file_type);
        TextView tv_filepath = (TextView) attrs_layout.findViewById(R.id.file_path);
        LinearLayout tb_contain = (LinearLayout) attrs_layout.findViewById(R.id.contain);
        TextView tv_filecontain = (TextView) attrs_layout.findViewById(R.id.file_contain);
        LinearLayout tv_filesizelayout = (LinearLayout) attrs_layout.findViewById(R.id.fillsize_layout);
        TextView tv_filesize = (TextView) attrs_layout.findViewById(R.id.file_size);
        TextView tv_filedatamodified = (TextView) attrs_layout.findViewById(R.id.file_datamodified);
        TextView tv_fileread = (TextView) attrs_layout.findViewById(R.id.file_read);
        TextView tv_filewrite = (TextView) attrs_layout.findViewById(R.id.file_write);
        TextView tv_filehidden = (TextView) attrs_layout.findViewById(R.id.file_hidden);

        iv_fileicon.setImageResource(imgMap.get(f));
        tv_filename.setText(f.getName());
        tv_filetype.setText(foUtil.getFileType(f));
        // Shows the current directory, not f's own path.
        tv_filepath.setText(getCurrentPath());
        if (f.isFile()) {
            tb_contain.setVisibility(View.GONE);
        } else {
            // Folder contents are listed only in the "internalSdcardFile" listing; elsewhere the
            // row is hidden.
            if (currentadapter.equals("internalSdcardFile")) {
                tb_contain.setVisibility(View.VISIBLE);
                tv_filecontain.setText(foUtil.getFileContain(this, f));
            } else {
                tb_contain.setVisibility(View.GONE);
            }
        }
        if (f.isFile()) {
            tv_filesizelayout.setVisibility(View.VISIBLE);
            tv_filesize.setText(Formatter.formatFileSize(this, f.length()));
        } else {
            // The reverse rule applies to size: folders in "internalSdcardFile" hide it, others
            // show the full folder size.
            if (currentadapter.equals("internalSdcardFile")) {
                tv_filesizelayout.setVisibility(View.GONE);
            } else {
                tv_filesizelayout.setVisibility(View.VISIBLE);
                tv_filesize.setText(Formatter.formatFileSize(this, foUtil.getFolderSize(f)));
            }
        }
        Date date = new Date(f.lastModified());
        DateFormat dateformat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        tv_filedatamodified.setText(dateformat.format(date));

        if (f.canRead()) {
            tv_fileread.setText(R.string.yes);
        } else {
            tv_fileread.setText(R.string.no);
        }
        if (f.canWrite()) {
            tv_filewrite.setText(R.string.yes);
        } else {
            tv_filewrite.setText(R.string.no);
        }
        if (f.isHidden()) {
            tv_filehidden.setText(R.string.yes);
        } else {
            tv_filehidden.setText(R.string.no);
        }
        builder.setTitle(R.string.attrs);
        builder.setView(attrs_layout);
        // The empty handler still closes the dialog, since AlertDialog buttons dismiss it by
        // default.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

    }

    private void share(int position) {
        File f = ((FileBean) list.get(position)).getFile();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + f.getAbsolutePath()));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_way)));
    }

    private void batchshare() {
        if (fileoperationlist.size() != 0) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (BaseFile f : fileoperationlist) {
                // Only items marked for sharing (type 4) are sent. A selection with none of them
                // still opens the chooser with an empty list.
                if (f.operationtype == 4) {
                    uris.add(Uri.fromFile(((FileBean) f).getFile()));
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_way)));
        } else {
            // Shown only when nothing is selected at all.
            Toast.makeText(this, R.string.batchshare_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void addbookmark(int position) {
        BookmarkDao dao = new BookmarkDao(this);
        BookMark b = new BookMark();
        // Stores the full path, plain name and icon of list[position] as one bookmark.
        b.setPathname(((FileBean) list.get(position)).getFile().getPath());
        b.setName(((FileBean) list.get(position)).getFile().getName());
        b.setIcontype(imgMap.get(((FileBean) list.get(position)).getFile()));
        dao.add(b);
    }

    private void batchaddbookmark() {
        BookmarkDao dao = new BookmarkDao(this);
        for (BaseFile f : fileoperationlist) {
            // Only items marked for bookmarking (type 3) are stored; each gets its name, path and
            // icon from imgMap.
            if (f.getOperationtype() == 3) {
                BookMark b = new BookMark();
                b.setPathname(((FileBean) f).getFile().getPath());
                b.setName(((FileBean) f).getFile().getName());
                b.setIcontype(imgMap.get(((FileBean) f).getFile()));
                dao.add(b);
            }
        }
    }

}
