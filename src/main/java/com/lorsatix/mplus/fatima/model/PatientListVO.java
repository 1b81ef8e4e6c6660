/*
 * Immutable holder for one patient row. All values arrive together through one constructor and are
 * kept as strings exactly as given, with no parsing or checks. Getters expose a subset of them.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 환자 목록 한 건: 서버가 주는 32개 값을 모두 문자열로 둔다.
 */
public class PatientListVO {

    /**
     * Every field starts as "", but the constructor assigns all 32 of them, so the defaults never
     * survive construction.
     */
    private String pid = "";
    private String inDd = "";
    private String cretNo = "";
    private String seqNo = "";
    private String instCd = "";
    private String hngNm = "";
    private String fSexAmFlag = "";
    private String ordDeptCd = "";
    private String doctorId = "";
    private String hd = "";
    private String sa = "";
    private String deptNm = "";
    private String deptEngAbbr = "";
    private String doctorNm = "";
    private String diagNm = "";
    private String dschNoti = "";
    private String roomCd = "";
    private String cnst = "";
    private String ordType = "";
    private String boStyle = "";
    private String elbulbodStat = "";
    private String ordTm = "";
    private String ordDrId = "";
    private String ordDrNm = "";
    private String ordDd = "";
    private String opRoomNm = "";
    private String anstReqFlag = "";
    private String anstDrNm = "";
    private String erOrdDeptNm = "";
    private String erMediSpclNm = "";
    private String opCnfmDd = "";
    private String badCd = "";

    /**
     * The 32 parameters are positional and all of type String, so the caller must pass them in
     * exactly this order. A swap still compiles and silently puts a value under the wrong getter,
     * e.g. passing the department name where deptEngAbbr goes.
     */
    public PatientListVO(String pid, String inDd, String cretNo, String seqNo, String instCd, String hngNm,
                         String fSexAmFlag, String ordDeptCd, String doctorId, String hd, String sa, String deptNm,
                         String deptEngAbbr, String doctorNm, String diagNm, String dschNoti, String roomCd, String cnst,
                         String ordType, String boStyle, String elbulbodStat, String ordTm, String ordDrId, String ordDrNm,
                         String ordDd, String opRoomNm, String anstReqFlag, String anstDrNm, String erOrdDeptNm, String erMediSpclNm,
                         String opCnfmDd, String badCd) {
        // This is plain assignment. A null argument replaces the "" default with null, so getters
        // can return null, and nothing is trimmed or converted.
        this.pid = pid;
        this.inDd = inDd;
        this.cretNo = cretNo;
        this.seqNo = seqNo;
        this.instCd = instCd;
        this.hngNm = hngNm;
        this.fSexAmFlag = fSexAmFlag;
        this.ordDeptCd = ordDeptCd;
        this.doctorId = doctorId;
        this.hd = hd;
        this.sa = sa;
        this.deptNm = deptNm;
        this.deptEngAbbr = deptEngAbbr;
        this.doctorNm = doctorNm;
        this.diagNm = diagNm;
        this.dschNoti = dschNoti;
        this.roomCd = roomCd;
        this.cnst = cnst;
        this.ordType = ordType;
        this.boStyle = boStyle;
        this.elbulbodStat = elbulbodStat;
        this.ordTm = ordTm;
        this.ordDrId = ordDrId;
        this.ordDrNm = ordDrNm;
        this.ordDd = ordDd;
        this.opRoomNm = opRoomNm;
        this.anstReqFlag = anstReqFlag;
        this.anstDrNm = anstDrNm;
        this.erOrdDeptNm = erOrdDeptNm;
        this.erMediSpclNm = erMediSpclNm;
        this.opCnfmDd = opCnfmDd;
        this.badCd = badCd;
    }

    /**
     * Each getter returns the stored string as it is, so values such as inDd or opCnfmDd are never
     * parsed into other types.
     */
    public String getPid() {
        return pid;
    }

    public String getInDd() {
        return inDd;
    }

    public String getCretNo() {
        return cretNo;
    }

    public String getInstCd() {
        return instCd;
    }

    public String getHngNm() {
        return hngNm;
    }

    public String getOrdDeptCd() {
        return ordDeptCd;
    }

    public String getSa() {
        return sa;
    }

    public String getDeptNm() {
        return deptNm;
    }

    public String getDoctorNm() {
        return doctorNm;
    }

    public String getRoomCd() {
        return roomCd;
    }

    public String getOrdType() {
        return ordType;
    }

    public String getOpRoomNm() {
        return opRoomNm;
    }

    public String getErMediSpclNm() {
        return erMediSpclNm;
    }

    public String getOpCnfmDd() {
        return opCnfmDd;
    }

    public String getBadCd() {
        return badCd;
    }
}
