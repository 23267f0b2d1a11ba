/*
 * Mutable row of the userecord table: id, package name, use count and last-use time. getrecord in
 * UserecordDao fills these objects, and add, update and delete in that class read them.
 */
package com.solvovan.filemanager.po;

/*记录用户使用某个APP的时间和次数的类
 */
public class UseRecordBean {
    /**
     * Set only for records read back from the database; delete matches rows on this value.
     */
    private int id;
    private String packagename;
    private int usecount;
    /**
     * A long, so it holds the full value read with getLong in getrecord.
     */
    private long lastusetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUsecount() {
        return usecount;
    }

    public String getPackagename() {
        return packagename;
    }

    public long getLastusetime() {
        return lastusetime;
    }

    public void setUsecount(int usecount) {
        this.usecount = usecount;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setLastusetime(long lastusetime) {
        this.lastusetime = lastusetime;
    }
}
