/*
 * Loads the consent sets for the signed-in user from the server and shows them in a vertical list,
 * or shows an empty-state label when the reply is empty. onCreateView binds the views and starts
 * the request right away. getConsentSetList shows the host activity's progress indicator, then
 * posts the request. Its reply handler moves to the UI thread, hides the progress, and either
 * shows the label or parses the reply and passes the rows to setConsentSetAdapter. The context
 * passed in must be a ConsentActivity, because progress is shown and hidden through it.
 */
package com.lorsatix.mplus.fatima.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.adapter.ConsentListAdapter;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class MarkerFragment extends Fragment {
    private static final String TAG = "MarkerFragment";

    private AppCompatActivity mActivity;
    private Context mContext;
    private ConsentActivity instance;

    private RecyclerView markerRecyclerView;
    private ConsentListAdapter consentListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvEmptyMarker;

    public MarkerFragment(AppCompatActivity mActivity, Context mContext){
        this.mActivity = mActivity;
        this.mContext = mContext;
        // Throws ClassCastException if the context is not a ConsentActivity, so the fragment can
        // only be created from that activity.
        instance = (ConsentActivity)mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_marker_fragment, container, false);

        markerRecyclerView = view.findViewById(R.id.markerRecyclerView);
        tvEmptyMarker = view.findViewById(R.id.tvEmptyMarker);

        // The views above must be bound before this call, because the reply handler writes to
        // tvEmptyMarker and markerRecyclerView.
        getConsentSetList();
        return view;
    }

    /**
     * Public, so callers can run it again to reload the list; every call after the first reuses
     * the same adapter.
     */
    public void getConsentSetList(){
        instance.showProgress();
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(final String result) {
                // Work is posted with runOnUiThread, so the view changes happen on the UI thread
                // whichever thread delivers the result.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches call stop() first, so the progress indicator is hidden
                        // whether or not any rows came back.
                        if (result.equals("")){
                            stop();
                            tvEmptyMarker.setVisibility(View.VISIBLE);
                        } else {
                            stop();
                            tvEmptyMarker.setVisibility(View.GONE);
                            ArrayList<ConsentSetListVO> arrayList = DataParser.getConsentSetList(mContext, result, "GetConsentSetList");
                            setConsentSetAdapter(arrayList);
                        }
                    }
                });
            }
            @Override
            public void stop() {
                instance.dismissProgress();
            }
            @Override
            public void error() {
            }
        };

        // parameter
        HashMap<String,String> mData = new HashMap<String, String>();
        // The user number is the "emplNo" value from the "userInfo" preferences.
        mData.put("userNo", Util.getStringPreference(mContext,"userInfo","emplNo")); //userNo
        Log.e(TAG,"mData -- > " + mData);

        // Http post
        if(Util.checkNetwork(mContext)){
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "HospitalSvc.asmx", "GetConsentSetList", mData, callBack);
        } else {
            // With no network, callHttp never runs, so no callback will hide the progress; it is
            // hidden here before the alert is shown.
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * The first call creates the layout manager and adapter. Later calls swap the adapter's list
     * in place and clear checkMap, so state kept for the old rows is dropped before
     * notifyDataSetChanged redraws.
     */
    private void setConsentSetAdapter(ArrayList arrayList){
        if(consentListAdapter == null) {
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            markerRecyclerView.setLayoutManager(linearLayoutManager);

            consentListAdapter = new ConsentListAdapter(mActivity, mContext, arrayList, "GetConsentSetList");
            markerRecyclerView.setAdapter(consentListAdapter);
        } else {
            consentListAdapter.arrayList = arrayList;
            consentListAdapter.checkMap.clear();
            consentListAdapter.notifyDataSetChanged();
        }
    }
}
