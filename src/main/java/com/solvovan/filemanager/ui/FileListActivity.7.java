package com.solvovan.filemanager.ui;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.util.EventUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that lists files and app entries and reacts to taps, long taps and update callbacks.
 * Most actions do not change views here; they post a message code to handler or mHandler.
 */
public class FileListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, UpdateCallback {

    // 设置数据源
    private List<BaseFile> list = new ArrayList<BaseFile>();

    // 快速切换UI按钮
    private ImageView iv_res_type, showstyle;
    /**
     * Set to "homefile" whenever the external storage root is opened.
     */
    public String currentadapter = "homefile";

    /**
     * 长安事件的item 集合
     */
    private List<BaseFile> fileoperationlist = new ArrayList<BaseFile>();
    /**
     * Bit flags tested with & 8 and & 16 by label_cell and label_home. onFolderItemClick sets the
     * value to 8 at the external storage root.
     */
    private int actioncode = 0;

    private boolean busy = false;
    /**
     * Set per category button: 0 all, 7 image dir, 4 video, 3 music, 1 apps, 5 books. It is sent
     * to handler as "searchstyle" with message 701.
     */
    private int searchstyle = 0;
    // 获得类型
    private String intentpathtype;

    /**
     * 记录每个具体的类型的目录下的内容的位置
     */
    private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();

    private PopupWindow popup;
    private PopupWindow popuWindow;
    private RelativeLayout.LayoutParams params;

    private RelativeLayout common_title;
    private RelativeLayout multi_choic_title;
    private EditText et_search_content;
    private GridView gv_container;
    private boolean isAllSelected;
    private ImageButton new_file;
    private ImageButton refresh;
    private TextView tv_empty;

    private LinearLayout ll_bt;
    private TextView tv_send, tv_attr, tv_rename, tv_share;
    private Button bt_type_copy, bt_type_cut, bt_type_more, bt_type_del;
    private LinearLayout ll_operate, ll_mulit_type_operate, rl_cutOrPaste;
    private TextView tv_oper_tip;
    /**
     * Item count shown in the copy/cut tip text.
     */
    private int operSize;
    // 剪切还是复制的code
    private int currentOperationType = -1;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ok passes 1 and cancel passes 0 to unshowpastecontent. Both then clear
            // currentOperationType and restore the normal view.
            case R.id.ok:
                unshowpastecontent(1);
                currentOperationType = -1;
                showNormalView();
                break;
            case R.id.cancel:
                // 执行取消操作
                unshowpastecontent(0);
                currentOperationType = -1;
                showNormalView();
                break;
            case R.id.bt_copy:
                // 复制
                EventUtil.FileList.file_copy(this);
                // The size check comes after operationseelect(1), so the paste bar appears only if
                // fileoperationlist is non-empty at that point; otherwise the views stay as they
                // are.
                operationseelect(1);
                if (fileoperationlist.size() > 0){
                    multi_choic_title.setVisibility(View.GONE);
                    common_title.setVisibility(View.VISIBLE);
                    ll_operate.setVisibility(View.GONE);
                    refresh.setVisibility(View.GONE);
                    ll_bt.setVisibility(View.GONE);
                    tv_oper_tip = (TextView) findViewById(R.id.tv_oper_tip);
                    // Snapshot of the item count shown in the tip; later changes to the list do
                    // not update the text.
                    operSize = fileoperationlist.size();
                    tv_oper_tip.setText(getString(R.string.currently_copying_items, operSize));
                    rl_cutOrPaste.setVisibility(View.VISIBLE);
                }
                // Posted whether or not anything was selected.
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.bt_del:
                // 删除
                EventUtil.FileList.file_delete(this);
                operationseelect(2);
                mHandler.sendEmptyMessage(0);

                break;

