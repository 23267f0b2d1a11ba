/*
 * Turns a list of strings into rows of the spinner_layout layout, each showing one string in its
 * tv_name text view.
 */
package com.solvovan.filemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvovan.filemanager.R;

import java.util.List;

//路径类型适配器
public class PathTypeAdapter extends BaseAdapter {
    /**
     * Kept by reference, so changes made by the caller to this list change what the spinner shows.
     */
    private List<String> pathTypeList;
    private Context context;

    //传参：上下文，路径类型列表
    public PathTypeAdapter(Context context, List<String> pathTypeList) {
        this.pathTypeList = pathTypeList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pathTypeList.size();//获取路径类型的个数
    }

    @Override
    public Object getItem(int position) {
        return pathTypeList.get(position);//获取指定位置的路径类型


    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;//获取当前类型序号
    }

//返回视图的方法
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
           // Inflates a new row on every call and ignores convertView, so no rows are recycled.
           View view = View.inflate(context, R.layout.spinner_layout, null);

           TextView tv = (TextView) view.findViewById(R.id.tv_name);
        String title = pathTypeList.get(position);
        tv.setText(title);
        return view;

    }
}
