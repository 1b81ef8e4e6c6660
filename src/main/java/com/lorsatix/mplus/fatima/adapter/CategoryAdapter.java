/*
 * Supplies CategoryVO entries to a Spinner. The count and the items come straight from the list
 * given to the constructor. Each row is a TextView that shows the category name.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.model.CategoryVO;

import java.util.ArrayList;

/**
 * 서식 분류(대분류, 중분류) Spinner Adapter.
 */
public class CategoryAdapter extends BaseAdapter {

    private static final String TAG = "CategoryAdapter";
    private AppCompatActivity mActivity;
    /**
     * The list is kept by reference, so changes made to the caller's list appear only after
     * notifyDataSetChanged. A null list makes getCount throw.
     */
    private ArrayList<CategoryVO> arrayList;

    public CategoryAdapter(AppCompatActivity activity, ArrayList<CategoryVO> arrayList) {
        this.mActivity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The root of spinner_item must be a TextView or this
        // cast fails.
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.spinner_item, parent, false));
        textView.setText(arrayList.get(position).getCategoryName());
        return textView;
    }
}
