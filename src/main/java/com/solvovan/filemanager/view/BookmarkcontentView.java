/*
 * Embeds the bookmark grid inside a RelativeLayout rather than a popup and turns taps into path
 * selections. A tap on one of the three fixed location rows, or on a saved bookmark, writes a
 * value into the static MainActivity.markpath. It then posts message 400 to the handler given at
 * construction, so the code owning that handler can read the new path. Long-pressing a bookmark
 * asks for confirmation, then deletes it from BookmarkDao and from the list the adapter renders.
 */
package com.solvovan.filemanager.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovan.filemanager.MainActivity;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.db.BookmarkDao;
import com.solvovan.filemanager.po.BookMark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkcontentView extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private LinearLayout sdlaLayout;
	private LinearLayout cellphoneLayout;
	private LinearLayout mypictureLayout;
	private TextView emptytext;
	private GridView content;
	private Context context;
	private Myadapter adapter;
	private List<BookMark> list = new ArrayList<BookMark>();
	private BookmarkDao dao;
	/**
	 * Receives message 400 after every path selection; supplied by whoever creates this view.
	 */
	private Handler handler;
	/**
	 * Inflated layout root, set in the constructor before init, which finds all its children
	 * inside it.
	 */
	View view;

	/**
	 * 继承自RelativeLayout <br/>
	 * 
	 * @param context
	 */
	public BookmarkcontentView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		// Inflated without a parent, so explicit wrap-content layout params are set below before
		// it is added as this layout's only child.
		view = LayoutInflater.from(context).inflate(R.layout.bookmark, null);
		init();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		view.setFocusable(true);
		addView(view);

	}

	/**
	 * 初始化行为 <br/>
	 * 
	 */

	private void init() {
		// Button是默认被堵塞的，而LinearLayout未设置点击事件的话默认不堵塞
		sdlaLayout = (LinearLayout) view.findViewById(R.id.sdlayout);
		cellphoneLayout = (LinearLayout) view.findViewById(R.id.cellphonelayout);
		mypictureLayout = (LinearLayout) view.findViewById(R.id.mypicturelayout);

		emptytext = (TextView) view.findViewById(R.id.emptytext);
		content = (GridView) view.findViewById(R.id.bookmarkcontent);

		// The three location rows are plain LinearLayouts with click listeners, and onClick tells
		// them apart by id.
		sdlaLayout.setOnClickListener(this);
		cellphoneLayout.setOnClickListener(this);
		mypictureLayout.setOnClickListener(this);

		content.setOnItemClickListener(this);
		content.setOnItemLongClickListener(this);

		dao = new BookmarkDao(context);
		// Loaded once; with no bookmarks the grid stays hidden and adapter stays null, and an
		// empty grid offers nothing to long-press, so the dialog's notifyDataSetChanged branch
		// runs only once adapter exists.
		list = dao.getbookmark();
		if (list.size() == 0) {
			emptytext.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
		} else {
			emptytext.setVisibility(View.GONE);
			adapter = new Myadapter(context);
			content.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sdlayout:
			// Each case highlights the tapped row and stores its fixed path token; the token is
			// passed on unchanged for the handler's owner to interpret.
			sdlaLayout.setBackgroundColor(Color.parseColor("#f4b956"));
			MainActivity.markpath = "rom";
			break;
		case R.id.cellphonelayout:
			cellphoneLayout.setBackgroundColor(Color.parseColor("#f4b956"));
			MainActivity.markpath = "/";
			break;
		case R.id.mypicturelayout:
			mypictureLayout.setBackgroundColor(Color.parseColor("#f4b956"));
			MainActivity.markpath = "myimg";
			break;
		}

		// 跳转数据异步
		handler.sendEmptyMessage(400);
	}

	/**
	 * 默认的图标适配器 <br/>
	 * 
	 */
	class Myadapter extends BaseAdapter {
		/**
		 * Rows read the outer list by position and reuse a ViewCache stored as the row's tag, so a
		 * recycled row skips the child lookups.
		 */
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
		 * Caches the row's child views after the first findViewById.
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

						// Position was captured at long-press time; the DAO deletion needs the
						// list element, so it runs before the list removal.
						dao.delete(list.get(position));
						list.remove(position);
						// Emptying the list swaps the grid for the empty text; otherwise the grid
						// is redrawn from the shortened list.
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
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showlong(position);
		// True consumes the long press, so onItemClick does not also select the bookmark's path.
		return true;
	}

	// 用户自定义的路径
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A saved bookmark supplies its own stored path instead of a fixed token; message 400
		// follows just as in onClick.
		MainActivity.markpath = list.get(position).getPathname();
		handler.sendEmptyMessage(400);

	}

}
