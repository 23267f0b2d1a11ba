/*
 * Base for the file manager's screens: it builds a left navigation drawer (an expandable list of
 * groups with children) and a drop-down path menu, and turns taps in either into launches of the
 * main screen, FileListActivity, settings, a share chooser or disk analysis. onCreate creates
 * pathTypeList before setupView, because initDropDownPopupWindow fills it, and setupView runs
 * before fillData and setListener, which use the views it looks up. Lifecycle callbacks open and
 * close analytics sessions, and a gesture detector routes horizontal flings to doResult. Most
 * drawer children finish the current screen after launching their target unless the concrete
 * subclass's simple name is VersionProMainActivity.
 */
package com.solvovan.filemanager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovan.filemanager.CrashApplication;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.adapter.MyExpandableListViewAdapter;
import com.solvovan.filemanager.adapter.PathTypeAdapter;
import com.solvovan.filemanager.util.EventUtil;
import com.flurry.android.FlurryAgent;
import com.nordetix.apps.MoreApplicationsActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * The layout holding tv_type, more, left_drawer, drawer_layout and the other ids must already be
 * set when this onCreate runs, since setupView looks them up there and setListener dereferences
 * the results.
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends Activity implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, AdapterView.OnItemClickListener {


	/**
	 * List inside the drop-down popup that displays pathTypeList.
	 */
	protected ListView path_type;
	/**
	 * Menu labels in display order; onItemClick indexes this list by the clicked position, so its
	 * order must match the adapter's.
	 */
	protected LinkedList<String> pathTypeList;
	protected PathTypeAdapter pathTypeAdapter;

	protected ImageButton bt_more_apps;
	protected ImageButton btmore;
	protected DrawerLayout mDrawerLayout;
	protected ExpandableListView mDrawerList;

	protected TextView tv_type;

	/**
	 * Created once in initDropDownPopupWindow and reused by each showing and dismissal.
	 */
	private PopupWindow dropDownpopuWindow;
	private EditText et_search_content;
	/**
	 * Storage roots from DiscInfoUtils; the disk-analysis child reads the first entry, so it
	 * expects at least one.
	 */
	protected List<File> sdcards;
	/**
	 * Both paths are built once per instance from the external storage root at construction time.
	 */
	protected String sourceFileInternalSd = Environment
			.getExternalStorageDirectory() + "/internalFileList.txt";
	protected String sourceFileExternalSd = Environment
			.getExternalStorageDirectory() + "/externalFileList.txt";
	
	protected  GestureDetector gestureDetector;




	/**
	 * The order matters: pathTypeList must exist before setupView, and the views setupView finds
	 * must exist before fillData and setListener use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((CrashApplication) getApplication()).addActivity(this);
		pathTypeList = new LinkedList<String>();
		sdcards = DiscInfoUtils.getSdcards(this);
		setupView();
		fillData();
		setListener();
		
		gestureDetector = new GestureDetector(this,onGestureListener); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop so the session spans the time the screen is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
        FlurryAgent.onEndSession(this);
	}
	
	
    /**
     * Receives 0 for a rightward fling and 1 for a leftward one from onGestureListener; any other
     * value does nothing.
     */
    public void doResult(int action) { 
        switch (action){ 
        case 0: 
            System.out.println("go right"); 
         break; 
        case 1:
        	System.out.println("go right"); 
        break; 
        default: 
        break; 
        } 
    } 
	/**
	 * Dismisses the popup first, then picks a branch by comparing the clicked label with localized
	 * strings rather than by position, because the SD card entry is only present when storage is
	 * mounted.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String pathtype = pathTypeList.get(position);
		dropDownpopuWindow.dismiss();
		if (getString(R.string.mainpage).equals(pathtype)) {
			// Already on the main screen, so only the drawer closes; any other screen opens the
			// main screen and finishes itself.
			if (getClass().getSimpleName().equals("VersionProMainActivity")) {
				System.out.println("mainpage");
				mDrawerLayout.closeDrawers();
			} else {
				Intent intent = new Intent(this, VersionProMainActivity.class);
				startActivity(intent);
				this.finish();
			}
		} else if (getString(R.string.cellphonedir).equals(pathtype)) {
			System.out.println("cellphonedir");
			toFileListPage(pathtype);
		} else if (getString(R.string.sdcarddir).equals(pathtype)) {
			toFileListPage(pathtype);
		}
	}

	/**
	 * Sets the popup background, anchors it below v and registers this activity as the list's
	 * click handler each time it is shown.
	 */
	private void showDropDownMenu(View v) {
		dropDownpopuWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.white));
		dropDownpopuWindow.showAsDropDown(v);
		path_type.setOnItemClickListener(this);
	}

	private void setupView() {
		tv_type = (TextView) findViewById(R.id.tv_type);
		initDropDownPopupWindow();
		bt_more_apps = (ImageButton) findViewById(R.id.bt_more_apps);
		btmore = (ImageButton) findViewById(R.id.more);
		mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
	}

	private void setListener() {
		btmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
				EventUtil.Home.home_slidemenu(BaseActivity.this);
			}
		});
		bt_more_apps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("TAG", "more_apps");
				BaseActivity.this.startActivity(new Intent(BaseActivity.this,
						MoreApplicationsActivity.class));
				EventUtil.Home.home_moreapps(BaseActivity.this);
			}
		});
		// Only the opened event does work: it hides the keyboard if the search field has focus.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				hideSoftInput();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
		mDrawerList.setOnChildClickListener(this);
		mDrawerList.setOnGroupClickListener(this);
	}

	/**
	 * Appends to pathTypeList rather than replacing it, so a second call would duplicate entries;
	 * with no mounted card the list holds two labels, otherwise three.
	 */
	private void initDropDownPopupWindow() {
		View popupView = this.getLayoutInflater().inflate(
				R.layout.drop_down_pop_menu, null);
		dropDownpopuWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dropDownpopuWindow.setOutsideTouchable(true);
		path_type = (ListView) popupView.findViewById(R.id.drop_down_menu);
		pathTypeList.add(getString(R.string.mainpage));
		pathTypeList.add(getString(R.string.cellphonedir));
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			pathTypeList.add(getString(R.string.sdcarddir));
		}
		pathTypeAdapter = new PathTypeAdapter(this, pathTypeList);
		path_type.setAdapter(pathTypeAdapter);
	}

	/**
	 * Groups 0 to 2 behave as an accordion and groups 3 and 4 act as buttons; returning true
	 * consumes the click, so the list's default expand handling never runs and the toggling is
	 * done here.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		switch (groupPosition) {
		case 0:
		case 1:
		case 2:
			// The bound of 5 covers group indexes 0 to 4; tapping group 1 collapses 0, 2, 3 and 4,
			// then toggles 1.
			for (int i = 0; i < 5; i++) {
				if (groupPosition != i)
					mDrawerList.collapseGroup(i);
			}
				if (!mDrawerList.isGroupExpanded(groupPosition)) {
					mDrawerList.expandGroup(groupPosition);
				} else {
					mDrawerList.collapseGroup(groupPosition);
				}
			break;
		case 3:
			EventUtil.More.more_setting(this);

			for (int i = 0; i < 5; i++) {
				if (groupPosition != i)
					mDrawerList.collapseGroup(i);
			}
			
			v.setBackgroundResource(R.drawable.left_group_item_selector);
			
			Intent settingIntent = new Intent(this, SettingsActivity.class);
			// Request codes 10 (settings) and 20 (share) let onActivityResult tell the two returns
			// apart.
			int Setting = 10;
			startActivityForResult(settingIntent,Setting);
	
			break;

		case 4:
			EventUtil.More.more_share(this);
			for (int i = 0; i < 5; i++) {
				if (groupPosition != i)
					mDrawerList.collapseGroup(i);
			}

			
			v.setBackgroundResource(R.drawable.left_group_item_selector);
			
			// The share text is the download string formatted with this app's package name.
			String sMsg = getString(R.string.download, getPackageName());
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
			intent.putExtra(Intent.EXTRA_TEXT, sMsg);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			int Share = 20;
			startActivityForResult(Intent.createChooser(intent, getTitle()),Share);
			
			break;
		}
		return true;
	}

	/**
	 * Each handled group collapses itself and closes the drawer before its child launches a
	 * screen; the "pathtype" extra tells FileListActivity which listing to show.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		switch (groupPosition) {
		case 0:
			mDrawerList.collapseGroup(0);
			mDrawerLayout.closeDrawers();
			switch (childPosition) {
			case 0:
				EventUtil.More.more_home(this);
				if (getClass().getSimpleName().equals("VersionProMainActivity")) {
					System.out.println("mainpage");
					mDrawerLayout.closeDrawers();
				} else {
					Intent intent = new Intent(this,
							VersionProMainActivity.class);
					// CLEAR_TOP brings an existing main screen forward and drops the activities
					// above it instead of stacking another one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
			case 1:
				EventUtil.Home.home_device(this);
				EventUtil.More.more_device(this);
				Intent fileListIntent = new Intent(this, FileListActivity.class);
				fileListIntent.putExtra("pathtype",
						getString(R.string.cellphonedir));
				startActivity(fileListIntent);
				// The main screen stays on the back stack; any other screen is finished, so Back
				// does not return to it.
				if (!"VersionProMainActivity".equals(getClass()
						.getSimpleName())) {
					finish();
				}
				break;
			case 2:
				EventUtil.Home.home_sdcard(this);
				EventUtil.More.more_sdcard(this);
				Intent sdcardIntent = new Intent(this, FileListActivity.class);
				sdcardIntent.putExtra("pathtype",
						getString(R.string.sdcarddir));
				startActivity(sdcardIntent);
				if (!"VersionProMainActivity".equals(getClass()
						.getSimpleName())) {
					finish();
				}
				break;
			}
			break;
		case 1:
			mDrawerList.collapseGroup(1);
			mDrawerLayout.closeDrawers();
			switch (childPosition) {
			case 0:
				EventUtil.More.more_image(this);
				Intent imageIntent = new Intent(this, FileListActivity.class);
				// These literal pathtype values are passed as is and must match what
				// FileListActivity expects.
				imageIntent.putExtra("pathtype", "type_image_dir");
				startActivity(imageIntent);
				if (!"VersionProMainActivity".equals(getClass()
						.getSimpleName())) {
					finish();
				}
				break;
			case 1:
				EventUtil.More.more_music(this);
				Intent musicIntent = new Intent(this, FileListActivity.class);
				musicIntent.putExtra("pathtype", "type_music");
				startActivity(musicIntent);
				if (!"VersionProMainActivity".equals(getClass()
						.getSimpleName())) {
					finish();
				}
				break;
			case 2:
				EventUtil.More.more_video(this);
				Intent vedioIntent = new Intent(this, FileListActivity.class);
				vedioIntent.putExtra("pathtype", "type_vedio");
				startActivity(vedioIntent);
				if (!"VersionProMainActivity".equals(getClass()
						.getSimpleName())) {
					finish();
				}
				break;
			case 3:
				EventUtil.More.more_text(this);
				Intent booksIntent = new Intent(this, FileListActivity.class);
				booksIntent.putExtra("pathtype", "type_books");
				startActivity(booksIntent);
				if (!"VersionProMainActivity".equals(getClass()
						.getSimpleName())) {
					finish();
				}
				break;
			}
			break;
		case 2:
			mDrawerList.collapseGroup(2);
			mDrawerLayout.closeDrawers();
			switch (childPosition) {
			case 0:
				EventUtil.More.more_app(this);
				Intent appsIntent = new Intent(this, FileListActivity.class);
				appsIntent.putExtra("pathtype", "type_apps");
				startActivity(appsIntent);
				if (!"VersionProMainActivity".equals(getClass()
						.getSimpleName())) {
					finish();
				}
				break;
			case 1:
				EventUtil.More.more_diskanalyst(this);
				Intent sdcardAnalystIntent = new Intent(this,
						NewDiscAnalyzeActivity.class);
				// Analyses the first storage root only.
				sdcardAnalystIntent.putExtra("disc_path", sdcards.get(0)
						.getPath());
				startActivity(sdcardAnalystIntent);
				if (!"VersionProMainActivity".equals(getClass()
						.getSimpleName())) {
					finish();
				}
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void fillData() {
		// Removing the group indicator hides the default expand arrows; the adapter is given the
		// asset manager to build its groups.
		mDrawerList.setGroupIndicator(null);
		mDrawerList.setVerticalScrollBarEnabled(false);
		mDrawerList.setAdapter(new MyExpandableListViewAdapter(this,
				getAssets()));
	}

	/**
	 * Unlike the drawer children, this opens the listing for a result with request code 0 and does
	 * not finish the current screen.
	 */
	protected void toFileListPage(String pathtype) {
		Intent intent = new Intent(this, FileListActivity.class);
		intent.putExtra("pathtype", pathtype);
		startActivityForResult(intent, 0);
	}

	public void hideSoftInput() {
		View focused = getCurrentFocus();
		// Only hides the keyboard when the search field holds focus, so other focused inputs keep
		// theirs.
		if (focused != null && focused == et_search_content) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	// Horizontal fling: positive delta is a swipe to the right (0), negative to the left (1)
	protected GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() { 
	    // Only the sign of the horizontal distance decides: with e1 at x=100 and e2 at x=40, x is
	    // -60 and doResult(1) runs; a fling with no horizontal change calls neither branch, and
	    // the event is consumed in every case.
	    @Override 
	   public boolean onFling(MotionEvent e1, MotionEvent e2, 
	            float velocityX, float velocityY) {  

	        float x = e2.getX() - e1.getX(); 
	        float y = e2.getY() - e1.getY();  
	        if (x > 0){
	            doResult(0);
	        }else if (x < 0){
	            doResult(1);
	        }  
	        return true; 
	    } 
	};

}
