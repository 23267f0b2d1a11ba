/*
 * Adds, lists and deletes BookMark rows in the bookmark table through a DbHelper. Each method
 * opens a database from the helper, runs one statement and closes it through close. Exceptions are
 * printed and swallowed: add and delete then return silently, and getbookmark returns whatever
 * rows it had read so far.
 */
package com.solvovan.filemanager.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvovan.filemanager.po.BookMark;

import java.util.ArrayList;
import java.util.List;

//数据库书签 Data access object: 数据访问对象


public class BookmarkDao {
    /**
     * One helper per DAO instance; every method opens its own database from it.
     */
    DbHelper dbhelper = null;


    //构造函数：c
    public BookmarkDao(Context c) {
        dbhelper = new DbHelper(c);
    }


    /**
     * 添加bookmark书签对象
     */
    public void add(BookMark bookmark) {
        SQLiteDatabase database = dbhelper.getWritableDatabase();
        try { //sql插入语句    pathname路径      name 名字     icontype图标类型
            // The values are bound to the placeholders in column order: path, name, icon type.
            String insertsql = "insert into bookmark(pathname,name,icontype) values(?,?,?)";
            //执行一条非查询语句
            database.execSQL(insertsql, new Object[]{bookmark.getPathname(), bookmark.getName(), bookmark.getIcontype()});

            close(null, database);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null, database);
        }


    }

    /*得到书签列表
   */
    public List<BookMark> getbookmark() {
        List<BookMark> list = new ArrayList<BookMark>();
        //获取可读的数据库对象
        SQLiteDatabase database = dbhelper.getReadableDatabase();
        Cursor c = null;
        try {
            //执行一条查询语句，并返回游标对象
            c = database.query("bookmark", null, null, null, null, null, "_id desc");//整个表全部查询     id 降序
            if (c != null) {
                while (c.moveToNext()) {
                    BookMark b = new BookMark();


                    // Columns are looked up by name on each row, so the mapping keeps working if
                    // the table's column order changes.
                    b.setId(c.getInt(c.getColumnIndex("_id")));
                    b.setPathname(c.getString(c.getColumnIndex("pathname")));
                    b.setName(c.getString(c.getColumnIndex("name")));
                    b.setIcontype(c.getInt(c.getColumnIndex("icontype")));

                    list.add(b);


                }
            }
            close(c, database);   //断开数据库的方法
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(c, database);   //结束
        }

        // Empty when the table has no rows or the query fails before reading any.
        return list;
    }

    /**
     * 删除书签
     */
    public void delete(BookMark bookmark) {

        SQLiteDatabase database = dbhelper.getReadableDatabase();
        try {
            // Deletes only the row whose _id equals the bookmark's id; if no row matches, nothing
            // changes and no error is raised.
            String deletesql = "delete from bookmark where _id = " + bookmark.getId();//bookmark.getid()表示删除当前id的
            database.execSQL(deletesql);
            close(null, database);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null, database);

        }

    }

    //断开数据库
    private void close(Cursor c, SQLiteDatabase database) {
        // Closes the cursor before its database; either argument may be null.
        if (c != null) {
            c.close();
        }
        if (database != null) {
            database.close();
        }
    }

}
