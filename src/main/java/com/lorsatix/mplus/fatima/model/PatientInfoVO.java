package com.lorsatix.mplus.fatima.model;

/**
 * Mutable holder for one patient record of 46 String values, built either empty or fully through a
 * positional constructor, then read and changed through plain getter and setter pairs. With the
 * no-argument constructor every field starts as an empty string, so a getter returns "" rather
 * than null until its setter is called; the full constructor instead stores its arguments as
 * given, null included. No method validates, parses or formats a value, and no equals or hashCode
 * is defined.
 */
public class PatientInfoVO {

    private  String pid = "";
    private  String sa = "";
    private  String patientNm = "";
    private  String juminNo = "";
    private  String hosType = "";
    private  String ward = "";
    private  String roomNo = "";
    private  String adDate = "";
    private  String dschDd = "";
    private  String visitType = "";
    private  String deptCd = "";
    private  String deptHngNm = "";
    private  String deptEngNm = "";
    private  String opDeptCd = "";
    private  String opDeptNm = "";
    private  String opDrId = "";
    private  String opDrNm = "";
    private  String dxCd = "";
    private  String dxNm = "";
    private  String bp = "";
    private  String dm = "";
    private  String heart = "";
    private  String kidney = "";
    private  String respiration = "";
    private  String hx = "";
    private  String allergy = "";
    private  String drug = "";
    private  String smoking = "";
    private  String idio = "";
    private  String nacrotics = "";
    private  String airway = "";
    private  String hemorrhage = "";
    private  String statusEtc = "";
    private  String orderNo = "";
    private  String printTime = "";
    private  String mainDrId = "";
    private  String mainDrNm = "";
    private  String ocrCd = "";
    private  String inputId = "";
    private  String inputNm = "";
    private  String signImg = "";
    private  String cretNo = "";
    private  String zipCdAddr = "";
    private  String telNo = "";
    private  String insuKind = "";
    private  String erDrNm = "";

    /**
     * Leaves all 46 fields at their "" defaults; callers then fill only the fields they need
     * through setters.
     */
    public PatientInfoVO() {

    }


    /**
     * Assigns every field from its argument in declaration order, overwriting the defaults; all 46
     * parameters are Strings, so a swapped pair still compiles and silently puts data in the wrong
     * field.
     */
    public PatientInfoVO(String pid, String sa, String patientNm, String juminNo, String hosType, String ward, String roomNo, String adDate, String dschDd, String visitType, String deptCd, String deptHngNm, String deptEngNm, String opDeptCd, String opDeptNm, String opDrId, String opDrNm, String dxCd, String dxNm, String bp, String dm, String heart, String kidney, String respiration, String hx, String allergy, String drug, String smoking, String idio, String nacrotics, String airway, String hemorrhage, String statusEtc, String orderNo, String printTime, String mainDrId, String mainDrNm, String ocrCd, String inputId, String inputNm, String signImg, String cretNo, String zipCdAddr, String telNo, String insuKind, String erDrNm) {
        this.pid = pid;
        this.sa = sa;
        this.patientNm = patientNm;
        this.juminNo = juminNo;
        this.hosType = hosType;
        this.ward = ward;
        this.roomNo = roomNo;
        // adDate, dschDd and printTime are stored as raw text with no date or time format
        // enforced.
        this.adDate = adDate;
        this.dschDd = dschDd;
        this.visitType = visitType;
        this.deptCd = deptCd;
        this.deptHngNm = deptHngNm;
        this.deptEngNm = deptEngNm;
        this.opDeptCd = opDeptCd;
        this.opDeptNm = opDeptNm;
        this.opDrId = opDrId;
        this.opDrNm = opDrNm;
        this.dxCd = dxCd;
        this.dxNm = dxNm;
        // From bp through statusEtc each value is an independent String; nothing checks or derives
        // one from another.
        this.bp = bp;
        this.dm = dm;
        this.heart = heart;
        this.kidney = kidney;
        this.respiration = respiration;
        this.hx = hx;
        this.allergy = allergy;
        this.drug = drug;
        this.smoking = smoking;
        this.idio = idio;
        this.nacrotics = nacrotics;
        this.airway = airway;
        this.hemorrhage = hemorrhage;
        this.statusEtc = statusEtc;
        this.orderNo = orderNo;
        this.printTime = printTime;
        this.mainDrId = mainDrId;
        this.mainDrNm = mainDrNm;
        this.ocrCd = ocrCd;
        this.inputId = inputId;
        this.inputNm = inputNm;
        // signImg is held as a plain String like the rest; this class does not decode or check its
        // content.
        this.signImg = signImg;
        this.cretNo = cretNo;
        this.zipCdAddr = zipCdAddr;
        this.telNo = telNo;
        this.insuKind = insuKind;
        this.erDrNm = erDrNm;
    }

    /**
     * Getters return the stored reference; on an object built with the no-argument constructor an
     * unset field yields "".
     */
    public String getPid() {
        return pid;
    }

    /**
     * Setters replace the value with no checks, so null can be stored and later returned.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public String getPatientNm() {
        return patientNm;
    }

    public void setPatientNm(String patientNm) {
        this.patientNm = patientNm;
    }

    /**
     * juminNo is kept exactly as passed; no masking, format or length check is applied here.
     */
    public String getJuminNo() {
        return juminNo;
    }

    public void setJuminNo(String juminNo) {
        this.juminNo = juminNo;
    }

    public String getHosType() {
        return hosType;
    }

    public void setHosType(String hosType) {
        this.hosType = hosType;
    }

