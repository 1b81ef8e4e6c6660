/*
 * Immutable record of the logged-in user's employee and department details. It holds eight strings
 * set once in the constructor, each with a getter that returns it unchanged.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 로그인한 사용자의 근무 부서 정보 한 건.
 */
public class UserLoginDeptList {

    private String emplNo = "";
    private String name = "";
    private String unitNm = "";
    private String dutplcedeptCd = "";
    private String dutplceDeptNm = "";
    private String jobKindCd = "";
    private String jobKindNm = "";
    private String mobile = "";

    /**
     * Takes eight positional strings. Swapping two of them compiles without error, and a null
     * argument overwrites the "" default.
     */
    public UserLoginDeptList(String emplNo, String name, String unitNm, String dutplcedeptCd, String dutplceDeptNm, String jobKindCd, String jobKindNm, String mobile) {
        this.emplNo = emplNo;
        this.name = name;
        this.unitNm = unitNm;
        this.dutplcedeptCd = dutplcedeptCd;
        this.dutplceDeptNm = dutplceDeptNm;
        this.jobKindCd = jobKindCd;
        this.jobKindNm = jobKindNm;
        this.mobile = mobile;
    }

    public String getEmplNo() {
        return emplNo;
    }

    public String getName() {
        return name;
    }

    public String getUnitNm() {
        return unitNm;
    }

    public String getDutplcedeptCd() {
        return dutplcedeptCd;
    }

    public String getDutplceDeptNm() {
        return dutplceDeptNm;
    }

    public String getJobKindCd() {
        return jobKindCd;
    }

    public String getJobKindNm() {
        return jobKindNm;
    }

    public String getMobile() {
        return mobile;
    }
}
