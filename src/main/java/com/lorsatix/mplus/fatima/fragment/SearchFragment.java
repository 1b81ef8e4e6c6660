/*
 * Search screen where a two-level category choice plus a typed keyword drive a consent search. The
 * flow runs as follows: onCreateView loads the main categories, which fills the main spinner.
 * Picking a main item loads its sub-categories into the second spinner. Picking a sub item stores
 * its id in categoryId. A click on the search layout, or Done/Next on the keyboard, sends
 * categoryId and the trimmed keyword and shows the matches. categoryId is the only state shared
 * between the spinners and the search, and it stays empty until a sub-category has been selected.
 */
package com.lorsatix.mplus.fatima.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.adapter.CategoryAdapter;
import com.lorsatix.mplus.fatima.adapter.ConsentListAdapter;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.CategoryVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFragment extends Fragment{
    private static final String TAG = "SearchFragment";

    private AppCompatActivity mActivity;
    private Context mContext;
    private ConsentActivity instance;

    private Spinner searchMainSpinner, searchSubSpinner;
    private EditText etPatientId;
    private LinearLayout searchClickLayout;
    private RecyclerView searchRecyclerView;
    private TextView tvEmptySearchConsent;

    private ConsentListAdapter consentListAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set only by the sub-category listener, so a search run before any sub item is selected sends
     * an empty categoryId.
     */
    private String categoryId = "";

    /**
     * Leaves mActivity, mContext and instance unset; only the two-argument constructor fills them.
     */
    public SearchFragment() { }

    public SearchFragment(AppCompatActivity mActivity, Context mContext){
        this.mActivity = mActivity;
        this.mContext = mContext;
        // Throws ClassCastException unless the context is a ConsentActivity, which supplies the
        // progress indicator.
        instance = (ConsentActivity)mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search_fragment, container, false);

        searchMainSpinner = view.findViewById(R.id.searchMainSpinner);
        searchSubSpinner = view.findViewById(R.id.searchSubSpinner);
        etPatientId = view.findViewById(R.id.etPatientId);
        searchClickLayout = view.findViewById(R.id.searchClickLayout);
        searchRecyclerView = view.findViewById(R.id.searchRecyclerView);
        tvEmptySearchConsent = view.findViewById(R.id.tvEmptySearchConsent);

        // The category request is started before the listeners are attached, but the views it uses
        // are already bound above.
        getMainCategoryList();
        setEvent();
        return view;
    }

    // 이벤트 선언
    private void setEvent() {
        searchClickLayout.setOnClickListener(onClickListener);
        etPatientId.setOnEditorActionListener(onEditorActionListener);
    }

    // ClickListener
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 환자 조회 버튼 클릭시
            if(v == searchClickLayout){
                // Searches with whatever sub-category was last selected, not with a value read
                // from the spinner at click time.
                getConsentList(categoryId);
            }
        }
    };

    // 검색창 키 이벤트
    public TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only Done and Next start a search; other editor actions fall through.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                if(v == etPatientId){
                    getConsentList(categoryId);
                }
            }
            // Returning false marks the action as not consumed, so the keyboard's default handling
            // for Done or Next still runs.
            return false;
        }
    };

    // 대분류 카테고리 아이템 선택 이벤트
    private AdapterView.OnItemSelectedListener onItemMainSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Assumes the CategoryAdapter items are CategoryVO objects. Each main selection
            // fetches a new sub-category list and replaces the sub spinner's adapter.
            CategoryVO categoryVO = (CategoryVO) parent.getAdapter().getItem(position);
            getSubCategoryList(categoryVO.getCategoryId());
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // 중분류 카테고리 아이템 선택 이벤트
    private AdapterView.OnItemSelectedListener onItemSubSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            CategoryVO categoryVO = (CategoryVO) parent.getAdapter().getItem(position);
            // This is the only place categoryId changes.
            categoryId = categoryVO.getCategoryId();
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    // 대분류 카테고리 리스트 조회
    private void getMainCategoryList(){
        instance.showProgress();
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(final String result) {
                // The progress is hidden before the result is checked, so it goes away even when
                // the reply is empty.
                instance.dismissProgress();
                if (result.equals("")){
                    // stop() is empty here, so an empty reply leaves the main spinner as it was.
                    stop();
                } else {
                    ArrayList<CategoryVO> categoryArray = DataParser.getCategoryList(mContext, result);
                    // This result is not wrapped in runOnUiThread; setMainSpinnerAdapter does the
                    // thread switch itself.
                    setMainSpinnerAdapter(categoryArray);
                }
            }
            @Override
            public void stop() {
            }
            @Override
            public void error() {
            }
        };

        // parameter
        HashMap<String,String> mData = new HashMap<String, String>();
        // The main spinner always requests the fixed categoryId "1"; the sub list reuses the same
        // service method with the chosen main id.
        mData.put("categoryId", "1"); // categoryId

        // Http post
        if(Util.checkNetwork(mContext)){
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "ConsentSvc.asmx", "GetCategoryForDropdown", mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    // 중분류 카테고리 리스트 조회
    private void getSubCategoryList(String categoryId){
        // Unlike the main list, this request does not show the progress indicator.
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(final String result) {
                if (result.equals("")){
                    stop();
                } else {
                    ArrayList<CategoryVO> categoryArray = DataParser.getCategoryList(mContext, result);
                    // As in the main list, an empty reply keeps the previous sub-category items.
                    setSubSpinnerAdapter(categoryArray);
                }
            }
            @Override
            public void stop() {
            }
            @Override
            public void error() {
            }
        };

        // parameter
        HashMap<String,String> mData = new HashMap<String, String>();
        mData.put("categoryId", categoryId); // categoryId

        // Http post
        if(Util.checkNetwork(mContext)){
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "ConsentSvc.asmx", "GetCategoryForDropdown", mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    // 대분류 Spinner Adapter set
    private void setMainSpinnerAdapter(final ArrayList arrayList){
        // A new adapter is built on each load. A Spinner reports its initial selection to its
        // listener after layout, so loading the main list normally triggers the fetch for the
        // first item's sub-categories.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CategoryAdapter categoryAdapter = new CategoryAdapter(mActivity, arrayList);
                searchMainSpinner.setAdapter(categoryAdapter);
                searchMainSpinner.setOnItemSelectedListener(onItemMainSelectedListener);
            }
        });
    }

    // 중분류 Spinner Adapter set
    private void setSubSpinnerAdapter(final ArrayList arrayList){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CategoryAdapter categoryAdapter = new CategoryAdapter(mActivity, arrayList);
                // Replacing the sub adapter normally reselects its first item, which updates
                // categoryId to that item's id.
                searchSubSpinner.setAdapter(categoryAdapter);
                searchSubSpinner.setOnItemSelectedListener(onItemSubSelectedListener);
            }
        });
    }

    // 조회된 리스트 조회
    private void getConsentList(String categoryId){
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(final String result) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        instance.dismissProgress();
                        // On an empty reply, the label is shown and any rows from an earlier
                        // search are cleared, so stale results do not stay on screen.
                        if (result.equals("")){
                            tvEmptySearchConsent.setVisibility(View.VISIBLE);
                            if(consentListAdapter != null) {
                                // This clears the list object the adapter currently holds, which
                                // is the list from the previous parse.
                                consentListAdapter.arrayList.clear();
                                consentListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            tvEmptySearchConsent.setVisibility(View.GONE);

                            ArrayList<ConsentSetListVO> arrayList = DataParser.getConsentSetList(mContext, result, "GetConsentBySearch");
                            setConsentAdapter(arrayList);
                        }
                    }
                });
            }
            @Override
            public void stop() {
            }
            @Override
            public void error() {
            }
        };

        // parameter
        HashMap<String,String> mData = new HashMap<String, String>();
        mData.put("categoryId", categoryId); //categoryId
        // The keyword is trimmed and may be empty; it is sent as is.
        mData.put("keyWord", etPatientId.getText().toString().trim()); //patientId

        // Http post
        if(Util.checkNetwork(mContext)){
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "ConsentSvc.asmx", "GetConsentBySearch", mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    // ConsentListAdapter set
    private void setConsentAdapter(ArrayList<ConsentSetListVO> arrayList) {
        // Same pattern as the marker list: the first result creates the layout manager and
        // adapter. Later results clear checkMap, swap in the new list and then notify, so old
        // per-row state does not apply to the new rows.
        if(consentListAdapter == null) {
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            searchRecyclerView.setLayoutManager(linearLayoutManager);

            consentListAdapter = new ConsentListAdapter(mActivity, mContext, arrayList, "GetConsentBySearch");
            searchRecyclerView.setAdapter(consentListAdapter);
        } else {
            consentListAdapter.checkMap.clear();
            consentListAdapter.arrayList = arrayList;
            consentListAdapter.notifyDataSetChanged();
        }
    }
}
