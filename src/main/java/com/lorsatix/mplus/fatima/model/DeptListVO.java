/*
 * Immutable code and name pair for one ward or department. DeptSpinnerAdapter shows the name.
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 병동/진료과 목록 한 건 (코드, 이름).
 */
public class DeptListVO {

    private String deptCd = "";
    private String deptNm = "";

    public DeptListVO(String deptCd, String deptNm) {
        this.deptCd = deptCd;
        this.deptNm = deptNm;
    }

    public String getDeptCd() {
        return deptCd;
    }

    public String getDeptNm() {
        return deptNm;
    }
}
