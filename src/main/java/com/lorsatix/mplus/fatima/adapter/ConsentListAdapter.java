/*
 * Shows a list of consent forms in a RecyclerView and lets the user check rows, open the checked
 * forms for signing, or add or remove a single form from the user's saved set. Tapping a row's
 * body sorts the checked forms into print-only and signable ones, warns about print-only ones, and
 * passes the signable ones with patient and certifying-user parameters to
 * ConsentFacade.startConsent. Tapping the side label asks for confirmation, then calls a
 * HospitalSvc.asmx web method with the user id and form code, and on a successful delete drops the
 * row. checkMap, keyed by adapter position, is shared by the checkbox listener, binding and both
 * click paths, while apiType selects delete or add behaviour.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.SparseBooleanArray;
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
import com.lorsatix.mplus.fatima.consent.ConsentFacade;
import com.lorsatix.mplus.fatima.consent.ConsentParameter;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Binds ConsentSetListVO items to consent_list_item rows; the Context given to the constructor
 * must be a ConsentActivity, because dialogs, progress and patient info are all reached through
 * it.
 */
public class ConsentListAdapter extends RecyclerView.Adapter<ConsentListAdapter.ViewHolder> {
    /**
     * Raw list, so every access casts the item to ConsentSetListVO.
     */
    public ArrayList arrayList;
    private Context mContext;
    private AppCompatActivity mActivity;
    /**
     * The same object as mContext, cast once in the constructor; supplies csAlert,
     * centerMenu.patientInfoVO, the mobile flag and progress and dialog helpers.
     */
    private ConsentActivity instance;
    /**
     * "GetConsentSetList" means the user's saved set (label Delete, web method
     * DelUserFormSetList); "GetConsentBySearch" means search results (label Add,
     * SetUserFormSetList).
     */
    private String apiType = "";
    private static final String TAG = "ConsentListAdapter";
    /**
     * Keys are adapter positions of checked rows and values are their formRid.
     * onCheckedChangeListener writes it, onBindViewHolder reads it to restore checkboxes, a row
     * tap reads and then clears it, and a delete re-keys it.
     */
    public HashMap<Integer, Object> checkMap;
    private SparseBooleanArray array = new SparseBooleanArray();