            case R.id.bt_rename:
                // 重命名
                EventUtil.FileList.file_rename(this);
                // Stop at the second marked item, show a toast and return. Rename then runs only
                // with zero or one marked items; with three marked, the loop exits after the
                // second. Zero marked still reaches operationseelect(5).
                int count = 0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        count++;
                        if (count >= 2) {
                            Toast.makeText(FileListActivity.this,
                                    getString(R.string.file_rename_tips),
                                    Toast.LENGTH_LONG).show();
                            // This return also skips mHandler.sendEmptyMessage(0) below.
                            return;
                        }
                    }
                }
                operationseelect(5);
                if (fileoperationlist.size() > 0){
                    showNormalView();
                }
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.bt_cut:
                // 移动
                EventUtil.FileList.file_cut(this);
                Log.i("FileListActivity", "剪切");
                operationseelect(0);
                if (fileoperationlist.size() > 0){
                    multi_choic_title.setVisibility(View.GONE);
                    common_title.setVisibility(View.VISIBLE);
                    ll_operate.setVisibility(View.GONE);
                    refresh.setVisibility(View.GONE);
                    ll_bt.setVisibility(View.GONE);
                    tv_oper_tip = (TextView) findViewById(R.id.tv_oper_tip);
                    operSize = fileoperationlist.size();
                    tv_oper_tip.setText(getString(R.string.currently_copying_items, operSize));
                    rl_cutOrPaste.setVisibility(View.VISIBLE);
                }
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.bt_attrs:
                //属性
                EventUtil.FileList.file_attribute(this);
                // count was declared in the bt_rename case. A local declared in an earlier case
                // stays in scope for the rest of the switch, but its value is not carried over, so
                // it must be reassigned here.
                count=0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        count++;
                        if (count >= 2) {
                            Toast.makeText(FileListActivity.this, getString(R.string.file_attr_tips), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                operationseelect(6);
                break;
            case R.id.bt_uninstall:
                //卸载
                EventUtil.AppList.app_uninstall(this);
                operationseelect(7);
                break;
            //属性
            case R.id.bt_app_attrs:
                EventUtil.AppList.app_attribute(this);
                Log.i("FileListActivity", "R.id.bt_app_attrs");
                int appAttrcount = 0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        appAttrcount++;
                        if (appAttrcount >= 2) {
                            Toast.makeText(FileListActivity.this,
                                    getString(R.string.app_attr_tips), Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    }
                }
                operationseelect(8);
                break;
            //添加到桌面
            case R.id.bt_to_desktop:
                EventUtil.AppList.app_addtodesktop(this);
                Log.i("FileListActivity", "R.id.bt_app_attrs");
                int desktopcount = 0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        desktopcount++;
                        if (desktopcount >= 2) {
                            Toast.makeText(FileListActivity.this,
                                    getString(R.string.fail), Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    }
                }
                operationseelect(9);
                break;
            //复制
            case R.id.bt_type_copy:
                // 复制
                EventUtil.FileList.file_copy(this);
                operationseelect(1);
                // The tip is set here even when the list is empty, and the paste bar visibility is
                // left unchanged.
                tv_oper_tip = (TextView) findViewById(R.id.tv_oper_tip);
                operSize = fileoperationlist.size();
                tv_oper_tip.setText(getString(R.string.currently_copying_items, operSize));
                mHandler.sendEmptyMessage(0);
                break;
            //删除
            case R.id.bt_type_del:
                // 删除
                EventUtil.FileList.file_delete(this);
                operationseelect(2);
                mHandler.sendEmptyMessage(0);
                break;
            //剪切
            case R.id.bt_type_cut:
                // 移动
                EventUtil.FileList.file_cut(this);
                Log.i("FileListActivity", "剪切");
                operationseelect(0);
                if (fileoperationlist.size() > 0){
                    multi_choic_title.setVisibility(View.GONE);
                    common_title.setVisibility(View.VISIBLE);
                    ll_operate.setVisibility(View.GONE);
                    refresh.setVisibility(View.GONE);
                    ll_bt.setVisibility(View.GONE);
                    tv_oper_tip = (TextView) findViewById(R.id.tv_oper_tip);
                    operSize = fileoperationlist.size();
                    tv_oper_tip.setText(getString(R.string.currently_copying_items, operSize));
                    rl_cutOrPaste.setVisibility(View.VISIBLE);
                    // -1 is MATCH_PARENT. The grid is anchored between the title bar and the paste
                    // bar so the bar does not cover it. showNormalView later replaces these rules
                    // with ABOVE ll_bt.
                    params = new RelativeLayout.LayoutParams(-1, -1);
                    params.addRule(RelativeLayout.ABOVE, R.id.rl_cutOrPaste);
                    params.addRule(RelativeLayout.BELOW, R.id.titlebar);
                    gv_container.setLayoutParams(params);
                }
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.bt_type_more:
                // 更多
                View memuView = View.inflate(this, R.layout.more_menu_item, null);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                } else {
                    tv_send = (TextView) memuView.findViewById(R.id.tv_send);
                    tv_attr = (TextView) memuView.findViewById(R.id.tv_attr);
                    tv_share = (TextView) memuView.findViewById(R.id.tv_share);
                    tv_rename = (TextView) memuView.findViewById(R.id.tv_rename);
                    tv_send.setOnClickListener(this);
                    tv_attr.setOnClickListener(this);
                    tv_share.setOnClickListener(this);
                    tv_rename.setOnClickListener(this);
                    // The popup is as wide as the More button. A background drawable plus
                    // setOutsideTouchable lets a tap outside dismiss it. The y offset equals the
                    // operation bar height, so the popup sits just above that bar at the bottom
                    // right.
                    popup = new PopupWindow(memuView, bt_type_more.getWidth(),
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    Resources resource = (Resources) getResources();
                    Drawable bgDrawable = resource
                            .getDrawable(R.drawable.more_menu_background);
                    popup.setBackgroundDrawable(bgDrawable);
                    popup.setOutsideTouchable(true);
                    int[] location = new int[2];
                    bt_type_more.getLocationOnScreen(location);
                    Log.e("....." + popup.getHeight(), "...." + location[1]);
                    popup.showAtLocation(bt_type_more, Gravity.BOTTOM | Gravity.RIGHT, 0,
                            ll_mulit_type_operate.getHeight());
                }
                break;
            case R.id.tv_send:// 发送
                EventUtil.FileList.file_send(this);
                Log.i("FileListActivity", "R.id.tv_send");
                operationseelect(10);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            case R.id.tv_attr:
                EventUtil.FileList.file_attribute(this);
                Log.i("FileListActivity", "R.id.tv_attr");
                int typeattrCount = 0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        typeattrCount++;
                        if (typeattrCount >= 2) {
                            Toast.makeText(FileListActivity.this,
                                    getString(R.string.file_attr_tips),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                operationseelect(6);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            // 分享文件
            case R.id.tv_share:
                EventUtil.FileList.file_share(this);
                Log.i("FileListActivity", "R.id.tv_share");
                operationseelect(4);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            case R.id.tv_rename:
                EventUtil.FileList.file_rename(this);
                Log.i("FileListActivity", "R.id.tv_rename");
                int renamecount = 0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        renamecount++;
                        if (renamecount >= 2) {
                            Toast.makeText(FileListActivity.this,
                                    getString(R.string.file_rename_tips),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                operationseelect(5);
                if (fileoperationlist.size() > 0){
                    // Sends ACTION_MEDIA_MOUNTED for the external storage root after a rename. Any
                    // exception, such as the system refusing this broadcast, is swallowed so the
                    // view still returns to normal.
                    try {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://"
                                        + android.os.Environment.getExternalStorageDirectory()));
                        sendBroadcast(intent);
                    } catch (Exception e) {
                    }
                    showNormalView();
                }
                // The else covers only the next statement, so mHandler gets message 0 only when
                // the popup was not showing.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }else
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.iv_all:


                // Shows everything again: clears the search text and sends 700 with the
                // cellphonedir path instead of a search message.
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 0;
                iv_res_type.setImageResource(R.drawable.all);
                popuWindow.dismiss();

                // 放入路径
                intentpathtype = (String) getString(R.string.cellphonedir);
                et_search_content.setText("");

                handler.sendEmptyMessage(700);
                break;
            case R.id.iv_img:
                // Resets the saved position for this category to 0 so the list opens at the top.
                if (positionMap != null) {
                    positionMap.put("type_image_dir", 0);
                }
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 7;
                intentpathtype = "type_image_dir";
                iv_res_type.setImageResource(R.drawable.image_res_type);
                popuWindow.dismiss();
                // 传送搜做选项
                String key = et_search_content.getText().toString().trim();
                Message searchmsg = new Message();
                Bundle data = new Bundle();
                data.putString("key", key);
                data.putInt("searchstyle", searchstyle);
                searchmsg.what = 701;
                searchmsg.setData(data);
                handler.sendMessage(searchmsg);
                initUI(getString(R.string.type_image_dir));
                break;
            case R.id.iv_vedio:
                if (positionMap != null) {
                    positionMap.put("type_vidio", 0);
                }
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 4;
                intentpathtype = "type_vedio";
                iv_res_type.setImageResource(R.drawable.video_res_type);
                popuWindow.dismiss();
                // 传送搜做选项
                String vediokey = et_search_content.getText().toString().trim();
                Message vediosearchmsg = new Message();
                Bundle vediodata = new Bundle();
                vediodata.putString("key", vediokey);
                vediodata.putInt("searchstyle", searchstyle);
                vediosearchmsg.what = 701;
                vediosearchmsg.setData(vediodata);
                handler.sendMessage(vediosearchmsg);
                initUI(getString(R.string.type_vedio));
                break;
            case R.id.iv_music:
                if (positionMap != null) {
                    positionMap.put("type_music", 0);
                }
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 3;
                intentpathtype = "type_music";
                iv_res_type.setImageResource(R.drawable.music_res_type);
                popuWindow.dismiss();
                // 传送搜做选项
                String musickey = et_search_content.getText().toString().trim();
                Message musicsearchmsg = new Message();
                Bundle musicdata = new Bundle();
                musicdata.putString("key", musickey);
                musicdata.putInt("searchstyle", searchstyle);
                musicsearchmsg.what = 701;
                musicsearchmsg.setData(musicdata);
                handler.sendMessage(musicsearchmsg);
                initUI(getString(R.string.type_music));
                break;
            case R.id.iv_app:
                if (positionMap != null) {
                    positionMap.put("type_apps", 0);
                }
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 1;
                intentpathtype = "type_apps";
                iv_res_type.setImageResource(R.drawable.app_res_type);
                popuWindow.dismiss();
                // 传送搜做选项
                String appkey = et_search_content.getText().toString().trim();
                Message appsearchmsg = new Message();
                Bundle appdata = new Bundle();
                appdata.putString("key", appkey);
                appdata.putInt("searchstyle", searchstyle);
                appsearchmsg.what = 701;
                appsearchmsg.setData(appdata);
                handler.sendMessage(appsearchmsg);
                initUI(getString(R.string.type_apps));
                break;
            case R.id.iv_books:
                if (positionMap != null) {
                    positionMap.put("type_books", 0);
                }
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 5;
                intentpathtype = "type_books";
                iv_res_type.setImageResource(R.drawable.books_res_type);
                popuWindow.dismiss();
                // 传送搜做选项
                String bookskey = et_search_content.getText().toString().trim();
                Message bookssearchmsg = new Message();
                Bundle booksdata = new Bundle();
                booksdata.putString("key", bookskey);
                booksdata.putInt("searchstyle", searchstyle);
                bookssearchmsg.what = 701;
                bookssearchmsg.setData(booksdata);
                handler.sendMessage(bookssearchmsg);
                initUI(getString(R.string.type_books));
                break;
            case R.id.menu_home:
                // CLEAR_TOP reuses an existing VersionProMainActivity and removes the activities
                // above it. finish closes this one as well.
                Intent intent = new Intent(FileListActivity.this, VersionProMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.menu_device:

                iv_res_type.setImageResource(R.drawable.all);
                intentpathtype = (String) getString(R.string.cellphonedir);
                handler.sendEmptyMessage(700);
                break;
            case R.id.menu_sdcard0:
                iv_res_type.setImageResource(R.drawable.all);
                intentpathtype = (String) getString(R.string.sdcarddir);
                handler.sendEmptyMessage(700);
                break;

            case R.id.showstyle:
                // 快速切换
                handler.sendEmptyMessage(8);
                break;
            case R.id.label_back:
                // 返回上级目录
                handler.sendEmptyMessage(300);
                break;
            case R.id.label_cell:
                // Flags 8 and 16 swap what the two labels do. With actioncode 8, label_cell sends
                // 2 and label_home sends 1; with actioncode 0, label_cell sends 1 and label_home
                // sends 2.
                if (((actioncode & 16) != 0 || (actioncode & 8) != 0)) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.label_home:
                if (((actioncode & 16) != 0) || ((actioncode & 8) != 0)) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                break;
            case R.id.label_bookmark:
                handler.sendEmptyMessage(3);
                break;
            case R.id.label_app:
                handler.sendEmptyMessage(4);
                break;
            case R.id.sort:
                sortclick();
                break;
            case R.id.operation:
                handler.sendEmptyMessage(7);
                break;
            case R.id.rightselectflag:
                handler.sendEmptyMessage(109);
                break;
            case R.id.selectflag:
                EventUtil.FileList.file_allselect(this);
                // Flips the select-all state before handler message 9 applies it.
                if (isAllSelected) {
                    isAllSelected = false;
                } else {
                    isAllSelected = true;
                }
                handler.sendEmptyMessage(9);
                break;
            case R.id.new_file:
                Log.i("FileListActivity", "新建文件");
                makedf();
                break;
            case R.id.refresh:
                Log.i("FileListActivity", "refresh");
                // Posts the refresh for the current type first, then mHandler message 0.
                refreshFileByResType();
                mHandler.sendEmptyMessage(0);
                break;

            // Unknown view ids post 2, the same as label_home when flags 8 and 16 are clear.
            default:
                handler.sendEmptyMessage(2);
                break;
        }
    }

    /**
     * Enabled look for the four bottom operation buttons.
     */
    private void setBtBackground() {
        bt_type_copy.setBackgroundResource(R.drawable.main_bt_selector);
        bt_type_del.setBackgroundResource(R.drawable.main_bt_selector);
        bt_type_cut.setBackgroundResource(R.drawable.main_bt_selector);
        bt_type_more.setBackgroundResource(R.drawable.main_bt_selector);
    }

    /**
     * Gray look for the same four buttons.
     */
    private void setBtBackgroundGray() {
        bt_type_copy.setBackgroundResource(android.R.color.darker_gray);
        bt_type_del.setBackgroundResource(android.R.color.darker_gray);
        bt_type_cut.setBackgroundResource(android.R.color.darker_gray);
        bt_type_more.setBackgroundResource(android.R.color.darker_gray);
    }

    /**
     * "type_image" posts 777. The category types post 700 with no obj. Any other path, including a
     * plain directory, posts 700 with obj 3, so the handler can tell the cases apart by obj.
     */
    private void refreshFileByResType() {
        if ("type_image".equals(intentpathtype)) {
            handler.sendEmptyMessage(777);
        } else if ("type_vedio".equals(intentpathtype) || "type_music".equals(intentpathtype) || "type_books".equals(intentpathtype) || "type_apps".equals(intentpathtype) || "type_image_dir".equals(intentpathtype)) {

            sendMessageNoFlag();
        } else {
            Message msg = new Message();
            msg.what = 700;
            msg.obj = 3;
            handler.sendMessage(msg);

        }
    }

    /**
     * Posts 700 with obj left null, unlike the obj 3 sent for directory refreshes.
     */
    public void sendMessageNoFlag() {
        Message msg = new Message();
        msg.what = 700;
        handler.sendMessage(msg);
    }

    /**
     * Leaves the copy/cut state: hides the paste bar and the operation bar and shows the bottom
     * buttons again. new_file is hidden in category views because only real directories take new
     * files there. refresh stays visible in both cases.
     */
    private void showNormalView() {
        rl_cutOrPaste.setVisibility(View.GONE);
        ll_operate.setVisibility(View.GONE);
        if (!"type_image_dir".equals(intentpathtype) && !"type_music".equals(intentpathtype) && !"type_vedio".equals(intentpathtype) &&
                !"type_books".equals(intentpathtype) && !"type_apps".equals(intentpathtype)){
            new_file.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
        }else{
            new_file.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
        ll_bt.setVisibility(View.VISIBLE);
        // FILL_PARENT equals MATCH_PARENT. New params drop the BELOW titlebar rule set when
        // cutting.
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lparams.addRule(RelativeLayout.ABOVE, R.id.ll_bt);
        gv_container.setLayoutParams(lparams);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.more_menu, menu);
    }

    private void showMakeFileDialog() {
        Dialog dialog = new Dialog(this);
        View dialogView = View.inflate(this, R.layout.new_file_or_dir, null);
        TextView tv_newFile = (TextView) dialogView.findViewById(R.id.tv_newFile);
        TextView tv_newDir = (TextView) dialogView.findViewById(R.id.tv_newDir);
        dialog.setContentView(dialogView);
        tv_newFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 让各点开不同类型的文件 打开方式不一样
     *
     * @param file
     * @param type
     */
    public void onFileItemClick(File file, String type, int position) {
        // Opens the file in whichever app handles the given MIME type. If no app matches,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
    }

    /**
     * 对文件夹点击的时候处理
     *
     * @param path
     */
    public void onFolderItemClick(String path, int position) {
        // With an empty list, the empty text is attached as the grid's empty view so the grid
        // shows it.
        if (list.size() == 0) {
            tv_empty.setText(R.string.emptyfile);
            gv_container.setEmptyView(tv_empty);
        }
        // At the external storage root, the home adapter name and flag 8 are restored, which also
        // switches what label_cell and label_home send.
        if (path.equals(Environment.getExternalStorageDirectory().getPath())) {
            currentadapter = "homefile";
            actioncode = 8;
            settitleimg();
        }
        // Cleared last, after the view state above is set.
        busy = false;
    }

    /**
     * @param file
     */
    public void onFileItemLongClick(File file) {
    }

    private void showNewFileDialog(int type) {
    }
}
