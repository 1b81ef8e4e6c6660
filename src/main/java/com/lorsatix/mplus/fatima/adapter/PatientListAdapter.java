/*
 * Shows a RecyclerView list of patients for ConsentActivity, filling each row from a PatientListVO
 * and choosing what the last two columns show from the activity's mobile mode code. A tap stores
 * the row in rowIndex and click, then rebinds every row so that only that row is highlighted. It
 * then asks the activity's centerMenu to load patient info and the consent list for the tapped
 * patient, and it empties the consent history list. The context passed in must be the
 * ConsentActivity itself, because it is cast to that type.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.model.PatientListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.ViewHolder> {

    private static final String TAG = "PatientListAdapter";
    private String indexPage = ""; // 메뉴 index Page : 마감관리,퇴원,재원 ......

    private Context mContext;
    /**
     * Same object as mContext, cast to ConsentActivity so the adapter can read its mobile mode and
     * reach centerMenu and consentHistoryAdapter.
     */
    private ConsentActivity instance;
    private AppCompatActivity mActivity;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up after
     * the next notify call.
     */
    public ArrayList<PatientListVO> arrayList; //데이터 목록

    /**
     * Index of the last tapped row. It only highlights a row while click is true, so the initial 0
     * does not highlight the first row before any tap.
     */
    private int rowIndex = 0;
    public boolean click = false;

    public PatientListAdapter(AppCompatActivity activity, Context context, ArrayList<PatientListVO> list, String index) {
        mActivity = activity;
        mContext = context;
        // Throws ClassCastException unless the context is a ConsentActivity.
        instance = (ConsentActivity) context;
        arrayList = list;
        indexPage  = index;
    }

    @Override
    public int getItemCount() {
        // Throws if the list was passed in as null.
        return arrayList.size();
    }

    // CREATE VIEWHOLDER
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.patient_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        viewHolder.listLayer  = v.findViewById(R.id.listLayer);
        viewHolder.tvPid      = v.findViewById(R.id.tvPid);
        viewHolder.tvFsex     = v.findViewById(R.id.tvFsex);
        viewHolder.tvDept     = v.findViewById(R.id.tvDept);
        viewHolder.tvPatient  = v.findViewById(R.id.tvPatient);
        viewHolder.tvPract    = v.findViewById(R.id.tvPract);
        viewHolder.tvWard     = v.findViewById(R.id.tvWard);

        // Stores the holder on the row layout, so the shared click listener can get the holder
        // back from the clicked view.
        viewHolder.listLayer.setTag(viewHolder);

        return viewHolder;
    }

    // BIND VIEWHOLDER
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Kept so the highlight check below can compare against the bound position.
        holder.position = position;

        PatientListVO model = arrayList.get(position);

        String pid      =  model.getPid();      // 환자번호
        String sa       =  model.getSa();       // 성별나이
        String deptNm   =  model.getDeptNm();   // 진료과명
        String patientNm=  model.getHngNm();    // 환자명
        String drNm     =  model.getDoctorNm(); // 담당의명
        String wardNm   =  model.getRoomCd();   // 병실
        // 수술실 추가
        String opRoomNm =  model.getOpRoomNm(); // 수술방호수 09시00분
        String opDate   =  model.getInDd(); // 수술날짜 2020-01-01
        // 수술실 끝
        String erDate   =  model.getBadCd();    // 응급병상
        String opDd     =  model.getOpCnfmDd(); // 수술예약일
        String erPrt    =  model.getErMediSpclNm(); // 응급 진료과

        holder.tvPid.setText(pid);            // 환자번호
        holder.tvFsex.setText(sa);            // 성별나이
        holder.tvDept.setText(deptNm);        // 진료과명
        holder.tvPatient.setText(patientNm);  // 환자명
        holder.tvPract.setText(drNm);         // 담당의명
        // The first four columns are the same in every mode; only the doctor and ward columns
        // depend on the mode. For any mode not listed here, tvWard is left as is and keeps the
        // text it last held.
        if (instance.mobile.equals("I")) { // 재원
            holder.tvWard.setText(wardNm);    // 병실
        } else if (instance.mobile.equals("E")) { // 응급
            // Overwrites the doctor name set above with the emergency department name.
            holder.tvPract.setText(erPrt);    // 진료과명
            holder.tvWard.setText(erDate);    // 응급병상
        } else if (instance.mobile.equals("P")) { // 수술
            // In surgery mode the doctor column shows the reservation date after
            // Util.addSlashDate, in place of the doctor name.
            holder.tvPract.setText(Util.addSlashDate(opDd));  // 수술 -> 담당의명  >>> 수술예정일
            holder.tvWard.setText(opRoomNm);    // 수술 -> 수술방
        } else if (instance.mobile.equals("SR")) { // 검사결과
            holder.tvWard.setText(opDate);    // 일자
        }

        // Both branches set every color, so a recycled view that was highlighted earlier goes back
        // to the default colors.
        if (rowIndex == holder.position && click) {
            // 클릭시적용
            holder.listLayer.setBackgroundColor(mActivity.getColor(R.color.commonColor));

            holder.tvPid.setTextColor(mActivity.getColor(R.color.white));
            holder.tvFsex.setTextColor(mActivity.getColor(R.color.white));
            holder.tvDept.setTextColor(mActivity.getColor(R.color.white));
            holder.tvPatient.setTextColor(mActivity.getColor(R.color.white));
            holder.tvPract.setTextColor(mActivity.getColor(R.color.white));
            holder.tvWard.setTextColor(mActivity.getColor(R.color.white));
        } else {
            // 기본값
            holder.listLayer.setBackgroundColor(mActivity.getColor(R.color.white));

            holder.tvPid.setTextColor(mActivity.getColor(R.color.userDeptColor));
            holder.tvFsex.setTextColor(mActivity.getColor(R.color.sexNAgeColor));
            holder.tvDept.setTextColor(mActivity.getColor(R.color.darkGray));
            holder.tvPatient.setTextColor(mActivity.getColor(R.color.black));
            holder.tvPract.setTextColor(mActivity.getColor(R.color.darkGray));
            holder.tvWard.setTextColor(mActivity.getColor(R.color.darkGray));
        }
        // One shared listener instance serves every row; it finds the row from the view's tag, not
        // from a captured position.
        holder.listLayer.setOnClickListener(onClickListener);
    }

    //LISTEN EVENT
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set on listLayer in onCreateViewHolder, and the listener is only
            // attached to listLayer, so this cast finds the holder.
            ViewHolder holder = (ViewHolder) v.getTag();
            int position = holder.getLayoutPosition();
            PatientListVO model = arrayList.get(position);

            String pid      = model.getPid();      //환자번호
            String inDd     = model.getInDd();     //입원일자
            String ordType  = model.getOrdType();  //오더_타입
            String ordDeptCd= model.getOrdDeptCd();//오더_진료과
            String cretNo   = model.getCretNo();   //생성번호
            String instCd   = model.getInstCd();   //병원코드

            // patient data reaches the log only where debug logging is switched on for this tag
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.e(TAG ,"pid       -- > " + pid);
                Log.e(TAG ,"inDd      -- > " + inDd);
                Log.e(TAG ,"ordType   -- > " + ordType);
                Log.e(TAG ,"ordDeptCd -- > " + ordDeptCd);
                Log.e(TAG ,"cretNo    -- > " + cretNo);
                Log.e(TAG ,"instCd    -- > " + instCd);
            }

            // True for every click routed here, since listLayer is the only view this listener is
            // attached to.
            if (v == holder.listLayer) {

                rowIndex = position;
                // notifyDataSetChanged rebinds all rows, so the row highlighted before turns white
                // again and the tapped row takes the highlight colors.
                click = true;
                // LIST 클릭시 갱신
                notifyDataSetChanged();

                //SETVALUE
                HashMap<String, String> mapData = new HashMap<>();
                mapData.put("pid"    ,pid);
                mapData.put("orddd"  , Util.removeSlashStr(inDd)); // 날짜 구분자 제거
                mapData.put("ordtype",ordType);
                mapData.put("orddeptcd",ordDeptCd);
                mapData.put("cretno",cretNo);

                /* PATIENT */
                instance.centerMenu.getPatientInfo(mapData);

                /* CONSENT */
                instance.centerMenu.getConsentList(pid ,Util.removeSlashStr(inDd));
                // The history adapter may not exist yet. When it does, its list is emptied so that
                // history from the previously selected patient is not shown.
                if (instance.consentHistoryAdapter != null) {
                    instance.consentHistoryAdapter.arrayList.clear();
                    instance.consentHistoryAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Holds the row's views, which are found once in onCreateViewHolder, plus the position from
     * the last bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout listLayer;
        public TextView tvPid;
        public TextView tvFsex;
        public TextView tvDept;
        public TextView tvPatient;
        public TextView tvPract;
        public TextView tvWard;

        public int position = 0;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
