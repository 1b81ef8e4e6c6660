/*
 * Fills a RecyclerView with consent forms still to be handled, showing each row's form name, its
 * patient id in colour followed by the patient name, and a coloured state badge, while checkMap
 * records which rows are checked by layout position. Tapping a row checks it. If the row's state
 * is CERTIFY_CMP, its signed images are fetched and shown in ImageActivity. Otherwise all checked
 * rows must belong to one patient and are sorted into print-only notices or signable consents,
 * with the server asked about each non-print row. Patient info is then fetched and the signable
 * consents go to ConsentFacade.startConsent. Each server call waits for its result inside the
 * click handler, and every dialog goes through the host ConsentActivity's csAlert.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * 작성해야할 동의서 목록 Adapter
 */
public class ConsentWriteAdapter extends RecyclerView.Adapter<ConsentWriteAdapter.ViewHolder> {

    private static final String TAG = "ConsentWriteAdapter";

    /**
     * Backing rows for the list, indexed by the same positions that checkMap uses as keys.
     */
    public ArrayList<ConsentWriteListVO> arrayList;

    private Context mContext;
    private AppCompatActivity mActivity;
    private ConsentActivity instance;
    private String apiType = "";
    /**
     * Checked rows: the key is the row's layout position and the value is that row's
     * consentMstRid. Only the key set is read back, so the values are never used. The click
     * handler reads the map and then empties it.
     */
    public HashMap<Integer, Object> checkMap;

