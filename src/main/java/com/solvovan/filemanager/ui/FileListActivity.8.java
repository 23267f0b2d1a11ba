package com.solvovan.filemanager.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.solvovan.filemanager.MenuAdapter;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.SettingActivity;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.UsageActivity;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.util.Constants;
import com.solvovan.filemanager.util.FileOperationsUtil;
import com.solvovan.filemanager.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, UpdateCallback {

	// ///////////////////////////////attributes////////////////////////////////
    public String currentadapter = "homefile";
    private PopupWindow menupop;
    private PopupWindow popup;
    private int selectCount = 0;
	private String intentpathtype;
	private ImageView search;
	private ImageView showstyle;
	/**
	 * Static, so every instance of this activity shares one value. 1 means multiple choice mode is
	 * on.
	 */
	public static int multichoice = 0; // multichoice status.mark the status
	private BaseAdapter adapter;
    private List<BaseFile> list = new ArrayList<>();
    private int mPosition;
    PreferenceUtil p = new PreferenceUtil(this);
    private RelativeLayout relativelayout;
	private GridView gv_container;
	private LinearLayout fl_tv_type;


    private FileOperationsUtil foUtil = new FileOperationsUtil();
    private HorizontalScrollView hsv_path;
	/**
	 * while true, the list or tile style cannot be switched
	 */
	private boolean busy = false;
	/**
	 * Search scope chosen in the search dialog: 0 current path, 1 external storage root.
	 */
	int radiobutton = 0; 
	/**
	 * Index of the file type filter used by match().
	 */
	private int searchstyle = 0;

	/**
	 * show the menu popup (tag 0) or dismiss it (tag 1).
	 * 
	 * @param tag 0 to show, 1 to dismiss
	 */
	private void showmenu(int tag) {
		// tag 0 builds and shows a fresh popup each time. Tag 1 only dismisses one that is
		// showing. Any other tag does nothing.
		if (tag == 0) {
			View menuview = LayoutInflater.from(this).inflate(R.layout.menu,
					null);
			GridView menugrid = (GridView) menuview.findViewById(R.id.menugrid);
			menupop = new PopupWindow(this);
			// The popup is sized to the menubg drawable's pixel size, decoded once for width and
			// once for height.
			menupop.setWidth(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.menubg).getWidth());
			menupop.setHeight(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.menubg).getHeight());
			final MenuAdapter menuadapter = new MenuAdapter(
					FileListActivity.this, currentadapter);
			menugrid.setAdapter(menuadapter);
			menugrid.setNumColumns(3);
			menugrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    switch (menuadapter.names[position]) {
                        case R.string.feedback:
                            feedback();
                            break;
                        case R.string.set:
                            startActivity(new Intent(FileListActivity.this,
                                    SettingActivity.class));
                            break;
                        case R.string.more:
                            more();
                            break;
                        case R.string.search:
                            if (currentadapter.equals("file")) {
                                Toast.makeText(FileListActivity.this,
                                        R.string.root_unsearch, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                search();
                            }
                            break;
                        case R.string.useage:
                            startActivity(new Intent(FileListActivity.this,
                                    UsageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            break;
                        case R.string.multiplechoice:
                            // Returning here skips the showmenu(1) below, so the menu stays open
                            // when multiple choice is already on.
                            if (multichoice == 1) {
                        /*
                         * already in multiple choice mode: keep the menu open and return.
                         */
                                return;
                            }
                            handler.sendEmptyMessage(5);
                            break;
                        case R.string.newfile:
                            makedf();
                            break;
                        default:
                            break;
                    }
                    showmenu(1);
                }
            });
			menupop.setContentView(menuview);
			menupop.setBackgroundDrawable(new ColorDrawable(
					0x0B000000));
			menupop.setAnimationStyle(R.style.popwindowanimation);

			menupop.setFocusable(true);
			menupop.setOutsideTouchable(true);
			menupop.showAtLocation(relativelayout, Gravity.BOTTOM, 0, 10);
			menuview.setFocusableInTouchMode(true);
			menuview.setOnKeyListener(new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Pressing the menu key while the popup shows closes it instead of opening
					// another.
					if (keyCode == KeyEvent.KEYCODE_MENU) {// 点击menu键时
						if (menupop != null && menupop.isShowing()) {
							showmenu(1);
							return true;
						}
					}
					return false;
				}
			});
			menupop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				public void onDismiss() {
					// The same message 201 is sent when the system options menu closes, so both
					// menus share one close path.
					handler.sendEmptyMessage(201);
				}
			});
		} else if (tag == 1) {
			if (menupop != null && menupop.isShowing()) {
				menupop.dismiss();
			}
		}
	}

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        handler.sendEmptyMessage(201);
        super.onOptionsMenuClosed(menu);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.more:
			more();
			break;
		case R.id.search:
			if (currentadapter.equals("file")) {
				Toast.makeText(FileListActivity.this, R.string.root_unsearch,
						Toast.LENGTH_SHORT).show();
			} else {
				search();
			}
			break;
		case R.id.newfile:
			makedf();
			break;
		case R.id.multiplechoice:

			handler.sendEmptyMessage(5);
			break;
		case R.id.set:
			startActivity(new Intent(FileListActivity.this,
					SettingActivity.class));
			break;
		case R.id.feedback:
			feedback();
			break;
		case R.id.useage:
			startActivity(new Intent(FileListActivity.this,
					UsageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    private void makedf() {
		View view = View.inflate(this, R.layout.new_file_dialog, null);

		TextView tv_new_dir = (TextView) view.findViewById(R.id.tv_new_dir);
		TextView tv_new_file = (TextView) view.findViewById(R.id.tv_new_file);
        final Dialog dialog = new Dialog(this, R.style.AttrDialog);
        dialog.setContentView(view);

		tv_new_dir.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
               dialog.dismiss();
                makedfdialog(0);
            }
		});

		tv_new_file.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
               dialog.dismiss();
                makedfdialog(1);
            }
		});
		dialog.show();
	}

    /**
     * i is 0 for a new folder, 1 for a new file. In "homefile" mode nothing is offered unless
     * external storage is mounted.
     */
    private void makedfdialog(final int i) {
		if (currentadapter.equals("homefile")) {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, R.string.sd_unmounted, 0).show();
				return;
			}
		}
		final View view = View.inflate(this, R.layout.dialog_file, null);
		final EditText edittext = (EditText) view.findViewById(R.id.content);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		Button bt_open = (Button) view.findViewById(R.id.bt_open);
		final Dialog filedialog = new Dialog(this, R.style.AttrDialog);
		filedialog.setContentView(view);
		if (i == 0) {
			tv_title.setText(R.string.makedir);
		} else {
			tv_title.setText(R.string.makefile);
		}

		bt_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				filedialog.dismiss();
			}
		});
		bt_open.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				filedialog.dismiss();
				if (edittext.getText() == null
						|| edittext.getText().toString().equals("")) {
					Toast.makeText(FileListActivity.this,
							R.string.create_emptyname_error, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Creation is allowed only on the internal card or the sdcard directory. From API
				// 19 the external card is refused before the other checks.
				if (Build.VERSION.SDK_INT >= 19
						&& intentpathtype.equals(getString(R.string.externalSdcard))) {
					Toast.makeText(FileListActivity.this, R.string.fail,
							Toast.LENGTH_LONG).show();
				} else if (!intentpathtype
						.equals(getString(R.string.internalSdcard))
						&& !intentpathtype.equals(getString(R.string.sdcarddir))) {
					Toast.makeText(FileListActivity.this, R.string.fail,
							Toast.LENGTH_LONG).show();
				} else {
					// The duplicate check compares the untrimmed input, while the created name is
					// trimmed. Every entry in list is cast to FileBean here.
					for (BaseFile f : list) {
						if (((FileBean) f).getFile().getName()
								.equals(edittext.getText().toString())) {
							Toast.makeText(FileListActivity.this,
									R.string.create_samename_error,
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					String name = edittext.getText().toString().trim();
					// Names are cut to 70 characters, e.g. a 75-character name keeps only its
					// first 70.
					if (name.length() > 70) {
						name = name.substring(0, 70);
					}
					try {
                        File f1 = foUtil.makedf1(i, name,
                                getCurrentPath());
						if (f1 != null) {
							FileBean bf1 = new FileBean();
							bf1.setFile(f1);
							bf1.setName(f1.getName());
							bf1.setPath(f1.getPath());
							bf1.setAddedTime(f1.lastModified());
							setFileImg(f1);
						}
					} catch (Exception e) {
						// i picks the message: 0 means a folder, anything else a file.
						if (i == 0) {
							Toast.makeText(FileListActivity.this,
									R.string.create_folder_error,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FileListActivity.this,
									R.string.create_file_error,
									Toast.LENGTH_SHORT).show();
						}
						e.printStackTrace();
					}
                    // The listing is reloaded from disk whether creation succeeded or threw, so
                    // the view matches what actually exists.
                    addFiles(getCurrentPath());
                    adapter.notifyDataSetChanged();
				}
			}
		});
		filedialog.show();
	}

	private void searchfile(String key) {
		// radiobutton 0 searches from the current path and 1 from the external storage root. The
		// root is used only while it is mounted. Either way the work is handed to the handler as
		// message 700 with "key" and "path".
		if (radiobutton == 0) {
			Message message = new Message();
			message.what = 700;
			Bundle bundle = new Bundle();
			bundle.putString("key", key);
            bundle.putString("path", getCurrentPath());
			message.setData(bundle);
			handler.sendMessage(message);
        } else if (radiobutton == 1) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Message message = new Message();
				message.what = 700;
				Bundle bundle = new Bundle();
				bundle.putString("key", key);
				bundle.putString("path", Environment
						.getExternalStorageDirectory().getPath());
				message.setData(bundle);
				handler.sendMessage(message);
			} else {
				Toast.makeText(FileListActivity.this, R.string.sd_unmounted,
						0).show();
            }
        }
    }

    /**
     * Runs the recursive search, then waits up to unLockTime milliseconds for the given thread. A
     * null result (root not a directory) and an empty one are handled the same way: message 2 goes
     * to mHandler and 800 to handler.
     */
    private void mergedataandrefresh(String path, String key, Thread thread, long unLockTime) {
        List<File> mergelist = new ArrayList<>();
        mergelist = dosearch(path, key);
		if (mergelist == null || mergelist.size() == 0) {
			mHandler.sendEmptyMessage(2);
			handler.sendEmptyMessage(800);
		} else {
			addfileaction(mergelist);
		}
        try {
            thread.join(unLockTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Rule for searchstyle: 0 matches any name, 1 to 4 first need the extension to fit a category
	 * and then the key. The key test is always case-sensitive. Only style 1 lowercases the name
	 * for its extension test. Other values, such as the 7 set on back navigation, match nothing.
	 */
	private boolean match(String name, String key) {
		boolean flag = false;
		if (searchstyle == 0) {
			if (name.contains(key))
				flag = true;
		} else if (searchstyle == 1) {
			String temp;
			for (int x = 0; x < Constants.fileExtNames[4].length; x++) {
				temp = Constants.fileExtNames[4][x];
				if (name.toLowerCase().endsWith(temp)) {
					if (name.contains(key))
						flag = true;
				}
			}
        } else if (searchstyle == 2) {
            // The same x indexes fileExtNames[7] and fileExtNames[0], so fileExtNames[0] must hold
            // at least as many entries as fileExtNames[7].
            for (int x = 0; x < Constants.fileExtNames[7].length; x++) {
                if (name.endsWith(Constants.fileExtNames[7][x])
                        || name.endsWith(Constants.fileExtNames[0][x])) {
                    if (name.contains(key))
                        flag = true;
                }
            }
        } else if (searchstyle == 3) {
			if (name.endsWith(".apk")) {
				if (name.contains(key))
					flag = true;
			}
		} else if (searchstyle == 4) {
			String temp;
			for (int x = 0; x < Constants.fileExtNames[9].length; x++) {
				temp = Constants.fileExtNames[9][x];
				if (name.endsWith(temp)) {
					if (name.contains(key))
						flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Depth-first search from path. A directory is both matched by its own name and descended
     * into, so a matching folder appears before its contents. Returns null only when path is not
     * an existing directory. An unreadable directory (listFiles() returning null) gives an empty
     * list.
     */
    private List<File> dosearch(String path, String key) {
		List<File> f1 = new ArrayList<>();
		File f = new File(path);
		if (!f.isDirectory() || !f.exists()){
			f1 = null;
		}else{
			File l[] = f.listFiles();
			for (int i = 0; l != null && i < l.length; i++) {
				if (l[i].isDirectory()) {
					if (match(l[i].getName(), key)) {
						f1.add(l[i]);
					}
					f1.addAll(dosearch(l[i].getPath(), key));

                } else if (match(l[i].getName(), key)) {
					f1.add(l[i]);
				}
			}
		}
		return f1;
	}

	/**
	 * Filters the loaded list by a case-sensitive substring of the name. On a hit the list field
	 * is replaced by the subset before message 11 is sent. On no hit the list is left as it was.
	 */
	private void searchapp(String key) {
        List<BaseFile> listapp = new ArrayList<>();
        for (BaseFile f : list) {
            if (f.getName().contains(key)) {
                listapp.add(f);
            }
        }
        if (listapp.size() == 0) {
            Toast.makeText(this, R.string.app_unsearch, 0).show();
        } else {
            list = listapp;
			handler.sendEmptyMessage(11);
		}
	}

	private void search() {
		LayoutInflater layoutinflate = LayoutInflater.from(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.searchtitle); 
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        if (currentadapter.equals("homefile")
                || currentadapter.equals("file")) {
			// Both choices are reset every time the dialog opens, so a scope or type picked in an
			// earlier search does not carry over.
			radiobutton = 0;// 单选框默认选值为0，为当前目录
			searchstyle = 0;// 下拉列表默认选值为0，为全部文件
			View view = layoutinflate.inflate(R.layout.search_layout, null);
			final EditText text = (EditText) view.findViewById(R.id.searchkey);
			RadioGroup group = (RadioGroup) view.findViewById(R.id.group);

			Spinner spinner = (Spinner) view.findViewById(R.id.searchstyle);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, R.array.searchstyle,
							R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group,
                                             int checkedId) {
                    radionbutton(checkedId);
                }

                private void radionbutton(int checkedId) {
                    switch (checkedId) {
                        case R.id.sd:
                            radiobutton = 1;
                            break;
                        case R.id.currentpath:
                            radiobutton = 0;
                            break;
                        default:
                            break;
                    }
                }
            });

			// setOnItemSelectedItemListener
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The spinner position is stored as searchstyle directly, so the order of
					// R.array.searchstyle must follow the branches in match().
					searchstyle = position;
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			builder.setView(view);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (text.getText() == null
                            || text.getText().toString()
                            .equals("")) {
                        Toast.makeText(FileListActivity.this,
                                R.string.without_search_key,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        searchfile(text.getText().toString());
                    }
                }
			});
        } else if (currentadapter.equals("app")) {
			View view = layoutinflate.inflate(R.layout.searchapp_layout, null);
			final EditText text = (EditText) view.findViewById(R.id.searchappkey);
			builder.setView(view);

			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (text.getText() == null
									|| text.getText().toString().equals("")) {
								Toast.makeText(FileListActivity.this,
										R.string.without_search_key,
										Toast.LENGTH_SHORT).show();
							} else {
								searchapp(text.getText().toString());
                            }
                        }
                    });
        }
		builder.create().show();
	}

	private void more() {
		try {
			// The catch covers devices with no app for the market scheme.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:\"Example Publisher\""));
			/*
			 * 设置这个属性，可以打开一个新的面板加载Market,如果没有设置的话，则是进程内部的一个面板切换效果
			 */
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	private void feedback() {
        new AlertDialog.Builder(this)
                .setTitle(getText(R.string.feedback))
                .setMessage(getText(R.string.feedback_info))
                .setPositiveButton(getText(R.string.feedback_send),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                feedbackSend();
                            }
                        })
                .setNegativeButton(getText(R.string.feedback_close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
	}

	private void feedbackSend() {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		Uri uri = Uri.parse("mailto:support@mail.example");
		intent.setData(uri);
		intent.putExtra("subject", "File Manager feedback");
		StringBuffer bodyBuffer = new StringBuffer();
		// Body first line is model, SDK and release joined by underscores, e.g. "ModelX_19_4.4.2".
		bodyBuffer.append(Build.MODEL).append("_");
		bodyBuffer.append(Build.VERSION.SDK).append("_");
		bodyBuffer.append(Build.VERSION.RELEASE);
		bodyBuffer.append("\n");
		bodyBuffer.append(getText(R.string.feedback_declaration));
		intent.putExtra("body", bodyBuffer.toString());
        startActivity(intent);
	}

    private void styleclick() {
        // The view style cannot be toggled while busy is set.
        if (busy)
            return;
        // The icon shows the style a tap will switch to, not the current one.
        if (p.getviewstyle().equals("tile")) {
            p.setviewstyle("list");
            showstyle.setImageResource(R.drawable.showstyle_grid_selector);
        } else {
            p.setviewstyle("tile");
            showstyle.setImageResource(R.drawable.showstyle_list_selector);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: close the popup, then leave multiple choice mode,
        // then navigate or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(800);
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            } else if (multichoice == 1) {
                unshowmultichoice(0);
                // Restores the scroll position saved as mPosition, and clears the selection count.
                gv_container.setSelection(mPosition);
                selectCount = 0;
            } else {
                if (getString(R.string.cellphonedir).equals(intentpathtype)
                        || getString(R.string.sdcarddir).equals(
                        intentpathtype)
                        || getString(R.string.internalSdcard).equals(
                        intentpathtype)
                        || getString(R.string.externalSdcard).equals(
                        intentpathtype)) {
                    handler.sendEmptyMessage(300);
                } else if ("type_image".equals(intentpathtype)) {
                    // In image mode a visible path bar means a folder is open, so back returns to
                    // the image folder list with searchstyle 7. A visible type bar means the top
                    // level, so the activity finishes.
                    if (hsv_path.getVisibility() == View.VISIBLE) {
                        searchstyle = 7;
                        intentpathtype = "type_image_dir";
                        showImageFile();
                        initUI(getString(R.string.type_image_dir));
                    } else if (fl_tv_type.getVisibility() == View.VISIBLE) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
        return false;
    }

	/**
	 * Draws the play icon centred on b and returns the same bitmap, changed in place.
	 */
	private Bitmap drawPlayIcon(Bitmap b) {
		BitmapFactory.Options opt;
		BitmapFactory.decodeStream(FileListActivity.this.getResources()
				.openRawResource(R.drawable.play));
		opt = new BitmapFactory.Options();
		int request = opt.outWidth, runreq = opt.outHeight;

		opt.inJustDecodeBounds = false;
		// The sample size is a tenth of the smaller recorded side, at least 1, e.g. 48 by 64 gives
		// 4.
		int temp = request < runreq ? request : runreq;
		opt.inSampleSize = temp / 10 > 0 ? temp / 10 : 1;
		Bitmap itemplay = BitmapFactory.decodeResource(FileListActivity.this
				.getResources(), R.drawable.play, opt);

		Canvas c = new Canvas(b);
		Paint paint = new Paint();
		c.drawBitmap(itemplay, b.getWidth() / 2 - itemplay.getWidth() / 2, b
				.getHeight()
				/ 2 - itemplay.getHeight() / 2, paint);
		return b;
	}

}
