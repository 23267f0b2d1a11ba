/*
 * Sorts the file and app lists shown in the UI according to the sort field and direction stored
 * through PreferenceUtil. basefilesort reads the saved choice for the given adapter and calls one
 * of five helpers. Each helper builds a comparator and sorts the list in place, in reverse when
 * the direction code is 1. File lists may be ordered by name, extension type, size or modification
 * time, and app lists by name, usage count, size or source file time. Usage counts come from a
 * database read into a shared static list before sorting.
 */
package com.solvovan.filemanager.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solvovan.filemanager.db.UserecordDao;
import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.po.UseRecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 文件排序辅助类
 */
public class SortUtil {
	/**
	 * Replaced on every count sort and read by that sort's comparator; it is shared by all
	 * callers.
	 */
	static List<UseRecordBean> uselist = new ArrayList<UseRecordBean>();

	/**
	 * Only the file adapter names (homefile, file, internalSdcardFile, externalSdcardFile) and app
	 * are handled; any other name leaves the list as it is. File adapters read preference index 0
	 * and apps read index 1. An unknown field falls back to name and an unknown direction to
	 * ascending. Any exception is printed and swallowed.
	 */
	public static void basefilesort(Context context, String adaptername, PreferenceUtil p,
									PackageManager packagemanager, List<BaseFile> list,
									HashMap<String, Long> sizemap) {
		try {
			if (adaptername.equals("homefile") || adaptername.equals("file") || adaptername.equals("internalSdcardFile")  || adaptername.equals("externalSdcardFile"))// 排序调用处

			{
				if (p.getsortname(0).equals("name"))// 按文件名排序
				{

					if (p.getsorttype(0).equals("ascending"))// 升序
					{
						sortbyname(0, list);

					} else if (p.getsorttype(0).equals("descending"))// 降序
					{
						sortbyname(1, list);

					} else// 升序
					{
						sortbyname(0, list);
					}
				} else if (p.getsortname(0).equals("type"))// 按文件类型进行排序
				{
					if (p.getsorttype(0).equals("ascending"))// 升序
					{
						sortbytype(0, list);

					} else if (p.getsorttype(0).equals("descending"))// 降序
					{
						sortbytype(1, list);

					} else// 升序
					{
						sortbytype(0, list);
					}
				} else if (p.getsortname(0).equals("size"))// 按文件大小进行排序
				{

					if (p.getsorttype(0).equals("ascending"))// 升序
					{
						sortbysize(0, list, sizemap);

					} else if (p.getsorttype(0).equals("descending"))// 降序
					{
						sortbysize(1, list, sizemap);

					} else// 升序
					{
						sortbysize(0, list, sizemap);
					}

				} else if (p.getsortname(0).equals("time"))// 按时间排序
				{
					if (p.getsorttype(0).equals("ascending"))// 升序
					{
						sortbytime(0, packagemanager, list);

					} else if (p.getsorttype(0).equals("descending"))// 降序
					{
						sortbytime(1, packagemanager, list);

					} else// 升序
					{
						sortbytime(0, packagemanager, list);
					}
				} else// 默认按文件名排序
				{
					if (p.getsorttype(0).equals("ascending"))// 升序
					{
						sortbyname(0, list);

					} else if (p.getsorttype(0).equals("descending"))// 降序
					{
						sortbyname(1, list);

					} else// 升序
					{
						sortbyname(0, list);
					}
				}
			} else if (adaptername.equals("app"))// 应用程序排序
			{
				// Usage count appears only in the app branch because sortbycount casts every
				// element to AppBean.
				if (p.getsortname(1).equals("name"))// 应用按名称进行排序
				{

					if (p.getsorttype(1).equals("ascending"))// 按升序进行排序
					{
						sortbyname(0, list);

					} else if (p.getsorttype(1).equals("descending"))// 按降序进行排序
					{
						sortbyname(1, list);

					} else// 按升序进行排序:默认情况
					{
						sortbyname(0, list);
					}
				} else if (p.getsortname(1).equals("count"))// 应用按使用次数进行排序
				{
					if (p.getsorttype(1).equals("ascending"))// 按升序进行排序
					{
						sortbycount(0, list, context);

					} else if (p.getsorttype(1).equals("descending"))// 按降序进行排序
					{
						sortbycount(1, list, context);

					} else// 按升序进行排序：默认顺序
					{
						sortbycount(0, list, context);
					}
				} else if (p.getsortname(1).equals("size"))// 应用按大小进行排序
				{
					// App sizes are looked up by package name in sizemap, not measured here.
					if (p.getsorttype(1).equals("ascending"))// 按升序进行排序
					{
						sortbysize(0, list, sizemap);

					} else if (p.getsorttype(1).equals("descending"))// 按降序进行排序
					{
						sortbysize(1, list, sizemap);

					} else// 按升序进行排序：默认顺序
					{
						sortbysize(0, list, sizemap);
					}

				} else if (p.getsortname(1).equals("createtime"))// 应用按时间进行排序
				{
					if (p.getsorttype(1).equals("ascending"))// 按升序进行排序
					{
						sortbytime(0, packagemanager, list);

					} else if (p.getsorttype(1).equals("descending"))// 按降序进行排序
					{
						sortbytime(1, packagemanager, list);

					} else// 按升序进行排序：默认顺序
					{
						sortbytime(0, packagemanager, list);
					}
				} else// 应用按名称进行排序
				{
					if (p.getsorttype(1).equals("ascending"))// 按升序进行排序
					{
						sortbyname(0, list);

					} else if (p.getsorttype(1).equals("descending"))// 按降序进行排序
					{
						sortbyname(1, list);

					} else// 按升序进行排序：默认顺序
					{
						sortbyname(0, list);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The branch is picked from f1's type alone. Type 0 and other types compare File.lastModified,
	 * and type 1 compares the modification time of each app's installed source file. A missing
	 * package leaves the result 0, so the two compare equal.
	 */
	private static void sortbytime(int shunxu, final PackageManager packagemanager,
			List<BaseFile> list) {
		Comparator comparator = new Comparator<BaseFile>() {

			@Override
			public int compare(BaseFile f1, BaseFile f2) {
				int result = 0;
				if (f1.getType() == 0) {

					// The sign is taken from the long difference rather than cast to int, e.g.
					// times 5000 and 2000 give 1, which keeps results correct for large gaps.
					result = ((FileBean) f1).getFile().lastModified() - ((FileBean) f2).getFile().lastModified() > 0 ? 1
							: (((FileBean) f1).getFile().lastModified()
									- ((FileBean) f2).getFile().lastModified() < 0 ? -1 : 0);

				} else if (f1.getType() == 1) {

					try {
						File f = new File(packagemanager
								.getApplicationInfo(((AppBean) f1).getPackagename(), 0).sourceDir);
						File ff = new File(packagemanager
								.getApplicationInfo(((AppBean) f2).getPackagename(), 0).sourceDir);
						result = f.lastModified() - ff.lastModified() > 0 ? 1
								: (f.lastModified() - ff.lastModified() < 0 ? -1 : 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					result = ((FileBean) f1).getFile().lastModified() - ((FileBean) f2).getFile().lastModified() > 0 ? 1
							: (((FileBean) f1).getFile().lastModified()
									- ((FileBean) f2).getFile().lastModified() < 0 ? -1 : 0);
				}
				return result;
			}

		};
		// Direction code 1 sorts descending through reverseOrder; any other value sorts ascending.
		if (shunxu == 1)
			Collections.sort(list, Collections.reverseOrder(comparator));

		else
			Collections.sort(list, comparator);
	}

	/**
	 * Files compare their File names and apps their BaseFile names, both case-sensitively, so
	 * "Zoo" sorts before "apple". Pairs whose first element has another type compare equal.
	 */
	private static void sortbyname(int shunxu, List<BaseFile> list) {
		Comparator comparator = new Comparator<BaseFile>() {

			@Override
			public int compare(BaseFile object1, BaseFile object2) {
				int result = 0;
				if (object1.getType() == 0)
					result = ((FileBean) object1).getFile().getName()
							.compareTo(((FileBean) object2).getFile().getName());
				else if (object1.getType() == 1)
					result = object1.getName().compareTo(object2.getName());
				return result;
			}

		};
		if (shunxu == 1)
			Collections.sort(list, Collections.reverseOrder(comparator));

		else
			Collections.sort(list, comparator);
	}

	/**
	 * Every element must be a FileBean. The order follows the extension strings
	 * CommonFileutil.getFileExtName returns, compared with String.compareTo, which is
	 * case-sensitive.
	 */
	private static void sortbytype(int shunxu, List<BaseFile> list) {
		Comparator comparator = new Comparator() {

			@Override
			public int compare(Object object1, Object object2) {
				return CommonFileutil.getFileExtName(((FileBean) object1).getFile())
						.compareTo(CommonFileutil.getFileExtName(((FileBean) object2).getFile()));
			}

		};
		if (shunxu == 1)
			Collections.sort(list, Collections.reverseOrder(comparator));

		else
			Collections.sort(list, comparator);

	}

	/**
	 * Type 0 compares the bean's stored size, and type 1 the size recorded in sizemap for its
	 * package, with a missing entry counted as 0. Other types compare the current File.length on
	 * disk.
	 */
	private static void sortbysize(int shunxu, List<BaseFile> list, final HashMap<String, Long> sizemap) {
		Comparator comparator = new Comparator() {

			@Override
			public int compare(Object object1, Object object2) {
				int result = 0;
				if (((BaseFile) object1).getType() == 0)// 文件类型
					result = ((FileBean) object1).getSize() - ((FileBean) object2).getSize() > 0 ? 1
							: (((FileBean) object1).getSize() - ((FileBean) object2).getSize() < 0 ? -1 : 0);
				else if (((BaseFile) object1).getType() == 1) {
					long size1 = sizemap.get(((AppBean) object1).getPackagename()) == null ? 0
							: sizemap.get(((AppBean) object1).getPackagename());
					long size2 = sizemap.get(((AppBean) object2).getPackagename()) == null ? 0
							: sizemap.get(((AppBean) object2).getPackagename());
					// The sign is taken on the long difference, e.g. 3000000000 - 1 gives 1.
					result = size1 - size2 > 0 ? 1 : (size1 - size2 < 0 ? -1 : 0);
				} else
					result = ((FileBean) object1).getFile().length() - ((FileBean) object2).getFile().length() > 0 ? 1
							: (((FileBean) object1).getFile().length() - ((FileBean) object2).getFile().length() < 0
									? -1 : 0);
				return result;
			}

		};
		if (shunxu == 1)
			Collections.sort(list, Collections.reverseOrder(comparator));
		else
			Collections.sort(list, comparator);
	}

	/**
	 * Reloads usage records from UserecordDao on every call and points the static uselist at the
	 * returned list. Each comparison looks up both packages in it, and a package without records
	 * counts as 0.
	 */
	private static void sortbycount(int shunxu, List<BaseFile> list, Context context) {
		uselist.clear();

		UserecordDao dao = new UserecordDao(context);
		uselist = dao.getrecord();
		Comparator comparator = new Comparator() {

			@Override
			public int compare(Object object1, Object object2) {
				// e.g. counts 7 and 3 give 1, so ascending puts the less-used app first.
				return getusecount(uselist, ((AppBean) object1).getPackagename())
						- getusecount(uselist, ((AppBean) object2).getPackagename()) > 0 ? 1
								: (getusecount(uselist, ((AppBean) object1).getPackagename())
										- getusecount(uselist, ((AppBean) object2).getPackagename()) < 0 ? -1
												: 0);
			}

		};
		if (shunxu == 1)
			Collections.sort(list, Collections.reverseOrder(comparator));
		else
			Collections.sort(list, comparator);
	}

	// 返回该包名最后一条记录的使用次数，无记录时为0
	private static int getusecount(List<UseRecordBean> uselist, String pkgname)
	{
		int count=0;
		// The loop never breaks, which is why the last match wins, e.g. records a:2 then a:5 give
		// 5.
		for (UseRecordBean u:uselist)
		{
			if(u.getPackagename().equals(pkgname))
			{
				count=u.getUsecount();
			}
		}
		return count;
	}
}
