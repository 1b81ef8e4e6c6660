/*
 * Shows consent entries in a RecyclerView, each row with a checkbox, a name and a state badge. The
 * set of checked rows lives in checkMap, keyed by adapter position, and the checkbox listener
 * keeps it current. Tapping a row's body checks that row and queries the server state of every
 * checked row one at a time. It then starts a ConsentFacade run with the rows that came back as
 * "0", first showing an alert if any were flagged. Tapping tvSubText confirms a delete and hands
 * the request to CustomDeleteAlert. Its callback removes the row and shifts the checked keys to
 * match.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.content.Context;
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
import com.lorsatix.mplus.fatima.consent.ConsentFacade;
import com.lorsatix.mplus.fatima.consent.ConsentParameter;
import com.lorsatix.mplus.fatima.customView.CustomDeleteAlert;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.httpTask.HttpCon;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * Requires the context to be a ConsentActivity, because its dialogs, progress handling and patient
 * info are used directly.
 */
public class ConsentTempAdapter extends RecyclerView.Adapter<ConsentTempAdapter.ViewHolder> {

    private static final String TAG = "ConsentTempAdapter";
    private AppCompatActivity mActivity;
    private Context mContext;
    /**
     * Indexed by adapter layout position in every handler, so removals must go through the delete
     * callback to keep checkMap keys aligned.
     */
    public ArrayList<ConsentListVO> arrayList;
    /**
     * A key is present only while that row's checkbox is checked. The value is the row's
     * consentMstRid, but only the keys are read when starting a consent.
     */
    public HashMap<Integer, Object> checkMap;

    private ConsentActivity instance;
    /**
     * Kept in a field so the delete result callback can dismiss the same dialog after a successful
     * delete.
     */
    private CustomDeleteAlert customDeleteAlert = null;

