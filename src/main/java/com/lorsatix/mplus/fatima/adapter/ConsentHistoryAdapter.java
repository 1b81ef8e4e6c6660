/*
 * Shows a patient's consent records as a checkable list, colouring each row's status badge by its
 * state and recording checked rows in checkMap, keyed by adapter position. Tapping a row also
 * checks it. If the tapped record's state is CERTIFY_CMP, the adapter fetches that record's stored
 * images from the server and opens ImageActivity. Otherwise it checks every checked record with
 * the server and splits them into print-only lines and records that are ready to sign, then hands
 * the ready ones to ConsentFacade, first showing an alert if any are print-only. The check
 * listener fills checkMap and the click listener reads it and then clears it, so both work from
 * the same positions.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.ImageActivity;
import com.lorsatix.mplus.fatima.consent.ConsentFacade;
import com.lorsatix.mplus.fatima.consent.ConsentParameter;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCon;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class ConsentHistoryAdapter extends RecyclerView.Adapter<ConsentHistoryAdapter.ViewHolder> {
    private static final String TAG = "ConsentHistoryAdapter";
    /**
     * Kept for resource lookups, preferences, intents and the HTTP parser.
     */
    private Context mContext;
    private AppCompatActivity mActivity;
    public ArrayList<ConsentListVO> arrayList;
    /**
     * The same object as mContext, cast once so the click handler can reach its mobile flag,
     * centerMenu patient info, csAlert dialog and startActivity.
     */
    private ConsentActivity instance;
    /**
     * Keys are the adapter positions of checked rows and values are their consent master rids.
     * Only the keys are read in this file, so a position is either checked or absent.
     */
    public HashMap<Integer, Object> checkMap;
    /**
     * Not used here except to pass on to ConsentFacade.startConsent when a signing batch starts.
     */
    private String apiType = "";

    public ConsentHistoryAdapter(
            AppCompatActivity mActivity,
            Context mContext,
            ArrayList<ConsentListVO> arrayList,
            String apiType) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.arrayList = arrayList;
        // Throws ClassCastException unless the context passed in is a ConsentActivity.
        instance = (ConsentActivity) mContext;
        this.apiType = apiType;
        checkMap = new HashMap<Integer, Object>();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        // attachToRoot is false because RecyclerView attaches the row view itself.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.consent_list_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        vh.listLayer = v.findViewById(R.id.listLayer);
        vh.tvConsentName = v.findViewById(R.id.tvConsentName);
        vh.tvPatientName = v.findViewById(R.id.tvPatientName);
        vh.tvTemp = v.findViewById(R.id.tvTemp);
        vh.tvSubText = v.findViewById(R.id.tvSubText);
        vh.chkConsent = v.findViewById(R.id.chkConsent);
        // Each clickable view carries its holder as a tag, so the single shared listeners can find
        // the row's position from the view they receive.
        vh.listLayer.setTag(vh);
        vh.tvSubText.setTag(vh);
        vh.chkConsent.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int position) {
        ConsentListVO vo = arrayList.get(position);
        String patientCode = vo.getPatientCode();
        String consentName = vo.getConsentName();
        String consentState = vo.getConsentState();
        String consentStateDisp = vo.getConsentStateDisp();

        GradientDrawable gd = (GradientDrawable) viewholder.tvSubText.getBackground().getCurrent();
        viewholder.tvPatientName.setVisibility(View.GONE);

        // mutate() gives this badge its own drawable state, so setting a colour here does not
        // recolour other rows that share the same background resource.
        GradientDrawable shape = (GradientDrawable) viewholder.tvSubText.getBackground().getCurrent().mutate();
        // consentState must be non-null or equals() throws. UNFINISHED, TEMP and FNU_PRINT replace
        // the server's display text with a string resource, while the other matched states keep
        // it. A state not listed here leaves the badge with whatever colour it last had, which may
        // come from a recycled row.
        if (consentState.equals("UNFINISHED")) {
            shape.setColor(ContextCompat.getColor(mContext, R.color.alertColor));
            consentStateDisp = mContext.getString(R.string.noWrite);
        } else if (consentState.equals("TEMP") || consentState.equals("FNU_PRINT")) {
            shape.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
            if (consentState.equals("TEMP")) {
                consentStateDisp = mContext.getString(R.string.tempSave);
            } else {
                consentStateDisp = mContext.getString(R.string.fnuPrint);
            }
        } else if (consentState.equals("VERBAL")) {
            shape.setColor(ContextCompat.getColor(mContext, R.color.vervbalColor));
        } else if (consentState.equals("ELECTR_CMP")) {
            shape.setColor(ContextCompat.getColor(mContext, R.color.userDeptColor));
        } else if (consentState.equals("CERTIFY_CMP")) {
            shape.setColor(ContextCompat.getColor(mContext, R.color.sexNAgeColor));
        } else if (consentState.equals("PAPER_OUT")) {
            shape.setColor(ContextCompat.getColor(mContext, R.color.paperOutcolor));
        }

        // The listener is detached first so that resetting a recycled checkbox does not fire it
        // and remove the checkMap entry of the row this holder showed before.
        viewholder.chkConsent.setOnCheckedChangeListener(null);
        viewholder.chkConsent.setChecked(false);
        viewholder.chkConsent.setVisibility(View.VISIBLE);
        viewholder.tvTemp.setVisibility(View.GONE);
        viewholder.tvConsentName.setText(consentName);
        viewholder.tvSubText.setText(consentStateDisp);

        viewholder.chkConsent.setOnCheckedChangeListener(onCheckedChangeListener);
        viewholder.listLayer.setOnClickListener(onClickListener);
        // The checked state is restored from checkMap after the listener is attached. The
        // setChecked(true) call then puts the same key again, which leaves the map unchanged.
        if (checkMap.containsKey(position)) {
            viewholder.chkConsent.setChecked(true);
        } else {
            viewholder.chkConsent.setChecked(false);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag was set in onCreateViewHolder, so the view is always listLayer and the
            // holder is always the row's own.
            ViewHolder holder = (ViewHolder) view.getTag();
            int position = holder.getLayoutPosition();
            ConsentListVO vo = arrayList.get(position);
            String consentState = vo.getConsentState();
            String consentMasterRid = vo.getConsentMstRid();
            if(holder.listLayer == view){
                String certUserId = "";
                String certuserNm = "";
                // When mobile is "O", the certifying user is the patient's main doctor. Otherwise
                // it is the logged-in user stored in the "userInfo" preferences.
                if (instance.mobile.equals("O")) {
                    certUserId = instance.centerMenu.patientInfoVO.getMainDrId();
                    certuserNm = instance.centerMenu.patientInfoVO.getMainDrNm();
                } else {
                    certUserId = Util.getStringPreference(mContext, "userInfo", "emplNo");
                    certuserNm = Util.getStringPreference(mContext, "userInfo", "name");
                }

                // This fires onCheckedChangeListener, which adds the tapped position to checkMap,
                // so the tapped row is always part of the batch handled below.
                holder.chkConsent.setChecked(true);

                if (consentState.equals("CERTIFY_CMP")) {
                    // The refresh only rebinds rows on a later layout pass, and by then checkMap
                    // has been cleared, so every checkbox shows unchecked.
                    notifyDataSetChanged();
                    checkMap.clear();
                    HashMap<String, String> mData = new HashMap<>();
                    mData.put("consentMstRid", consentMasterRid);

                    HttpCon con = new HttpCon(ConsentConfig.SERVER_URL + "ConsentSvc.asmx", mData, "GetConsentImage");

                    try {
                        // Waits for the task's result before going on. An empty string is treated
                        // as a failed load and shows a single-button alert.
                        String in_result = con.execute().get();
                        Log.e(TAG, "image result -- > " + in_result);
                        if(in_result.equals("")){
                            instance.csAlert.show();
                            instance.csAlert.setContent(mContext.getString(R.string.imageLoadFailed), "SINGLE");
                            instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    instance.csAlert.dismiss();
                                }
                            });
                        } else{
                            ArrayList<ConsentImageListVO> array = DataParser.getConsentImageList(mContext, in_result);
                            Log.e(TAG, "image array -- > " + array);
                            // A reply that parses to no images is reported the same way as an
                            // empty reply.
                            if(array.size() == 0){
                                instance.csAlert.show();
                                instance.csAlert.setContent(mContext.getString(R.string.imageLoadFailed), "SINGLE");
                                instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        instance.csAlert.dismiss();
                                    }
                                });
                            } else{
                                Intent in = new Intent(mContext, ImageActivity.class);
                                in.putExtra("imageArray", array);
                                instance.startActivity(in);
                            }
                        }
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // printOnly collects alert lines for records that cannot be signed now, and
                    // selectConsentList collects the records that will be signed.
                    ArrayList<String> printOnly = new ArrayList<String>();
                    ArrayList<ConsentListVO> selectConsentList = new ArrayList<ConsentListVO>();
                    // The records are visited in HashMap key order, which is not guaranteed to be
                    // list order, so the alert lines and the batch can come out in a different
                    // order from the rows.
                    for (int index : checkMap.keySet()) {
                        // vo is reassigned so that selectConsentList.add(vo) further down adds the
                        // checked record, not the tapped one.
                        vo = arrayList.get(index);
                        String in_consentMstRid = vo.getConsentMstRid();
                        String in_consentState = vo.getConsentState();
                        String in_consentName = vo.getConsentName();
                        String in_consentStateDisp = vo.getConsentStateDisp();
                        //만약 출력필요면 예외처리한다.
                        if (in_consentState.equals("PAPER_OUT")) {
                            printOnly.add("[" + in_consentName + "] - " + in_consentStateDisp);
                            continue;
                        }
                        if (in_consentState.equals("FNU_PRINT")) {
                            printOnly.add("[" + in_consentName + "] - " + in_consentStateDisp);
                            continue;
                        }
                        else {
                            HashMap<String, String> mData = new HashMap<>();
                            mData.put("consentmstrid", in_consentMstRid);
                            mData.put("consent_state", in_consentState);

                            HttpCon con = new HttpCon(ConsentConfig.SERVER_URL + "ConsentSvc.asmx", mData, "CheckConsentState");

                            try {
                                String in_result = con.execute().get();
                                // An empty reply drops the record silently, so it is neither
                                // listed nor signed.
                                if(in_result.equals("")){
                                    continue;
                                }
                                // The XML reply is turned into JSON and then into a list of maps,
                                // and only CheckConsentStateResult of the first map is read.
                                // Replies of "-1" and "1" become alert lines, "0" selects the
                                // record, and any other value drops it. For example, with three
                                // checked rows (one PAPER_OUT, one replying "0" and one replying
                                // "1"), printOnly gets 2 lines, selectConsentList gets 1 record,
                                // and the alert is shown.
                                JSONObject jsonObject =  Util.xmltoJsonObject(in_result);
                                String xmlTostring = Util.xmlToJsonString(jsonObject);
                                // This local arrayList hides the adapter's field for the rest of
                                // the try block.
                                ArrayList<HashMap<String, String>> arrayList = Util.parseJSON(mContext, xmlTostring);
                                String state = arrayList.get(0).get("CheckConsentStateResult");
                                Log.e(TAG, "state -- > " + state);
                                if (state.equals("-1")) {
                                    printOnly.add("[" + in_consentName + "] - " + mContext.getString(R.string.stateFail));
                                } else if (state.equals("1")) {
                                    printOnly.add("[" + in_consentName + "] - " + mContext.getString(R.string.writeConsent));
                                } else if (state.equals("0")) {
                                    selectConsentList.add(vo);
                                }
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The lines are joined with a trailing newline each, giving a non-empty
                    // message exactly when printOnly has at least one line.
                    String printOnlyAlertMsg = "";
                    if (printOnly.size() > 0) {
                        for (String line : printOnly) printOnlyAlertMsg += line + "\n";
                    }
                    if (printOnlyAlertMsg.length() > 0) {
                        // These are copied into effectively final locals so the anonymous confirm
                        // handler can capture them.
                        String finalCertUserId = certUserId;
                        String finalCertuserNm = certuserNm;
                        instance.csAlert.show();
                        instance.csAlert.setContent(mContext.getString(R.string.printOnlyConsent) + "\n" + printOnlyAlertMsg, "");
                        instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instance.csAlert.dismiss();
                                // Confirm starts signing only if at least one record was selected.
                                // Cancel just closes the alert and starts nothing.
                                if(selectConsentList.size() > 0){
                                    HashMap<String, Object> param = new HashMap<>();
                                    HashMap<String, String> globalParam = new HashMap<>();
                                    ArrayList<HashMap<String, Object>> consentParam = new ArrayList<>();
                                    // The global parameters carry the patient info and the
                                    // certifying user id, and the consent parameters carry the
                                    // selected records with the "patient" argument.
                                    globalParam = ConsentParameter.makeGlobalParam(instance.centerMenu.patientInfoVO, finalCertUserId, mContext);
                                    consentParam = ConsentParameter.makeConsent(instance.centerMenu.patientInfoVO, selectConsentList, finalCertuserNm, "patient", mContext);

                                    param.put("globalParam", globalParam);
                                    param.put("consentParam", consentParam);

                                    ConsentFacade consentFacade = new ConsentFacade(mContext);
                                    consentFacade.startConsent(param, apiType, finalCertUserId);
                                }
                            }
                        });
                        instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instance.csAlert.dismiss();
                            }
                        });
                    }
                    else{
                        // With nothing print-only, signing starts at once, including when
                        // selectConsentList is empty, for example when every server reply was
                        // empty.
                        HashMap<String, Object> param = new HashMap<>();
                        HashMap<String, String> globalParam = new HashMap<>();
                        ArrayList<HashMap<String, Object>> consentParam = new ArrayList<>();
                        globalParam = ConsentParameter.makeGlobalParam(instance.centerMenu.patientInfoVO, certUserId, mContext);
                        consentParam = ConsentParameter.makeConsent(instance.centerMenu.patientInfoVO, selectConsentList, certuserNm, "patient", mContext);

                        param.put("globalParam", globalParam);
                        param.put("consentParam", consentParam);

                        ConsentFacade consentFacade = new ConsentFacade(mContext);
                        consentFacade.startConsent(param, apiType, certUserId);
                    }
                    // This runs right after the alert is shown and before the user answers. The
                    // confirm handler keeps its own captured lists, so clearing checkMap here does
                    // not change what it will start.
                    notifyDataSetChanged();
                    checkMap.clear();
                }
            }
        }
    };

    /**
     * Keeps checkMap in step with the checkboxes: checking a box stores its position and
     * unchecking it removes that position.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            ViewHolder holder = (ViewHolder) compoundButton.getTag();
            // getLayoutPosition is used, so the keys match the positions the click handler later
            // uses to index arrayList.
            int position = holder.getLayoutPosition();
            ConsentListVO vo = arrayList.get(position);
            String consentMasterRid = vo.getConsentMstRid();
            Log.e(TAG, "position -- > " + position);
            Log.e(TAG, "isChecked -- > " + b);
            if (b) {
                checkMap.put(position, consentMasterRid);
            } else {
                //해제된 아이템 key 삭제
                checkMap.remove(position);
            }
        }
    };

    /**
     * The views are filled in by onCreateViewHolder rather than by the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPatientName;
        public TextView tvConsentName;
        public TextView tvSubText;
        public TextView tvTemp;
        public CheckBox chkConsent;
        public RelativeLayout listLayer;
        public int position = 0;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
