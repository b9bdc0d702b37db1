package com.ralnomex.elverel.net;

/**
 * Each callback carries the caller's what value, so one listener can tell apart several requests
 * it started.
 */
public interface OnHttpRequestListener {
	/**
	 * 서버에 요청을 하기 직전의 상황을 전달한다.
	 * 
	 * @param what
	 *            요청 구분자
	 * @param requestUrl
	 *            출력을 위한 sending 된 url
	 */
	public void onHttpSendUrl(final int what, final String requestUrl);

	/**
	 * 
	 * @param what
	 *            요청구분자 > HTTP GET/ HTTP, HTTPS File Download
	 * @param result
	 *            요청결과 문자열 또는 파일의 절대경로
	 */
	public void onHttpSendSuccess(final int what, final String result, final String url);

	/**
	 * 
	 * @param what
	 *            요청구분자
	 * @param errorCode
	 *            에러 구분 값
	 * @param errorMessage
	 *            에러 메시지
	 */
	public void onHttpSendFailure(final int what, final int errorCode, final String errorMessage);
}
