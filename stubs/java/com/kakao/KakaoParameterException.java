package com.kakao;

/**
 * Stand-in for KakaoLink's parameter exception: a link that cannot be made or sent (no app key in
 * the manifest, a missing message part, no app to open it). Not the real library.
 */
public class KakaoParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	public KakaoParameterException(String message) {
		super(message);
	}
}