    /**
     * The context must be a ConsentActivity because it is cast to one below, and a different
     * context fails the cast with a ClassCastException. apiType is passed unchanged to
     * ConsentFacade.startConsent.
     */
    public ConsentWriteAdapter(AppCompatActivity activity, Context context, ArrayList<ConsentWriteListVO> arrayList, String apiType) {
        this.mActivity = activity;
        this.mContext = context;
        this.arrayList = arrayList;
        // Dialogs (csAlert, showSingleButtonDialog), the mobile flag and startActivity are all
        // reached through this cast reference.
        this.instance = (ConsentActivity) context;
        this.checkMap = new HashMap<>();
        this.apiType = apiType;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the row views. They are looked up once in onCreateViewHolder rather than on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout listLayer;
        public TextView tvConsentName;
        public TextView tvPatientName;
        public TextView tvTemp;
        public TextView tvSubText;
        public CheckBox chkConsent;
        public int position = 0;

        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Each clickable view is tagged with its holder, so the shared listeners can get the holder
     * back with getTag and read getLayoutPosition from it.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        vh.listLayer = v.findViewById(R.id.listLayer);
        vh.tvConsentName = v.findViewById(R.id.tvConsentName);
        vh.tvPatientName = v.findViewById(R.id.tvPatientName);
        vh.tvTemp = v.findViewById(R.id.tvTemp);
        vh.tvSubText = v.findViewById(R.id.tvSubText);
        vh.chkConsent = v.findViewById(R.id.chkConsent);
        vh.listLayer.setTag(vh);
        vh.tvSubText.setTag(vh);
        vh.chkConsent.setTag(vh);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ConsentWriteListVO vo = arrayList.get(position);

        String consentState = vo.getConsentState();
        String formName = vo.getFormNm();
        String pid = vo.getPid();
        String hngNm = vo.getHngNm();
        String consentStateDisp = "";

        SpannableString ss1;
        GradientDrawable mDrawable = (GradientDrawable) holder.tvSubText.getBackground().getCurrent();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // The colour span runs from 0 to pid.length(). For pid "12345" only those five characters
        // are coloured, and the space and hngNm appended after them keep the default colour.
        ss1 = new SpannableString(pid);
        ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.commonColor)), 0, pid.length(), 0);
        ssb.append(ss1);
        ssb.append(" "+hngNm);

        // mutate() gives this badge its own drawable state, so setColor here does not change other
        // views that share the same background resource. The background must be a
        // GradientDrawable, or the cast fails.
        GradientDrawable bgShape = (GradientDrawable) holder.tvSubText.getBackground().getCurrent().mutate();

        // Each known state sets a badge colour and a label. TEMP and FNU_PRINT share one colour
        // but have different labels. For any other state the label stays empty and the mutated
        // badge keeps whatever colour it last had.
        if (consentState.equals("UNFINISHED")) {
            bgShape.setColor(ContextCompat.getColor(mContext, R.color.alertColor));
            consentStateDisp = mContext.getString(R.string.noWrite);

        } else if (consentState.equals("TEMP") || consentState.equals("FNU_PRINT")) {
            bgShape.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
            if(consentState.equals("TEMP")){
                consentStateDisp = mContext.getString(R.string.tempSave);
            }else{
                consentStateDisp = mContext.getString(R.string.fnuPrint);
            }

        } else if(consentState.equals("VERBAL")){
            bgShape.setColor(ContextCompat.getColor(mContext, R.color.vervbalColor));
            consentStateDisp = mContext.getString(R.string.checkGudu);

        } else if(consentState.equals("ELECTR_CMP")){
            bgShape.setColor(ContextCompat.getColor(mContext, R.color.userDeptColor));
            consentStateDisp = mContext.getString(R.string.electSign);

        } else if(consentState.equals("CERTIFY_CMP")){
            bgShape.setColor(ContextCompat.getColor(mContext, R.color.sexNAgeColor));
            consentStateDisp = mContext.getString(R.string.cert);

        } else if(consentState.equals("PAPER_OUT")){
            bgShape.setColor(ContextCompat.getColor(mContext, R.color.paperOutcolor));
            consentStateDisp = mContext.getString(R.string.print);
        }

        // The listener is removed before resetting the box, so recycling a view does not fire
        // onCheckedChanged and drop another position's entry from checkMap.
        holder.chkConsent.setOnCheckedChangeListener(null);
        holder.chkConsent.setChecked(false);
        holder.chkConsent.setVisibility(View.VISIBLE);

        holder.tvTemp.setVisibility(View.GONE);
        holder.tvPatientName.setText(ssb, TextView.BufferType.SPANNABLE);
        holder.tvConsentName.setText(formName);
        holder.tvSubText.setText(consentStateDisp);
        // The listener is attached only after the texts are set. As a result, the setChecked call
        // below that restores a checked row goes through the listener and writes the same entry
        // back into checkMap.
        holder.chkConsent.setOnCheckedChangeListener(onCheckedChangeListener);
        holder.listLayer.setOnClickListener(onClickListener);

        // Restores the check state from checkMap, so a checked row still shows as checked after it
        // scrolls out and back in.
        if(checkMap.containsKey(holder.getLayoutPosition())){
            holder.chkConsent.setChecked(true);
        }else{
            holder.chkConsent.setChecked(false);
        }


    }

    /**
     * Handles a tap on a row. Only taps on listLayer are acted on, because the outer if compares v
     * to that view.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final ViewHolder holder = (ViewHolder) v.getTag();
            int position = holder.getLayoutPosition();
            final ConsentWriteListVO vo = arrayList.get(position);
            String consentState = vo.getConsentState();
            String consentMstRid = vo.getConsentMstRid();

            //작성 완료인경우 전자서명 이미지를 가져와 팝업을 뛰워준다.
            if (holder.listLayer == v) {
                // Checking the box goes through onCheckedChangeListener, so the tapped row is in
                // checkMap before the loop below. This includes a row that was already checked.
                holder.chkConsent.setChecked(true);

                if (consentState.equals("CERTIFY_CMP")) {

                    // notifyDataSetChanged only schedules a rebind. When the rebind runs, checkMap
                    // has already been emptied on the next line, so every box shows as unchecked.
                    notifyDataSetChanged();

                    checkMap.clear();

                    HashMap<String, String> mData = new HashMap<>();
                    mData.put("consentMstRid", consentMstRid);

                    HttpCon connection = new HttpCon(ConsentConfig.SERVER_URL + "ConsentSvc.asmx", mData, "GetConsentImage");

                    try {

                        // Waits for the GetConsentImage reply for this consentMstRid. If the wait
                        // fails or is interrupted, the stack trace is printed and no dialog is
                        // shown.
                        String result = connection.execute().get();

                        // An empty reply and an empty parsed image list both show the same
                        // single-button imageLoadFailed alert.
                        if(result.equals("")){
                            instance.csAlert.show();
                            instance.csAlert.setContent(mContext.getString(R.string.imageLoadFailed), "SINGLE");
                            instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    instance.csAlert.dismiss();
                                }
                            });
                        }else{
                            ArrayList<ConsentImageListVO> imageList = DataParser.getConsentImageList(mContext, result);

                            if(imageList.size() == 0){
                                instance.csAlert.show();
                                instance.csAlert.setContent(mContext.getString(R.string.imageLoadFailed), "SINGLE");
                                instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        instance.csAlert.dismiss();
                                    }
                                });
                            }else{
                                // The parsed image list is sent to ImageActivity as the
                                // "imageArray" extra.
                                Intent intent = new Intent(mContext, ImageActivity.class);
                                intent.putExtra("imageArray",imageList);
                                instance.startActivity(intent);
                            }


                        }

                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    // printOnly collects one message line for each checked row that cannot be
                    // signed. selectConsentList collects the rows the server allows to be written.
                    // index ends up as the last key visited, and that row later supplies the order
                    // fields for GetPatientInfo.
                    ArrayList<String> printOnly = new ArrayList<>();
                    final ArrayList<ConsentWriteListVO> selectConsentList = new ArrayList<>();
                    String patientId = "";
                    int cnt = 0;
                    int index = 0;
                    //리스트에서 체크한 동의서들의 정보를 확인하여 작성가능한지 아닌지 체크한다.
                    for (int key : checkMap.keySet()) {
                        ConsentWriteListVO mVO = arrayList.get(key);
                        String mConsentMstRid = mVO.getConsentMstRid();
                        String mConsentState = mVO.getConsentState();
                        String consentName = mVO.getFormNm();
                        String mPatientId = mVO.getPid();

                        // The first row visited sets the patient id that every other checked row
                        // is compared with.
                        if(cnt == 0){
                            patientId = mPatientId;
                        }

                        if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG, "patientId -- > "+patientId);
                        if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG, "_patientId -- > "+mPatientId);

                        // The reassignment of patientId here has no effect, because the two values
                        // are already equal.
                        if(patientId.equals(mPatientId)){
                            patientId = mPatientId;
                            index = key;
                        }else{
                            instance.csAlert.show();
                            instance.csAlert.setContent(mContext.getString(R.string.samePatientId),"SINGLE");
                            instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    instance.csAlert.dismiss();
                                    printOnly.clear();
                                    selectConsentList.clear();
                                }
                            });
                            // A row for a different patient stops the whole handler. checkMap is
                            // not cleared and no refresh happens, so the current selection stays
                            // checked. The two lists are cleared only when the alert is confirmed.
                            return;
                        }

                        // PAPER_OUT and FNU_PRINT rows are not sent to the server. They only add a
                        // line such as "[formName] - <print label>" to printOnly.
                        if (mConsentState.equals("PAPER_OUT") || mConsentState.equals("FNU_PRINT")) {
                            if(mConsentState.equals("PAPER_OUT")){
                                printOnly.add("["+consentName+"] - " +mContext.getString(R.string.print));
                            }else{
                                printOnly.add("["+consentName+"] - " +mContext.getString(R.string.fnuPrint));
                            }
                        } else {
                            // Asks CheckConsentState about this row, sending its consentmstrid and
                            // current consent_state.
                            HashMap<String, String> mData = new HashMap<>();
                            mData.put("consentmstrid", mConsentMstRid);
                            mData.put("consent_state", mConsentState);
                            HttpCon connection = new HttpCon(ConsentConfig.SERVER_URL + "ConsentSvc.asmx", mData, "CheckConsentState");
                            try {

                                String result = connection.execute().get();

                                // The XML reply is turned into JSON and then into a list of maps.
                                // Only the first map's CheckConsentStateResult value is read.
                                if (!result.equals("")) {
                                    JSONObject obj = Util.xmltoJsonObject(result);
                                    String res = Util.xmlToJsonString(obj);

                                    ArrayList<HashMap<String, String>> mapArrayList;
                                    mapArrayList = Util.parseJSON(mContext, res);

                                    String state = mapArrayList.get(0).get("CheckConsentStateResult");

                                    Log.e(TAG, "state -- > " + state);
                                    // "-1" adds a stateFail line, "1" adds a writeConsent line,
                                    // and "0" adds the row to the signable list. An empty reply or
                                    // any other value leaves the row out of both lists.
                                    if (state.equals("-1")) {
                                        printOnly.add("["+consentName+"] - " +mContext.getString(R.string.stateFail));
                                    } else if (state.equals("1")) {
                                        printOnly.add("["+consentName+"] - " +mContext.getString(R.string.writeConsent));
                                    } else if (state.equals("0")) {
                                        selectConsentList.add(mVO);
                                    }
                                }
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                        cnt++;
                    }

                    // This holds whenever the loop ran. The tapped row was checked at the start of
                    // the handler, so checkMap is not empty here.
                    if (checkMap.size() > 0) {

                        // Because all checked rows share one pid, any of them identifies the
                        // patient. The date, type, department and cretno values, however, come
                        // from this one row.
                        ConsentWriteListVO selectConsentVO = arrayList.get(index);

                        String pid = selectConsentVO.getPid();
                        String ordDd = selectConsentVO.getOrdDd();
                        String ordType = selectConsentVO.getOrdType();
                        String ordDeptCd = selectConsentVO.getOrdDeptCd();
                        String cretNo = selectConsentVO.getCretNo();

                        HashMap<String, String> mData = new HashMap<>();
                        mData.put("pid", pid);
                        mData.put("orddd", ordDd);
                        mData.put("ordtype", ordType);
                        mData.put("orddeptcd", ordDeptCd);
                        mData.put("cretno", cretNo);

                        if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG, "mData -- > "+mData);

                        // Fetches patient info with the chosen row's order keys.
                        HttpCon connection = new HttpCon(ConsentConfig.SERVER_URL + "HospitalSvc.asmx", mData, "GetPatientInfo");

                        try {

                            String result = connection.execute().get();

                            if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG, "result -- > "+result);
                            final PatientInfoVO patientInfoVO = DataParser.getPatientInfo(mContext, result);

                            // If the patient info cannot be parsed, a single-button dialog is
                            // shown and the handler returns before checkMap is cleared.
                            if (patientInfoVO == null) {
                                instance.showSingleButtonDialog(mContext.getString(R.string.failedPatientInfo));
                                return;
                            } else {

                                String certUserId = "";
                                String certuserNm = "";

                                //모바일이면 주치의 정보
                                if(instance.mobile.equals("O")){
                                    certUserId = patientInfoVO.getMainDrId();
                                    certuserNm = patientInfoVO.getMainDrNm();
                                }else{
                                    certUserId = Util.getStringPreference(mContext, "userInfo", "emplNo");
                                    certuserNm = Util.getStringPreference(mContext, "userInfo", "name");
                                }

                                // In mobile mode, a main doctor id starting with "5000" stops the
                                // flow with the doctorMsg alert and leaves checkMap uncleared.
                                if(certUserId.startsWith("5000") && instance.mobile.equals("O")){
                                    instance.csAlert.show();
                                    instance.csAlert.setContent(mContext.getString(R.string.doctorMsg),"SINGLE");
                                    instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            instance.csAlert.dismiss();
                                        }
                                    });
                                    return;
                                }


                                // Joins the printOnly lines with newlines. For example, ["[A] -
                                // x", "[B] - y"] becomes "[A] - x\n[B] - y\n".
                                String printOnlyAlertMsg ="";
                                if (printOnly.size() > 0) {
                                    for (int i = 0; i < printOnly.size(); i++) {
                                        printOnlyAlertMsg += printOnly.get(i)+"\n";
                                    }
                                }

                                final String finalCertuserNm = certuserNm;
                                final String finalCertUserId = certUserId;
                                //클릭한 동의서중에 인쇄만 가능한 동의서들만 따로 알림을 보내고 그 외 작성만 가능한 동의서들 만이라도 서명을 할 수 있도록 팝업을 띄워준다.
                                if (printOnlyAlertMsg.length() > 0) {
                                    instance.csAlert.show();
                                    instance.csAlert.setContent(mContext.getString(R.string.printOnlyConsent)+"\n"+printOnlyAlertMsg, "");
                                    instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            instance.csAlert.dismiss();
                                            // The list and the final copies of the user id and
                                            // name are captured here and read when the button is
                                            // pressed. By that time the adapter has already
                                            // cleared checkMap, but this list is a separate object
                                            // and is unaffected.
                                            if(selectConsentList.size()>0){
                                                HashMap<String, Object> param = new HashMap<>();
                                                HashMap<String, String> globalParam = new HashMap<>();
                                                ArrayList<HashMap<String, Object>> consentParam = new ArrayList<>();

                                                globalParam = ConsentParameter.makeGlobalParam(patientInfoVO, finalCertUserId, mContext);
                                                consentParam = ConsentParameter.makeConsent(patientInfoVO,selectConsentList,finalCertuserNm,"write" ,mContext);

                                                param.put("globalParam",globalParam);
                                                param.put("consentParam",consentParam);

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
                                } else {

                                    //클릭한 동의서중에 인쇄만 가능한 동의서들을 확인후 다른게 없다면 서명을 할 수 있는 환경으로 넘어간다.
                                    HashMap<String, Object> param = new HashMap<>();
                                    HashMap<String, String> globalParam = new HashMap<>();
                                    ArrayList<HashMap<String, Object>> consentParam = new ArrayList<>();

                                    // With nothing to report, consent starts at once with the
                                    // global parameters (patient and certifying user id) and one
                                    // entry per signable row, all under the "write" mode.
                                    globalParam = ConsentParameter.makeGlobalParam(patientInfoVO, certUserId, mContext);
                                    consentParam = ConsentParameter.makeConsent(patientInfoVO, selectConsentList, certuserNm, "write", mContext);

                                    param.put("globalParam", globalParam);
                                    param.put("consentParam", consentParam);

                                    ConsentFacade consentFacade = new ConsentFacade(mContext);
                                    consentFacade.startConsent(param, apiType, certUserId);

                                }
                            }

                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                    // Both branches of the outer if end here, so the boxes are redrawn unchecked
                    // for the next selection.
                    notifyDataSetChanged();
                    checkMap.clear();
                }
            }

        }

    };

    /**
     * Keeps checkMap in step with each checkbox, whether the user taps the box or code calls
     * setChecked.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            ViewHolder holder = (ViewHolder) compoundButton.getTag();
            int position = holder.getLayoutPosition();
            ConsentWriteListVO vo = arrayList.get(position);
            String consentMstRid = vo.getConsentMstRid();

            // Checking stores the row's position, and unchecking removes it. Putting the same
            // position twice just overwrites its entry, so nothing is duplicated.
            if(b){
                checkMap.put(position, consentMstRid);
            }else{
                checkMap.remove(position);
            }
        }
    };


}
