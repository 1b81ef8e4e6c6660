package com.lorsatix.mplus.fatima.util;

import java.util.HashMap;

/**
 * 앱 설정값.
 * 서버 주소는 Java 시스템 속성으로 바꿀 수 있고, 없으면 병원 서버 주소를 쓴다.
 */
public class ConsentConfig {

    // 병원 웹서비스 (HospitalSvc.asmx, ConsentSvc.asmx, fileUploadAll.aspx, DataTempImage/)
    public static final String SERVER_URL = System.getProperty("consent.serverUrl", "http://192.168.100.124:8070/");

    // 전자동의서 서식 서비스 (FOS, RunOption)
    public static final String EFORM_URL = System.getProperty("consent.eformUrl", "http://192.168.100.124:8090/eformservice.aspx/");

    // 인증서 키 서버
    public static final String KMS_IP = System.getProperty("consent.kmsIp", "192.168.100.140");
    public static final int KMS_PORT = Integer.getInteger("consent.kmsPort", 7800);

    // SESSION_TIME: 세션 유지 시간(분), "0" 이면 기본값 30분
    public static final HashMap<String, String> SETTING_DATA = new HashMap<>();

    static {
        SETTING_DATA.put("SESSION_TIME", "0");
    }
}