    public String getWard() {
        return ward;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public String getRoomNo() {
        return roomNo;
    }

    /**
     * roomNo is text, so values with letters or leading zeros are kept as given.
     */
    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getAdDate() {
        return adDate;
    }

    public void setAdDate(String adDate) {
        this.adDate = adDate;
    }

    public String getDschDd() {
        return dschDd;
    }

    public void setDschDd(String dschDd) {
        this.dschDd = dschDd;
    }

    public String getVisitType() {
        return visitType;
    }

    /**
     * visitType and hosType are free text here; no check limits them to known codes.
     */
    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getDeptCd() {
        return deptCd;
    }

    /**
     * deptHngNm and deptEngNm are separate fields set independently; changing deptCd updates
     * neither.
     */
    public void setDeptCd(String deptCd) {
        this.deptCd = deptCd;
    }

    public String getDeptHngNm() {
        return deptHngNm;
    }

    public void setDeptHngNm(String deptHngNm) {
        this.deptHngNm = deptHngNm;
    }

    public String getDeptEngNm() {
        return deptEngNm;
    }

    public void setDeptEngNm(String deptEngNm) {
        this.deptEngNm = deptEngNm;
    }

    public String getOpDeptCd() {
        return opDeptCd;
    }

    public void setOpDeptCd(String opDeptCd) {
        this.opDeptCd = opDeptCd;
    }

    public String getOpDeptNm() {
        return opDeptNm;
    }

    public void setOpDeptNm(String opDeptNm) {
        this.opDeptNm = opDeptNm;
    }

    public String getOpDrId() {
        return opDrId;
    }

    /**
     * opDrId and opDrNm, like mainDrId/mainDrNm and inputId/inputNm, are separate fields; setting
     * an id never updates the matching name.
     */
    public void setOpDrId(String opDrId) {
        this.opDrId = opDrId;
    }

    public String getOpDrNm() {
        return opDrNm;
    }

    public void setOpDrNm(String opDrNm) {
        this.opDrNm = opDrNm;
    }

    public String getDxCd() {
        return dxCd;
    }

    public void setDxCd(String dxCd) {
        this.dxCd = dxCd;
    }

    public String getDxNm() {
        return dxNm;
    }

    /**
     * dxCd and dxNm are stored separately, so setting a new code leaves the old name in place
     * until setDxNm is also called.
     */
    public void setDxNm(String dxNm) {
        this.dxNm = dxNm;
    }

    public String getBp() {
        return bp;
    }

    public void setBp(String bp) {
        this.bp = bp;
    }

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public String getKidney() {
        return kidney;
    }

    public void setKidney(String kidney) {
        this.kidney = kidney;
    }

    public String getRespiration() {
        return respiration;
    }

    public void setRespiration(String respiration) {
        this.respiration = respiration;
    }

    public String getHx() {
        return hx;
    }

    public void setHx(String hx) {
        this.hx = hx;
    }

    public String getAllergy() {
        return allergy;
    }

    /**
     * allergy and drug are single Strings; this class does not split or join multiple entries.
     */
    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getDrug() {
        return drug;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getIdio() {
        return idio;
    }

    public void setIdio(String idio) {
        this.idio = idio;
    }

    /**
     * The accessor names getNacrotics and setNacrotics follow the field's spelling, so callers
     * must use that exact form.
     */
    public String getNacrotics() {
        return nacrotics;
    }

    public void setNacrotics(String nacrotics) {
        this.nacrotics = nacrotics;
    }

    public String getAirway() {
        return airway;
    }

    public void setAirway(String airway) {
        this.airway = airway;
    }

    public String getHemorrhage() {
        return hemorrhage;
    }

    public void setHemorrhage(String hemorrhage) {
        this.hemorrhage = hemorrhage;
    }

    public String getStatusEtc() {
        return statusEtc;
    }

    public void setStatusEtc(String statusEtc) {
        this.statusEtc = statusEtc;
    }

    /**
     * orderNo is a String, so leading zeros survive unchanged.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getMainDrId() {
        return mainDrId;
    }

    public void setMainDrId(String mainDrId) {
        this.mainDrId = mainDrId;
    }

    public String getMainDrNm() {
        return mainDrNm;
    }

    public void setMainDrNm(String mainDrNm) {
        this.mainDrNm = mainDrNm;
    }

    /**
     * ocrCd is stored as text; nothing here relates it to the ocrNumber fields of the consent list
     * classes.
     */
    public String getOcrCd() {
        return ocrCd;
    }

    public void setOcrCd(String ocrCd) {
        this.ocrCd = ocrCd;
    }

    public String getInputId() {
        return inputId;
    }

    public void setInputId(String inputId) {
        this.inputId = inputId;
    }

    public String getInputNm() {
        return inputNm;
    }

    public void setInputNm(String inputNm) {
        this.inputNm = inputNm;
    }

    public String getSignImg() {
        return signImg;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

    /**
     * Exposed as getCretNo, matching ConsentWriteListVO but not ConsentListVO's getCretno.
     */
    public String getCretNo() {
        return cretNo;
    }

    public void setCretNo(String cretNo) {
        this.cretNo = cretNo;
    }

    /**
     * zipCdAddr is a single String; this class does not split or combine address parts.
     */
    public String getZipCdAddr() {
        return zipCdAddr;
    }

    public void setZipCdAddr(String zipCdAddr) {
        this.zipCdAddr = zipCdAddr;
    }

    /**
     * telNo is text, so any separators or leading zeros are kept exactly as given.
     */
    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    /**
     * insuKind holds whatever code or text is passed; no set of allowed values is enforced.
     */
    public String getInsuKind() {
        return insuKind;
    }

    public void setInsuKind(String insuKind) {
        this.insuKind = insuKind;
    }

    public String getErDrNm() {
        return erDrNm;
    }

    /**
     * Last setter; like the others it stores the argument unchanged, null included.
     */
    public void setErDrNm(String erDrNm) {
        this.erDrNm = erDrNm;
    }
}
