/*
 * Shows saved bookmarks as a grid in a popup window and lets the user delete them. Construction
 * loads the list once from BookmarkDao. The nested adapter renders that same list, so a confirmed
 * deletion removes the bookmark from the database and from the list, then refreshes or hides the
 * grid. The sd button writes the external storage path into the static MainActivity.markpath for
 * other code to read.
 */
package com.solvovan.filemanager.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovan.filemanager.MainActivity;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.db.BookmarkDao;
import com.solvovan.filemanager.po.BookMark;

import java.util.ArrayList;
import java.util.List;

//这是书签的popupwindow
public class BookmarkView extends PopupWindow implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Button sdcard;
	private Button cellphone;
	private Button mypicture;
	private TextView emptytext;
	private GridView content;
	private Context context;
	private Myadapter adapter;
	/**
	 * Backs the grid: the adapter reads it directly, so any change must be followed by
	 * notifyDataSetChanged or a visibility switch.
	 */
	private List<BookMark> list = new ArrayList<BookMark>();
	private BookmarkDao dao;

	/**
	 * 继承自PopupWindow 需要适配器 <br/>
	 * 
	 * @param context
	 */
	public BookmarkView(Context context) {
		// The context must be set before init, which uses it for inflation, for the DAO and for
		// resources.
		this.context = context;
		init();
	}

	/**
	 * 初始化行为 <br/>
	 * 
	 */

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.bookmark,
				null);
		emptytext = (TextView) view.findViewById(R.id.emptytext);
		content = (GridView) view.findViewById(R.id.bookmarkcontent);
		sdcard = (Button) view.findViewById(R.id.sd);
		sdcard.setOnClickListener(this);

		cellphone = (Button) view.findViewById(R.id.cellphone);
		cellphone.setOnClickListener(this);

		mypicture = (Button) view.findViewById(R.id.mypicture);
		mypicture.setOnClickListener(this);

		content.setOnItemClickListener(this);
		content.setOnItemLongClickListener(this);
		dao = new BookmarkDao(context);
		// An empty result hides the grid and leaves adapter null; the grid then has no items to
		// long-press, so the delete branch that calls adapter cannot run.
		list = dao.getbookmark();
		if (list.size() == 0) {
			emptytext.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
		} else {
			emptytext.setVisibility(View.GONE);
			adapter = new Myadapter(context);
			content.setAdapter(adapter);
		}
		setContentView(view);
		// The popup takes the pixel width and height of the decoded bookmarkbg image, so its size
		// follows that drawable rather than the inflated layout.
		this.setWidth(BitmapFactory
				.decodeResource(context.getResources(), R.drawable.bookmarkbg)
				.getWidth());
		this.setHeight(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bookmarkbg).getHeight());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// Transparent background (color 0); the popup is also focusable and accepts outside
		// touches, which PopupWindow uses to dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		view.setFocusableInTouchMode(true);
	}

	@Override
	public void onClick(View v) {
		// 选择路径的点击事件对应到MainActivity中
		switch (v.getId()) {
		case R.id.sd:
			// Stores the external storage root as a string in the static field exposed by
			// MainActivity; nothing here navigates to it.
			MainActivity.markpath = Environment.getExternalStorageDirectory().toString();
			break;
		}

	}

	/**
	 * 默认的图标适配器 <br/>
	 * 
	 */
	class Myadapter extends BaseAdapter {
		private LayoutInflater layoutinflater;

		public Myadapter(Context c) {
			this.layoutinflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewCache cache;
			// Rows are recycled: a new row is inflated and tagged with a ViewCache once, and later
			// reuses fetch that tag instead of searching the view tree again.
			if (convertview == null) {
				convertview = layoutinflater.inflate(R.layout.bookmark_item,
						null);
				cache = new ViewCache(convertview);
				convertview.setTag(cache);
			} else {
				cache = (ViewCache) convertview.getTag();
			}
			cache.getIcon().setImageResource(list.get(position).getIcontype());
			cache.getName().setText(list.get(position).getName());
			return convertview;
		}

		/**
		 * Looks up the icon and name views lazily on first access and keeps them for the row's
		 * lifetime.
		 */
		public final class ViewCache {
			private View baseview;
			private ImageView icon;
			private TextView name;

			public ViewCache(View baseview) {
				this.baseview = baseview;
			}

			public ImageView getIcon() {
				if (icon == null) {
					icon = (ImageView) baseview.findViewById(R.id.icon);
				}
				return icon;
			}

			public TextView getName() {
				if (name == null) {
					name = (TextView) baseview.findViewById(R.id.name);
				}
				return name;
			}

		}
	}

	/**
	 * 确认后删除书签 <br/>
	 * 
	 * @param position
	 *            对应着长点击的列表项目的索引
	 */
	private void showlong(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.markdeletetitle);
		builder.setMessage(R.string.markdeleteoperation);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The bookmark is deleted from the DAO before it leaves the list, since
						// list.get(position) must still find it; position was captured when the
						// long press happened.
						dao.delete(list.get(position));
						list.remove(position);
						// Removing the last bookmark switches to the empty text, the same state
						// init sets up for an empty database.
						if (list.size() == 0) {
							emptytext.setVisibility(View.VISIBLE);
							content.setVisibility(View.GONE);
						} else {
							emptytext.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so the item click listener is not also called.
		showlong(position);
		return true;
	}
}
