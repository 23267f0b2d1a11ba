/*
 * Shows the installed apps with how often and when each was last launched, sortable by count, time
 * or name. On creation it gathers fresh counts from LogCatAnalysis and merges them into the
 * records held by UserecordDao. It then reloads from the database, drops records of apps no longer
 * installed and sorts. The field list is shared by the sort methods and the adapter, so sorting it
 * in place and calling notifyDataSetChanged reorders the rows. The sort dialog stores its choice
 * through PreferenceUtil and posts message 1 to the handler, which re-sorts and redraws.
 */
package com.solvovan.filemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovan.filemanager.db.UserecordDao;
import com.solvovan.filemanager.po.UseRecordBean;
import com.solvovan.filemanager.util.LogCatAnalysis;
import com.solvovan.filemanager.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The activity to display the usage statistics
 */
public class UsageActivity extends MyBaseActivity implements View.OnClickListener
{
	private Myadapter adapter;
	private List<UseRecordBean> list=new ArrayList<UseRecordBean>();
	private ListView listview;
	private LogCatAnalysis logcatanalysis;
	private TextView usagetitle;
	private PackageManager pm;
	private PreferenceUtil p;
	private ImageView sort;
	/**
	 * Formats the last-use time as a date, treating the stored value as milliseconds since the
	 * epoch, as Date(long) does.
	 */
	private SimpleDateFormat format=new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.what==1)
				refresh();
			// Clears any further queued messages with the same code, so several quick taps on the
			// sort buttons lead to a single refresh.
			handler.removeMessages(msg.what);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usage);
		init();
	}
	private void init()
	{	
		pm=this.getPackageManager();
		usagetitle=(TextView)findViewById(R.id.usagetitle);
		sort=(ImageView)findViewById(R.id.sort);
		sort.setOnClickListener(this);
		p=new PreferenceUtil(UsageActivity.this);
		
		UserecordDao dao=new UserecordDao(UsageActivity.this);
		List<UseRecordBean> records=dao.getrecord();
		logcatanalysis=new LogCatAnalysis(this);
		// If the analysis throws, list stays the empty list it was initialized with, so nothing
		// new is merged and the database contents are shown as they are.
		try
		{
			//Start Statistics count
			list=logcatanalysis.mergeTodata();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if(records.size()==0)//First run,add the data to database
		{
			for(int i=0;i<list.size();i++)
			{
				dao.add(list.get(i));
			}
		}
		else//merge the new record
		{
			// Counts are added to the stored total while the last-use time is replaced. For
			// example, a stored 10 plus 3 new launches is saved as 13.
			for(UseRecordBean bean:list)
			{
				int i=contains(records, bean.getPackagename());
				if(i!=-1)//the application is installed before,update in the database
				{
					records.get(i).setUsecount(records.get(i).getUsecount()+bean.getUsecount());
					records.get(i).setLastusetime(bean.getLastusetime());
					dao.update(records.get(i));
				}
				else
				{
					dao.add(bean);
				}
			}
		}
		// Reloads from the database so the list holds the merged records, including ones added on
		// this run.
		list=dao.getrecord();
		remergetodata(list, dao);
		sortlist();
		adapter=new Myadapter(this);
		listview=(ListView)findViewById(R.id.list);
		listview.setAdapter(adapter);
	}
	/**
	 * Check if there is an application been uninstalled,if true,delete it form the database and the list;
	 */
	private List<UseRecordBean> remergetodata(List<UseRecordBean> list,UserecordDao dao)
	{
		List<PackageInfo> packages=getPackageManager().getInstalledPackages(0);
		List<String> packagenames=new ArrayList<String>();
		for (PackageInfo appinfo : packages)
			packagenames.add(appinfo.packageName);
		// Removing at i shifts the next record down into slot i, so i is stepped back to check
		// that slot again; otherwise the record after each removed one would be skipped. The list
		// is changed in place, so the caller's list is pruned too.
		for(int i=0;i<list.size();i++)
		{
			if(!checksamename(packagenames, list.get(i).getPackagename()))
			{
				dao.delete(list.get(i));
				list.remove(i);
				i--;
			}
		}
		return list;
	}
	/**
	 * Check if there is a package name has same name to the give one.
	 */
	private boolean checksamename(List<String> packagenames,String name)
	{
		for(String s:packagenames)
		{
			if(s.equals(name))
				return true;
		}
		return false;
	}
	/**
	 * Refresh the listview by sorting the data and update the ui
	 */
	private void refresh()
	{
		sortlist();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Find the index of the record with the given package name, or -1 if there is none
	 */
	private int contains(List<UseRecordBean> list,String packagename)
	{
		int i=-1;
		// The loop does not stop at the first hit, so with duplicate package names the last index
		// is returned.
		for(int x=0;x<list.size();x++)
		{
			if(list.get(x).getPackagename().equals(packagename))
				i=x;
		}
		return i;
	}
	/**
	 * sort by application label
	 * @param sorttype 1 for descending, otherwise ascending
	 */
	private void sortbyname(int sorttype)
	{
		Comparator<UseRecordBean> comparator = new Comparator<UseRecordBean>() {

			public int compare(UseRecordBean object1,UseRecordBean object2)
			{
				int i=0;
				// A package that cannot be found makes the pair compare as equal instead of
				// failing the sort.
				try
				{
					i= pm.getApplicationLabel(pm.getApplicationInfo(object1.getPackagename(), 0)).toString().compareTo(pm.getApplicationLabel(pm.getApplicationInfo(object2.getPackagename(), 0)).toString());
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				return i;
			}
		};
		if(sorttype==1)
			Collections.sort(list,Collections.reverseOrder(comparator));
		else
			Collections.sort(list,comparator);
	}
	
	/**
	 * sort by last launch time
	 * @param sorttype 1 for descending, otherwise ascending
	 */
	private void sortbytime(int sorttype)
	{
		Comparator<UseRecordBean> comparator = new Comparator<UseRecordBean>() {

			public int compare(UseRecordBean object1,UseRecordBean object2)
			{
				// Compares by sign instead of returning the difference, so only -1, 0 or 1 come
				// back.
				return object1.getLastusetime()-object2.getLastusetime()>0?1:object1.getLastusetime()-object2.getLastusetime()<0?-1:0;
			}
		};
		if(sorttype==1)
			Collections.sort(list,Collections.reverseOrder(comparator));
		else
			Collections.sort(list,comparator);
	}
	
	/**
	 * sort by usage count
	 * @param sorttype 1 for descending, otherwise ascending
	 */
	private void sortcount(int sorttype)
	{
		Comparator<UseRecordBean> comparator = new Comparator<UseRecordBean>() {

			public int compare(UseRecordBean object1,UseRecordBean object2)
			{
				return object1.getUsecount()-object2.getUsecount()>0?1:object1.getUsecount()-object2.getUsecount()<0?-1:0;
			}
		};
		if(sorttype==1)
			Collections.sort(list,Collections.reverseOrder(comparator));
		else
			Collections.sort(list,comparator);
	}
	/**
	 * Sort the list by the saved preference and set the title
	 */
	private void sortlist()
	{
		// Any stored order other than "descending" sorts ascending. An unknown sort name leaves
		// both the list and the title unchanged.
		if(p.getsortname(2).equals("count"))
		{
			if(p.getsorttype(2).equals("ascending"))
				sortcount(0);
			else if(p.getsorttype(2).equals("descending"))
				sortcount(1);
			else
				sortcount(0);
			usagetitle.setText(R.string.sort_usecount);
		}
		else if(p.getsortname(2).equals("time"))
		{
			if(p.getsorttype(2).equals("ascending"))
				sortbytime(0);
			else if(p.getsorttype(2).equals("descending"))
				sortbytime(1);
			else
				sortbytime(0);
			usagetitle.setText(R.string.sort_useage_time);
		}
		else if(p.getsortname(2).equals("name"))
		{
			if(p.getsorttype(2).equals("ascending"))
				sortbyname(0);
			else if(p.getsorttype(2).equals("descending"))
				sortbyname(1);
			else
				sortbyname(0);
			usagetitle.setText(R.string.sort_usage_name);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private void sort()
	{
		DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The indices must follow the order of R.array.usage_sort: 0 count, 1 time, 2
				// name. Picking an item only stores the name; the list is re-sorted when one of
				// the buttons is pressed.
				switch (which)
				{
				case 0:
					p.setsortname("count", 2);
					break;

				case 1:
					p.setsortname("time", 2);
					break;
				case 2:
					p.setsortname("name", 2);
					break;
				default:
					break;
				}
			}
		};
		// Preselects the stored sort, falling back to the first item when the stored name is none
		// of the three.
		int i=0;
		if(p.getsortname(2).equals("count"))
			i=0;
		else if(p.getsortname(2).equals("time"))
			i=1;
		else if(p.getsortname(2).equals("name"))
			i=2;
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.sort_title);
		builder.setSingleChoiceItems(R.array.usage_sort, i, listener);
		builder.setPositiveButton(R.string.ascending, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				p.setsorttype("ascending", 2);
				handler.sendEmptyMessage(1);
			}
		});
		builder.setNegativeButton(R.string.descending, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				p.setsorttype("descending", 2);
				handler.sendEmptyMessage(1);
			}
		});
		builder.create().show();
	}
	class Myadapter extends BaseAdapter
	{
		private LayoutInflater layoutinflater;
		public Myadapter(Context c)
		{
			layoutinflater=LayoutInflater.from(c);
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			// Rows are recycled: a new view gets a ViewCache in its tag, a reused view gives its
			// cache back, and the cache looks up each child view only once.
			final ViewCache cache;
			if (view == null)
			{
				view = layoutinflater.inflate(R.layout.usageitem, null);
				cache= new ViewCache(view);
				view.setTag(cache);
			}
			else
				cache= (ViewCache) view.getTag();
			try
			{
				cache.getIcon().setImageDrawable(pm.getApplicationIcon(pm.getApplicationInfo(list.get(position).getPackagename(), 0)));
				cache.getName().setText(pm.getApplicationLabel(pm.getApplicationInfo(list.get(position).getPackagename(), 0)));
				cache.getCount().setText(""+list.get(position).getUsecount());
				cache.getTime().setText(format.format(new Date(list.get(position).getLastusetime())));
			}
			catch (PackageManager.NameNotFoundException e)
			{
				// An app uninstalled since the list was built is dropped from the list here, and
				// the adapter is told to redraw with the shorter list.
				e.printStackTrace();
				list.remove(position);
				notifyDataSetChanged();
			}
			return view;
		}
		public final class ViewCache
		{
			private View baseView;
			private ImageView icon;
			private TextView name;
			private TextView count;
			private TextView time;
			public ViewCache(View basView)
			{
				baseView = basView;
			}
			public ImageView getIcon()
			{
				if (icon == null)
					icon = (ImageView) baseView.findViewById(R.id.icon);
				return icon;
			}
			public TextView getName()
			{
				if (name == null)
					name = (TextView) baseView.findViewById(R.id.name);
				return name;
			}
			public TextView getCount()
			{
				if (count == null)
					count = (TextView) baseView.findViewById(R.id.count);
				return count;
			}
			public TextView getTime()
			{
				if (time == null)
					time = (TextView) baseView.findViewById(R.id.time);
				return time;
			}
		}

	}
	@Override
	public void onClick(View v)
	{
		// Only the sort icon opens the sort dialog; clicks from other views are ignored.
		if(v.getId()==R.id.sort)
			sort();
	}
	
}
