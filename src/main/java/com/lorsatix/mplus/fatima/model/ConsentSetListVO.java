package com.lorsatix.mplus.fatima.model;

/**
 * Holds nine String values for one list entry, all set by the sole constructor and then read or
 * replaced through plain getters and setters with no validation.
 */
public class ConsentSetListVO {

    /**
     * Field defaults of "" are always overwritten, since the constructor assigns every field.
     */
    private String formRid = "";
    private String formGuid = "";
    private String formCd = "";
    private String formName = "";
    private String setAuth = "";
    private String fullCategoryName = "";
    private String prntCnt = "";
    private String printOnly = "";
    private String ocrTagYN = "";

    /**
     * Arguments are positional in declaration order; all are Strings, so a misordered call still
     * compiles.
     */
    public ConsentSetListVO(String formRid, String formGuid, String formCd, String formName, String setAuth, String fullCategoryName, String prntCnt, String printOnly, String ocrTagYN) {
        this.formRid = formRid;
        this.formGuid = formGuid;
        this.formCd = formCd;
        this.formName = formName;
        this.setAuth = setAuth;
        this.fullCategoryName = fullCategoryName;
        this.prntCnt = prntCnt;
        // printOnly and ocrTagYN are stored as raw text; no check restricts them to a set of
        // values, and the caller decides how to read them.
        this.printOnly = printOnly;
        this.ocrTagYN = ocrTagYN;
    }

    public String getFormRid() {
        return formRid;
    }

    public void setFormRid(String formRid) {
        this.formRid = formRid;
    }

    public String getFormGuid() {
        return formGuid;
    }

    public void setFormGuid(String formGuid) {
        this.formGuid = formGuid;
    }

    public String getFormCd() {
        return formCd;
    }

    public void setFormCd(String formCd) {
        this.formCd = formCd;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getSetAuth() {
        return setAuth;
    }

    public void setSetAuth(String setAuth) {
        this.setAuth = setAuth;
    }

    public String getFullCategoryName() {
        return fullCategoryName;
    }

    public void setFullCategoryName(String fullCategoryName) {
        this.fullCategoryName = fullCategoryName;
    }

    public String getPrntCnt() {
        return prntCnt;
    }

    /**
     * prntCnt stays a String; setting it does no numeric parsing or range check.
     */
    public void setPrntCnt(String prntCnt) {
        this.prntCnt = prntCnt;
    }

    public String getPrintOnly() {
        return printOnly;
    }

    public void setPrintOnly(String printOnly) {
        this.printOnly = printOnly;
    }

    public String getOcrTagYN() {
        return ocrTagYN;
    }

    /**
     * Last accessor; a null passed here is stored and later returned as null.
     */
    public void setOcrTagYN(String ocrTagYN) {
        this.ocrTagYN = ocrTagYN;
    }


}
