/*
 * Immutable record of one page image of a finished consent, filled once through the constructor.
 * Only the image path and the file name can be read back.
 */
package com.lorsatix.mplus.fatima.model;

import java.io.Serializable;

/**
 * 완료된 동의서의 페이지 이미지 한 건. ImageActivity 로 목록째 전달되므로 Serializable.
 */
public class ConsentImageListVO implements Serializable {

    private String consentMstRid = "";
    private String consentImageRid = "";
    private String formRid = "";
    private String imagePath = "";
    private String imageFileName = "";
    private String completeYn = "";
    private String createUserId = "";
    private String createDateTime = "";

    /**
     * Takes eight strings in a fixed order. The compiler cannot catch two swapped arguments. A
     * null argument overrides the "" default.
     */
    public ConsentImageListVO(String consentMstRid, String consentImageRid, String formRid, String imagePath, String imageFileName, String completeYn, String createUserId, String createDateTime) {
        this.consentMstRid = consentMstRid;
        this.consentImageRid = consentImageRid;
        this.formRid = formRid;
        this.imagePath = imagePath;
        this.imageFileName = imageFileName;
        this.completeYn = completeYn;
        this.createUserId = createUserId;
        this.createDateTime = createDateTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }
}