    public ConsentTempAdapter(AppCompatActivity activity, Context context, ArrayList<ConsentListVO> array) {
        this.mActivity = activity;
        this.mContext = context;
        // The cast runs at construction, so any context that is not a ConsentActivity throws
        // ClassCastException here rather than on first click.
        this.instance =(ConsentActivity)mContext;
        this.arrayList = array;
        this.checkMap = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.listLayer = view.findViewById(R.id.listLayer);
        holder.chkConsent = view.findViewById(R.id.chkConsent);
        holder.tvConsentName = view.findViewById(R.id.tvConsentName);
        holder.tvPatientName = view.findViewById(R.id.tvPatientName);
        holder.tvTemp = view.findViewById(R.id.tvTemp);
        holder.tvSubText = view.findViewById(R.id.tvSubText);

        // Each clickable view carries its holder so the shared listeners can recover the row from
        // the view alone.
        holder.listLayer.setTag(holder);
        holder.tvSubText.setTag(holder);
        holder.chkConsent.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConsentListVO vo = arrayList.get(position);
        String consentName = vo.getConsentName();
        String consentState = vo.getConsentState();
        String consentStateDisp = vo.getConsentStateDisp();

        holder.chkConsent.setVisibility(View.VISIBLE);

        // mutate() gives this view its own drawable state, so recoloring one row's badge does not
        // repaint badges that share the same drawable resource.
        GradientDrawable bg_temp = (GradientDrawable) holder.tvTemp.getBackground().getCurrent().mutate();
        GradientDrawable bg_status = (GradientDrawable) holder.tvSubText.getBackground().getCurrent().mutate();

        // A null state would throw here. States other than TEMP and UNFINISHED leave whatever
        // colors this view last had.
        if(consentState.equals("TEMP")) {
            bg_temp.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
            bg_status.setColor(ContextCompat.getColor(mContext, R.color.commonColor));
        } else if(consentState.equals("UNFINISHED")) {
            bg_temp.setColor(ContextCompat.getColor(mContext, R.color.alertColor));
            bg_status.setColor(ContextCompat.getColor(mContext, R.color.commonColor));
        }
        // The listener is detached first so that resetting a recycled checkbox does not remove the
        // previous row's key from checkMap through onCheckedChanged.
        holder.chkConsent.setOnCheckedChangeListener(null);
        holder.chkConsent.setChecked(false);
        holder.tvPatientName.setVisibility(View.GONE);
        holder.tvConsentName.setText(consentName);
        holder.tvTemp.setText(consentStateDisp);

        // Reattached before restoring the checked state. setChecked(true) then re-puts the same
        // key and value, and setChecked(false) is a no-op after the reset above.
        holder.chkConsent.setOnCheckedChangeListener(onCheckedChangeListener);
        holder.listLayer.setOnClickListener(onClickListener);
        holder.tvSubText.setOnClickListener(onClickListener);

        // Check Local Save Data
        if (this.checkMap.containsKey(position)) {
            holder.chkConsent.setChecked(true);
        } else {
            holder.chkConsent.setChecked(false);
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public int position = 0;
        public RelativeLayout listLayer;
        public CheckBox chkConsent;
        public TextView tvConsentName;
        public TextView tvPatientName;
        public TextView tvTemp;
        public TextView tvSubText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private  View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            // The tag was set in onCreateViewHolder, and both listLayer and tvSubText route here.
            ViewHolder holder = (ViewHolder) view.getTag();
            final int position = holder.getLayoutPosition();
            final ConsentListVO vo =arrayList.get(position);
            final String formName = vo.getConsentName();
            final String consentMstRidInt = vo.getConsentMstRid();
            String patientCode = vo.getPatientCode();
            String clnDeptCd = vo.getClnDeptCd();
            String ward = vo.getWard();
            String roomCd = vo.getRoomCd();
            String formRid = vo.getFormRid();
            final String consentState = vo.getConsentState();

            // One listener serves both views, so identity comparison picks the action.
            if (holder.listLayer == view) {

                String certUserId = "";
                String certuserNm = "";


                // The certifier comes from the patient's main doctor when mobile equals "O".
                // Otherwise it comes from the logged-in user's saved preferences.
                if(instance.mobile.equals("O")) {
                    certUserId = instance.centerMenu.patientInfoVO.getMainDrId();
                    certuserNm= instance.centerMenu.patientInfoVO.getMainDrNm();
                } else {
                    certUserId = Util.getStringPreference(mContext, "userInfo", "emplNo");
                    certuserNm = Util.getStringPreference(mContext, "userInfo", "name");
                }

                // This fires onCheckedChanged, which adds the tapped row to checkMap so the loop
                // below includes it even if it was not checked before.
                holder.chkConsent.setChecked(true);

                // Check Consent State
                ArrayList<String> printOnly = new ArrayList<>();
                final ArrayList<ConsentListVO> selectConsentList = new ArrayList<>();
                // Each checked row gets a blocking CheckConsentState request, one at a time. Row
                // order follows HashMap iteration, which is not guaranteed to match display order.
                for( int key : checkMap.keySet()){
                    ConsentListVO consentVo =arrayList.get(key);
                    String consentMstRidInt_Temp = consentVo.getConsentMstRid();
                    String consentState_Temp = consentVo.getConsentState();
                    String consentName = consentVo.getConsentName();

                    String url = ConsentConfig.SERVER_URL + "ConsentSvc.asmx";
                    HashMap<String, String> mData = new HashMap<>();
                    mData.put("consentmstrid", consentMstRidInt_Temp);
                    mData.put("consent_state", consentState_Temp);
                    HttpCon con = new HttpCon(url,mData,"CheckConsentState");

                    try {
                        String result = con.execute().get();
                        // An empty result, or an exception from get(), drops the row silently. It
                        // is neither reported nor selected.
                        if(!result.equals("")) {
                            JSONObject jsonObject = Util.xmltoJsonObject(result);
                            String jsonString = Util.xmlToJsonString(jsonObject);
                            ArrayList<HashMap<String, String>> mapArrayList = Util.parseJSON(mContext, jsonString);
                            String state = mapArrayList.get(0).get("CheckConsentStateResult");
                            Log.e(TAG, "state -- > " +state);
                            // "-1" and "1" add a message and exclude the row. Only "0" selects it.
                            // Any other value drops it.
                            if(state.equals("-1")) {
                                printOnly.add( "["+consentName+"] - "+mContext.getString(R.string.stateFail));
                            } else if(state.equals("1")){
                                printOnly.add( "["+consentName+"] - "+mContext.getString(R.string.writeConsent));
                            } else if(state.equals("0")){
                                selectConsentList.add(consentVo);
                            }
                        }

                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

                // Two flagged rows A and B produce "[A] - …\n[B] - …\n" followed by the
                // printOnlyConsent text.
                String printOnlyAlertMsg ="";
                if(printOnly.size()>0) {
                    for (String line : printOnly) printOnlyAlertMsg += line + "\n";
                    printOnlyAlertMsg += mContext.getString(R.string.printOnlyConsent);
                }

                // Copies are needed because certUserId and certuserNm are reassigned above and so
                // cannot be captured by the anonymous listener.
                final String finalCertUserId = certUserId;
                final String finalCertuserNm = certuserNm;
                if(printOnlyAlertMsg.length()>0) {

                    // Confirm starts the consent with only the selected rows, and cancel starts
                    // nothing. Either way, the refresh and clear below have already run by then.
                    instance.csAlert.show();
                    instance.csAlert.setContent(printOnlyAlertMsg, "");
                    instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            instance.csAlert.dismiss();

                            // Create ConsentFacade Parameter
                            HashMap<String, Object> param = new HashMap<>();
                            HashMap<String, String> globalParam = new HashMap<>();
                            ArrayList<HashMap<String, Object>> consentParam = new ArrayList<>();

                            // Uses the final copies captured at click time. selectConsentList is
                            // its own list, so the checkMap.clear() below does not empty it.
                            globalParam = ConsentParameter.makeGlobalParam(instance.centerMenu.patientInfoVO, finalCertUserId, mContext );
                            consentParam = ConsentParameter.makeConsent(instance.centerMenu.patientInfoVO, selectConsentList, finalCertuserNm, "patient", mContext);

                            param.put("globalParam", globalParam);
                            param.put("consentParam", consentParam);

                            ConsentFacade consentFacade = new ConsentFacade(mContext);
                            consentFacade.startConsent(param, "centerTemp", finalCertUserId);
                        }
                    });
                    instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            instance.csAlert.dismiss();
                        }
                    });
                } else {
                    // Create ConsentFacade Parameter
                    HashMap<String, Object> param = new HashMap<>();
                    HashMap<String, String> globalParam = new HashMap<>();
                    ArrayList<HashMap<String, Object>> consentParam = new ArrayList<>();

                    globalParam = ConsentParameter.makeGlobalParam(instance.centerMenu.patientInfoVO, certUserId, mContext );
                    consentParam = ConsentParameter.makeConsent(instance.centerMenu.patientInfoVO, selectConsentList, certuserNm, "patient", mContext);

                    param.put("globalParam", globalParam);
                    param.put("consentParam", consentParam);

                    ConsentFacade consentFacade = new ConsentFacade(mContext);
                    consentFacade.startConsent(param, "centerTemp", certUserId);
                }

                // The rebind triggered here happens on a later layout pass, after the clear, so
                // every row is bound unchecked.
                notifyDataSetChanged();
                checkMap.clear();

            } else if (holder.tvSubText == view ) {

                // 삭제 Alert
                instance.csAlert.show();
                // Confirming opens CustomDeleteAlert with the delete request data, and the
                // callback below handles its outcome.
                instance.csAlert.setContent(mContext.getString(R.string.deleteConsent), "");
                instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        instance.csAlert.dismiss();

                        HttpCallBack callBack = new HttpCallBack() {
                            @Override
                            public void result(final String result) {
                                // The callback may arrive off the UI thread, so the view updates
                                // are posted to the activity.
                                instance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        instance.dismissProgress();
                                        // An empty response is treated as a failed delete.
                                        if(result.equals("")) {
                                            stop();
                                        } else {
                                            JSONObject jsonObject = Util.xmltoJsonObject(result);
                                            String jsonString = Util.xmlToJsonString(jsonObject);
                                            ArrayList<HashMap<String, String>> mapArrayList = Util.parseJSON(mContext, jsonString);
                                            Log.e(TAG, "mapArrayList -- > " +mapArrayList);
                                            // Success means a positive SaveDeleteResult. Text that
                                            // is not numeric throws NumberFormatException here.
                                            int rts = Integer.parseInt(mapArrayList.get(0).get("SaveDeleteResult").trim());
                                            if(rts > 0) {
                                                customDeleteAlert.dismiss();
                                                // position was captured when tvSubText was tapped.
                                                // notifyItemRemoved animates just that row instead
                                                // of rebinding all of them.
                                                arrayList.remove(position);
                                                notifyItemRemoved(position);
                                                // checked rows below the deleted one move up by one
                                                HashMap<Integer, Object> shifted = new HashMap<>();
                                                // With checked keys {1, 3, 5} and row 3 deleted, the
                                                // result is {1, 4}.
                                                for (int key : checkMap.keySet()) if (key != position) shifted.put(key > position ? key - 1 : key, checkMap.get(key));
                                                checkMap = shifted;
                                            } else {
                                                stop();
                                            }
                                        }

                                    }
                                });
                            }

                            @Override
                            public void error() {

                            }

                            @Override
                            public void stop() {
                                // The failure message names the form from the tapped row.
                                String message = String.format(mContext.getString(R.string.deleteConsentFailed), formName);
                                ((ConsentActivity) mContext).showSingleButtonDialog(message);
                            }
                        };

                        String userId = Util.getStringPreference(mContext, "userInfo", "emplNo");
                        String imsi = "";
                        HashMap<String, String> mData = new HashMap<>();
                        mData.put("userId", userId);
                        mData.put("consentMstRidInt", consentMstRidInt);
                        mData.put("patientCode", patientCode);
                        mData.put("clnDeptCode", clnDeptCd);
                        mData.put("ward", ward);
                        mData.put("roomcd", roomCd);
                        mData.put("formRid", formRid);
                        mData.put("reissueConsentMstRid", "1");
                        mData.put("consentState", consentState);
                        mData.put("deviceIdentNo", imsi);

                        // Assigned before show() so a successful result can dismiss this exact
                        // dialog.
                        customDeleteAlert = new CustomDeleteAlert(mContext, mData, callBack);
                        customDeleteAlert.show();
                    }
                });

                instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        instance.csAlert.dismiss();
                    }
                });



            }
        }
    };

    /**
     * Mirrors each checkbox into checkMap under the row's current layout position. Bound rows
     * attach it only after their checkbox has been reset.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            ViewHolder holder = (ViewHolder) compoundButton.getTag();
            // Layout position, not the holder's own position field, so the key matches the index
            // used for arrayList everywhere else.
            final int position = holder.getLayoutPosition();
            final ConsentListVO vo =arrayList.get(position);
            final String consentMstRidInt = vo.getConsentMstRid();

            Log.e(TAG, "position -- > "+position);
            Log.e(TAG, "isChecked -- > "+isChecked);

            if(isChecked) {
                // Re-checking a checked row only overwrites the same key, so duplicates never
                // accumulate.
                checkMap.put(position, consentMstRidInt);
            } else {
                // Removing a key that is absent has no effect, so an uncheck with no matching
                // entry is harmless.
                checkMap.remove(position);
            }
        }
    };
}
