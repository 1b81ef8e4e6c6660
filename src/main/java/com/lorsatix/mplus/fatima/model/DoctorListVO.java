/*
 * Immutable id and name pair for one doctor. DeptSpinnerAdapter shows the name when its apiType is
 * "GetDoctorList".
 */
package com.lorsatix.mplus.fatima.model;

/**
 * 의료진 목록 한 건 (아이디, 이름).
 */
public class DoctorListVO {

    private String doctorId = "";
    private String doctorNm = "";

    public DoctorListVO(String doctorId, String doctorNm) {
        this.doctorId = doctorId;
        this.doctorNm = doctorNm;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorNm() {
        return doctorNm;
    }
}
