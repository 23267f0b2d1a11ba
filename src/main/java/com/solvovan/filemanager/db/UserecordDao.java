/*
 * Keeps per-package usage records (use count and last-use time) in the userecord table. add
 * inserts a row and does no existence check, update rewrites the rows matching a package name,
 * delete removes by _id, and getrecord reads all rows. The caller must choose add or update,
 * typically by first checking getrecord for the package. Each method opens its own database and
 * closes it; exceptions are printed and swallowed.
 */
package com.solvovan.filemanager.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvovan.filemanager.po.UseRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储应用使用记录的数据库操作类
 */
public class UserecordDao {

    DbHelper dbhelper = null;
    public UserecordDao(Context c) {
        dbhelper = new DbHelper(c);

    }
    /**
     * 添加使用记录
     * @param record
     */
    public void add(UseRecordBean record){
        SQLiteDatabase database = dbhelper.getWritableDatabase();
        try{    //包名字段   使用次数统计   最后使用的时间
            // Values are bound in the column order package name, use count, last-use time.
            String insertsql = "insert into userecord(packagename,usecount,lastusetime)values(?,?,?)";
            database.execSQL(insertsql, new Object[]{record.getPackagename(), record.getUsecount(), record.getLastusetime()});
            close(null, database, dbhelper);

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            close(null, database, dbhelper);
        }
    }

    /**
     * 更新使用记录
     * @param record
     */
    public void update(UseRecordBean record){
        SQLiteDatabase database = dbhelper.getWritableDatabase();
        try{
            // Matches on packagename, so every row with that name is updated. A package with no
            // row stays absent, because update never inserts one.
            String updatasql = "update userecord set usecount = ?,lastusetime = ? where packagename = ?";
            database.execSQL(updatasql, new Object[]{record.getUsecount(), record.getLastusetime(), record.getPackagename()});
            close(null, database, dbhelper);

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            close(null, database, dbhelper);
        }
    }

    /**
     * 删除使用记录
     * @param record
     */
    public void delete(UseRecordBean record){
        SQLiteDatabase database = dbhelper.getReadableDatabase();
        try {//删除表中的数据
            String deletesql = "delete from userecord where _id = ?";
            // Matches on _id, so the record must carry the id read back by getrecord; a record
            // built by hand keeps id 0 unless it is set.
            database.execSQL(deletesql, new Object[]{record.getId()});

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            close(null, database, dbhelper);
        }
    }

    /**
     * 读取全部使用记录
     */
    public List<UseRecordBean> getrecord(){
        List<UseRecordBean> list = new ArrayList<UseRecordBean>();
        //可读
        SQLiteDatabase database = dbhelper.getReadableDatabase();
        Cursor c = null;
        try {
            // No ordering is given, so rows come back in whatever order SQLite returns them.
            c = database.query("userecord", null, null, null, null, null, null);//将数据库中的数据放到集合中
            if(c != null){
                while(c.moveToNext()){
                    UseRecordBean record = new UseRecordBean();
                    record.setId(c.getInt(c.getColumnIndex("_id")));
                    record.setPackagename(c.getString(c.getColumnIndex("packagename")));
                    record.setUsecount(c.getInt(c.getColumnIndex("usecount")));
                    // Read as a long to keep the full millisecond value stored by add and update.
                    record.setLastusetime(c.getLong(c.getColumnIndex("lastusetime")));
                    list.add(record);
                }
            }
            close(c, database, dbhelper);

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            close(c, database, dbhelper);
        }

        return list;
    }
    /**
     * 关闭数据库的相关资源
     * @param cursor
     * @param database
     * @param dbhelper
     */
    private void close(Cursor cursor, SQLiteDatabase database, DbHelper dbhelper){
        // Closes the cursor before the database and skips null arguments; the helper passed in is
        // not closed.
        if(cursor != null){
            cursor.close();
        }
        if(database != null){
            database.close();
        }
    }
}
