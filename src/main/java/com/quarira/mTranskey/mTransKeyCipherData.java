package com.quarira.mTranskey;

import java.io.Serializable;

/**
 * 보안 키패드 암호화 정보: 알고리즘 이름과 키.
 */
public class mTransKeyCipherData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String algorithm;
	public byte[] cryptKey;
}
