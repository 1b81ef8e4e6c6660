/*
 * Feeds a Spinner from a raw list whose element type depends on apiType. Rows show the doctor name
 * for DoctorListVO and the department name for DeptListVO. Rows are recycled TextViews inflated
 * from spinner_item.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;

import java.util.ArrayList;

/**
 * 병동, 진료과, 의료진 Spinner Adapter.
 * "GetDoctorList" 이면 DoctorListVO, 그 외("GetWardList", "GetDeptList")는 DeptListVO 목록이다.
 */
public class DeptSpinnerAdapter extends BaseAdapter {

    private static final String TAG = "DeptSpinnerAdapter";
    private AppCompatActivity mActivity;
    /**
     * Nothing checks the element type. A mismatch with apiType shows up only as a
     * ClassCastException in getView.
     */
    private ArrayList arrayList;
    /**
     * getView compares this with equals, so a null value from the constructor throws there. Any
     * value other than exactly "GetDoctorList", including a different letter case, takes the
     * DeptListVO branch.
     */
    private String apiType = "";

    public DeptSpinnerAdapter(AppCompatActivity activity, ArrayList arrayList, String apiType) {
        this.mActivity = activity;
        this.arrayList = arrayList;
        this.apiType = apiType;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.spinner_item, parent, false));
        if (apiType.equals("GetDoctorList")) {
            textView.setText(((DoctorListVO) arrayList.get(position)).getDoctorNm());
        } else {
            textView.setText(((DeptListVO) arrayList.get(position)).getDeptNm());
        }
        return textView;
    }
}