    //리스트 터치 이벤트

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // onCreateViewHolder tags listLayer, tvSubText and chkConsent with their holder, so
            // this one listener serves all rows and both clickable views.
            ViewHolder holder = (ViewHolder) v.getTag();
            int position = holder.getLayoutPosition();
            ConsentSetListVO consentSetListVO = (ConsentSetListVO) arrayList.get(position);
            String fromCd = consentSetListVO.getFormCd();
            if (v == holder.listLayer) {
                //List Touch
                if (instance.centerMenu.patientInfoVO == null) {
                    instance.csAlert.show();
                    instance.csAlert.setContent(mContext.getString(R.string.emptyPatientInfo), "SINGLE");
                    instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            instance.csAlert.dismiss();
                        }
                    });
                } else {
                    String certUserId;
                    String certuserNm;
                    // In mode "O" the form is certified by the patient's main doctor; otherwise by
                    // the logged-in user stored under "userInfo".
                    if (instance.mobile.equals("O")) {
                        certUserId = instance.centerMenu.patientInfoVO.getMainDrId();
                        certuserNm = instance.centerMenu.patientInfoVO.getMainDrNm();
                    } else {
                        certUserId = Util.getStringPreference(mContext, "userInfo", "emplNo");
                        certuserNm = Util.getStringPreference(mContext, "userInfo", "name");
                    }
                    // Checking the box fires onCheckedChangeListener, which adds this row to
                    // checkMap, so the tapped row is always among the forms gathered below even if
                    // it was not checked before.
                    holder.chkConsent.setChecked(true);
                    ArrayList<ConsentSetListVO> printOnly = new ArrayList<>();
                    ArrayList<ConsentSetListVO> selectConsentList = new ArrayList<>();
                    for (int key : checkMap.keySet()) {
                        ConsentSetListVO _consentSetListVO = (ConsentSetListVO) arrayList.get(key);
                        // The flag is compared trimmed and case-insensitively, so " y" also counts
                        // as print-only.
                        if (_consentSetListVO.getPrintOnly().toUpperCase().trim().equals("Y")) {
                            printOnly.add(_consentSetListVO);
                        } else {
                            selectConsentList.add(_consentSetListVO);
                        }
                    }
                    String printOnlyAlertMsg = "";
                    if (printOnly.size() > 0) {
                        // For print-only forms "A" and "B" the message becomes "A, B" followed by
                        // the printOnlyAlertMsg text.
                        for (ConsentSetListVO item : printOnly) printOnlyAlertMsg += (printOnlyAlertMsg.isEmpty() ? "" : ", ") + item.getFormName();
                        printOnlyAlertMsg += mContext.getString(R.string.printOnlyAlertMsg);
                    }

                    // Print-only forms cannot be started, so the user must confirm first; Cancel
                    // only closes the dialog and nothing is started.
                    if (printOnlyAlertMsg.length() > 0) {
                        instance.csAlert.show();
                        instance.csAlert.setContent(printOnlyAlertMsg, "");
                        String finalCertUserId = certUserId;
                        String finalCertuserNm = certuserNm;
                        instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instance.csAlert.dismiss();
                                // When every checked form was print-only there is nothing to start
                                // after confirming.
                                if (selectConsentList.size() > 0) {
                                    HashMap<String, Object> param = new HashMap<>();
                                    HashMap<String, String> globalParam = new HashMap<>();
                                    ArrayList<HashMap<String, Object>> consentParam = new ArrayList<HashMap<String, Object>>();
                                    // startConsent receives one map: "globalParam" built from the
                                    // patient and certifying user id, and "consentParam" built
                                    // from the patient, the signable forms and the certifier's
                                    // name.
                                    globalParam = ConsentParameter.makeGlobalParam(instance.centerMenu.patientInfoVO, finalCertUserId, mContext);
                                    consentParam = ConsentParameter.makeNewConsentParam(instance.centerMenu.patientInfoVO, selectConsentList, finalCertuserNm, mContext);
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
                    } else {
                        // Here printOnly is empty and the tapped row is in checkMap, so
                        // selectConsentList holds at least one form.
                        HashMap<String, Object> param = new HashMap<>();
                        HashMap<String, String> globalParam = new HashMap<>();
                        ArrayList<HashMap<String, Object>> consentParam = new ArrayList<HashMap<String, Object>>();
                        globalParam = ConsentParameter.makeGlobalParam(instance.centerMenu.patientInfoVO, certUserId, mContext);
                        consentParam = ConsentParameter.makeNewConsentParam(instance.centerMenu.patientInfoVO, selectConsentList, certuserNm, mContext);
                        param.put("globalParam", globalParam);
                        param.put("consentParam", consentParam);
                        ConsentFacade consentFacade = new ConsentFacade(mContext);
                        consentFacade.startConsent(param, apiType, certUserId);
                    }
                }
                // The rebind happens on the next layout pass after this handler returns, so rows
                // bind against the already cleared checkMap and show unchecked; selectConsentList
                // was built beforehand, so a pending confirm still sees its forms.
                notifyDataSetChanged();
                checkMap.clear();

            } else if (v == holder.tvSubText) {
                String msg;
                // The confirmation text depends on mode: delete wording for the saved set, add
                // wording otherwise.
                if (apiType.equals("GetConsentSetList")) {
                    msg =  mContext.getString(R.string.deleteMaker);
                } else {
                    msg = mContext.getString(R.string.addMaker);
                }

                instance.csAlert.show();
                instance.csAlert.setContent(msg, "");
                instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.csAlert.dismiss();

                        // The callback hops to the UI thread before touching the dialog, progress
                        // or list.
                        HttpCallBack callBack = new HttpCallBack() {
                            @Override
                            public void result(String result) {
                                Log.e("ConsentListAdapter", "result -- > " + result);

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        instance.dismissProgress();
                                        // An empty response is handled as a failure through
                                        // stop().
                                        if (result.equals("")) {
                                            stop();
                                        } else {
                                            // The XML response is converted to JSON and parsed;
                                            // only the first entry's responseData is checked, and
                                            // "0" means the server refused.
                                            JSONObject object = Util.xmltoJsonObject(result);
                                            String res = Util.xmlToJsonString(object);
                                            HashMap<String, String> response = Util.parseJSON(mContext, res).get(0);
                                            String responseData = response.get("responseData");
                                            if (responseData.equals("0")) {
                                                stop();
                                            } else {
                                                //삭제 성공
                                                if (apiType.equals("GetConsentSetList")) {
                                                    // position was captured when the label was tapped,
                                                    // so the removal targets that row.
                                                    arrayList.remove(position);
                                                    notifyItemRemoved(position);
                                                    // checked rows below the deleted one move up by one
                                                    HashMap<Integer, Object> shifted = new HashMap<>();
                                                    // Example: checked {1, 3, 5} with row 3 deleted
                                                    // becomes {1, 4}; the deleted row's own entry is
                                                    // dropped.
                                                    for (int key : checkMap.keySet()) if (key != position) shifted.put(key > position ? key - 1 : key, checkMap.get(key));
                                                    checkMap = shifted;
                                                } else {
                                                    //추가 성공
                                                }
                                            }
                                        }

                                    }
                                });

                            }

                            @Override
                            public void stop() {
                                // The failure text inserts "add" in search mode and "delete" in
                                // any other mode into the failMakerEvent format.
                                String message = "";
                                if (apiType.equals("GetConsentBySearch")) {
                                    message = String.format(mContext.getString(R.string.failMakerEvent), mContext.getString(R.string.add));
                                } else {
                                    message = String.format(mContext.getString(R.string.failMakerEvent), mContext.getString(R.string.delete));
                                }
                                instance.showSingleButtonDialog(message);
                            }

                            @Override
                            public void error() {

                            }
                        };
                        // Any mode other than the saved set is sent as an add request.
                        String methodName = "";
                        if (apiType.equals("GetConsentSetList")) {
                            methodName = "DelUserFormSetList";
                        } else {
                            methodName = "SetUserFormSetList";
                        }
                        HashMap<String, String> mData = new HashMap<>();
                        // The request always uses the logged-in employee number, even in mode "O"
                        // where a doctor certifies forms.
                        String userId = Util.getStringPreference(mContext, "userInfo", "emplNo");
                        mData.put("userid", userId);
                        mData.put("formcd", fromCd);

                        // Without a network no request is made; the progress indicator is
                        // dismissed and a network alert is shown.
                        if (Util.checkNetwork(mContext)) {
                            instance.showProgress();
                            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "HospitalSvc.asmx", methodName, mData, callBack);
                        } else {
                            instance.dismissProgress();
                            Util.networkErrorAlert(mActivity);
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

        }
    };

    private View.OnClickListener checkOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();

            int position = holder.getLayoutPosition();

            ConsentSetListVO consentSetListVO = (ConsentSetListVO) arrayList.get(position);
            String formRid = consentSetListVO.getFormRid();


            if (holder.chkConsent.isChecked()) {
                array.put(position, true);
                checkMap.put(position, formRid);
            } else {
                array.put(position, false);
                checkMap.remove(position);
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Keeps checkMap in step with every checkbox change, whether from a user tap or from
     * setChecked calls in this adapter.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ViewHolder holder = (ViewHolder) buttonView.getTag();
            int position = holder.getLayoutPosition();

            ConsentSetListVO consentSetListVO = (ConsentSetListVO) arrayList.get(position);
            String formRid = consentSetListVO.getFormRid();

            // Re-checking an already present position only overwrites the same formRid, so
            // duplicates cannot build up.
            if (isChecked) {
                checkMap.put(position, formRid);
            } else {
                checkMap.remove(position);
            }
        }
    };

    /**
     * mActivity provides runOnUiThread, the label colour and the network alert; checkMap starts
     * empty, so no row is checked at first.
     */
    public ConsentListAdapter(AppCompatActivity mActivity, Context mContext, ArrayList arrayList, String apiType) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.instance = (ConsentActivity) this.mContext;
        this.arrayList = arrayList;
        this.apiType = apiType;
        this.checkMap = new HashMap<Integer, Object>();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_list_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.listLayer = v.findViewById(R.id.listLayer);
        holder.chkConsent = v.findViewById(R.id.chkConsent);
        holder.tvConsentName = v.findViewById(R.id.tvConsentName);
        holder.tvPatientName = v.findViewById(R.id.tvPatientName);
        holder.tvTemp = v.findViewById(R.id.tvTemp);
        holder.tvSubText = v.findViewById(R.id.tvSubText);

        // getCurrent() takes the drawable currently shown by the label background, which is cast
        // to GradientDrawable and tinted once per holder.
        GradientDrawable tvSubBg = (GradientDrawable) holder.tvSubText.getBackground().getCurrent();
        tvSubBg.setColor(ContextCompat.getColor(mActivity, R.color.typeRightColor));

        holder.listLayer.setTag(holder);
        holder.tvSubText.setTag(holder);
        holder.chkConsent.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConsentSetListVO consentSetListVO = (ConsentSetListVO) arrayList.get(position);
        String formName = consentSetListVO.getFormName();

        holder.tvConsentName.setText(formName);
        // This list shows only the form name; patient name and the extra text view stay hidden.
        holder.tvPatientName.setVisibility(View.GONE);
        holder.tvTemp.setVisibility(View.GONE);

        String subText = "";

        // An apiType matching neither mode leaves the label empty.
        if (apiType.equals("GetConsentSetList")) {
            subText = mContext.getString(R.string.delete);
        } else if (apiType.equals("GetConsentBySearch")) {
            subText = mContext.getString(R.string.add);
        }
        holder.chkConsent.setVisibility(View.VISIBLE);
        holder.tvSubText.setText(subText);

        // The same listener instances are reattached on each bind, so recycled views need no
        // cleanup.
        holder.listLayer.setOnClickListener(onClickListener);
        holder.tvSubText.setOnClickListener(onClickListener);
        holder.chkConsent.setOnCheckedChangeListener(onCheckedChangeListener);

        holder.position = position;
        // Checkbox state comes only from checkMap, so a recycled view never keeps the check of the
        // row it showed before.
        if (checkMap.containsKey(holder.position)) {
            holder.chkConsent.setChecked(true);
        } else {
            holder.chkConsent.setChecked(false);
        }
    }

    /**
     * Holds a row's views; onCreateViewHolder fills the fields after construction, and position
     * records the index last bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout listLayer;
        public TextView tvConsentName, tvPatientName, tvTemp, tvSubText;
        public CheckBox chkConsent;
        public int position = 0;

        public ViewHolder(View v) {
            super(v);
        }
    }

}
