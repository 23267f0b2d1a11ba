/*
 * Builds the side navigation menu for an ExpandableListView: five groups from string and drawable
 * resources, with child rows only under the first three. The constructor loads a font asset and
 * fills parallel arrays in which index i of each array belongs to the same group or child.
 * getGroupCount and getChildrenCount size the list from those arrays, and getGroupView and
 * getChildView bind the name and icon found at the same indexes. All arrays are fixed after
 * construction, so positions map to the same entries for the adapter's whole life.
 */
package com.solvovan.filemanager.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovan.filemanager.R;

/**
 * ExpandableListView的适配器类
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Five entries, which set the group count; order must match groupIcons and groupIconsSelect.
     */
    String[] groupNames;//组名
    /**
     * Holds only three rows, for groups 0 to 2, with lengths 3, 4 and 2; these lengths are the
     * child counts.
     */
    String[][] childNames;//子名
    private int[] groupIcons;//组图标
    private int[] groupIconsSelect;//组选中时的图标
    /**
     * Same shape as childNames, so childIcons[g][c] is the icon for childNames[g][c].
     */
    private int[][] childIcons;//子图

    private Context context;

    /**
     * Loaded once in the constructor and shared by every group and child row.
     */
    private Typeface typeface;

    public MyExpandableListViewAdapter(Context context, AssetManager mgr) {
        this.context = context;
        // Typeface.createFromAsset throws if the font asset cannot be loaded, so construction
        // fails rather than falling back to a default font.
        typeface = Typeface.createFromAsset(mgr, "font/Roboto-Light.ttf");

        groupNames = new String[]{
                context.getString(R.string.local),
                context.getString(R.string.library),
                context.getString(R.string.tools),
                context.getString(R.string.settings),
                context.getString(R.string.app_share)
        };
        groupIcons = new int[]{R.drawable.local, R.drawable.library,
                R.drawable.tools, R.drawable.settings, R.drawable.share};

        groupIconsSelect = new int[]{R.drawable.local_select,
                R.drawable.library_select, R.drawable.tools_select,
                R.drawable.settings_select, R.drawable.share_select};

        childNames = new String[][]{
                {context.getString(R.string.local_home),
                        context.getString(R.string.local_device),
                        context.getString(R.string.local_sdcard)},
                {context.getString(R.string.library_image),
                        context.getString(R.string.library_music),
                        context.getString(R.string.library_vedio),
                        context.getString(R.string.library_books)},
                {context.getString(R.string.tools_app_manager),
                        context.getString(R.string.tools_sdcard_analyst)}};

        childIcons = new int[][]{
                {R.drawable.home_child, R.drawable.device_child,
                        R.drawable.sdcard0_child},
                {R.drawable.image_child, R.drawable.music_child,
                        R.drawable.video_child, R.drawable.books_child},
                {R.drawable.app_manager_child,
                        R.drawable.sdcard_analyst_child}};

    }


    /**
     * 组的数量
     */
    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    /**
     * 指定组内子控件的数量，只有前三组有子项
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups 3 and 4 have no row in childNames, so this returns 0 before indexing. For
        // example, position 4 gives 0 and position 1 gives 4; the threshold 3 must stay equal to
        // childNames.length.
        return groupPosition >= 3 ? 0 : childNames[groupPosition].length;
    }


    /**
     * 返回指定组的对象
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    /**
     * 返回指定子控件的对象
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No bounds check; the list only asks for positions below getChildrenCount.
        return childNames[groupPosition][childPosition];
    }

    /**
     * 返回组的id
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 返回子控件的id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id equals its position, so it is unique only within one group; the first child
        // of every group has id 0.
        return childPosition;
    }

    /**
     * 是否有稳定的id
     */
    @Override
    public boolean hasStableIds() {
        // True holds because the arrays never change after construction, so a position always maps
        // to the same item.
        return true;
    }

    /**
     * 返回组view的视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new one only when there is none.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.expandable_listview_group_item, null);
        }

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_group_item);
        ImageView iv_group_icon = (ImageView) convertView.findViewById(R.id.iv_group_icon);
        TextView tv_group_name = (TextView) convertView
                .findViewById(R.id.tv_group_name);


        // The icon comes from groupIcons at the same index; isExpanded is not read here.
        iv_group_icon.setImageResource(groupIcons[groupPosition]);
        tv_group_name.setTypeface(typeface);
        tv_group_name.setText(groupNames[groupPosition]);

        return convertView;
    }

    /**
     * 返回子view的视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.expandable_listview_child_item, null);
        }
        ImageView iv_child_icon = (ImageView) convertView
                .findViewById(R.id.iv_child_icon);
        TextView iv_child_name = (TextView) convertView
                .findViewById(R.id.iv_child_name);

        // Mirrors the check in getChildrenCount; groups 3 and up have no children, so the list
        // does not call this method for them.
        if (groupPosition < 3) {
            iv_child_icon.setImageResource(childIcons[groupPosition][childPosition]);
            iv_child_name.setTypeface(typeface);
            iv_child_name.setText(childNames[groupPosition][childPosition]);
        }

        return convertView;
    }

    /**
     * 返回当前指定子位置是否是可选的
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked.
        return true;
    }
}
