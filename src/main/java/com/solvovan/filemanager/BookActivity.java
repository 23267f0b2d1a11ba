/*
 * Shows the saved bookmarks in a grid and passes a chosen path back through the static
 * MainActivity.markpath field, then closes. init wires the views, loads the bookmarks from
 * BookmarkDao and switches between an empty-state text and the grid. A long press asks for
 * confirmation, then removes the bookmark from the DAO and from the in-memory list. The inner
 * adapter reads that same list field, so every change to it must be followed by
 * notifyDataSetChanged or by the empty-state switch.
 */
package com.solvovan.filemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovan.filemanager.db.BookmarkDao;
import com.solvovan.filemanager.po.BookMark;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签处理
 */
public class BookActivity extends MyBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private GridView content;
	private Button sdcard, cellphone, mypicture, mydownload;
	private Myadapter adapter;
	/**
	 * Replaced in init by the DAO result; the adapter and the click handlers all index this one
	 * field, so positions in the grid equal indexes here.
	 */
	private List<BookMark> list = new ArrayList<BookMark>();
	private BookmarkDao dao;
	private TextView emptytext;// 列表为空时，显示的提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.bookmark);
		init();
	}

	private void init() {
		emptytext = (TextView) findViewById(R.id.emptytext);
		content = (GridView) findViewById(R.id.bookmarkcontent);
		sdcard = (Button) findViewById(R.id.sd);
		sdcard.setOnClickListener(this);
		cellphone = (Button) findViewById(R.id.cellphone);
		cellphone.setOnClickListener(this);
		mypicture = (Button) findViewById(R.id.mypicture);
		mypicture.setOnClickListener(this);
		content.setOnItemClickListener(this);
		content.setOnItemLongClickListener(this);
		// 填充书签列表
		dao = new BookmarkDao(this);
		list = dao.getbookmark();
		// On an empty result no adapter is created and the grid stays hidden, so the adapter
		// exists only when at least one bookmark was loaded.
		if (list.size() == 0) {
			emptytext.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
		} else {
			emptytext.setVisibility(View.GONE);
			adapter = new Myadapter(this);
			content.setAdapter(adapter);
		}
	}

	protected void onResume() {
		super.onResume();

	}

	protected void onDestroy() {
		super.onDestroy();

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sd:
			// Only the SD button acts: it stores the external storage root as the path to open.
			MainActivity.markpath = Environment.getExternalStorageDirectory()
					.toString();
			// The path travels only through the static field; closing returns to the previous
			// screen.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * position is the grid position, which matches the list index because getView binds
	 * list.get(position).
	 */
	private void showlong(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.markdeletetitle);
		builder.setMessage(R.string.markdeleteoperation);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The DAO delete must come before the removal, because list.get(position)
						// needs the element still in place.
						dao.delete(list.get(position));
						list.remove(position);
						// For example, deleting the last remaining bookmark leaves size 0, so the
						// grid is hidden instead of refreshed; the else branch is reached only
						// when the list was non-empty at load, so the adapter exists there.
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
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();

	}

	class Myadapter extends BaseAdapter {
		private LayoutInflater layoutinflater;

		public Myadapter(Context c) {
			layoutinflater = LayoutInflater.from(c);

		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			ViewCache vc;
			// Inflates only when there is no recycled view; the ViewCache stored as the tag lets
			// recycled views skip the child lookups.
			if (convertView == null) {

				v = layoutinflater.inflate(R.layout.bookmark_item, null);
				vc = new ViewCache(v);
				v.setTag(vc);

			} else {
				v = convertView;
				vc = (ViewCache) v.getTag();
			}
			vc.getIcon().setImageResource(list.get(position).getIcontype());
			vc.getName().setText(list.get(position).getName());
			return v;

		}

		/**
		 * Looks up each child view on first use and keeps it for later bindings.
		 */
		public final class ViewCache {
			private View baseview;
			private ImageView icon;
			private TextView name;

			public ViewCache(View base) {
				this.baseview = base;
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

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showlong(position);
		// Returning true consumes the long press, so the normal item click does not also fire and
		// close the screen.
		return true;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes the list directly by grid position, as both stay in the same order.
		MainActivity.markpath = list.get(position).getPathname();
		finish();
	}
}
