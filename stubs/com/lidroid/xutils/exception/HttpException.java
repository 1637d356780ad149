// Stand-in for xUtils 2's HttpException: the failure that RequestCallBack.onFailure receives.
package com.lidroid.xutils.exception;

/**
 * A failed request: an I/O error (code 0) or an answer whose HTTP status is not 2xx (that status).
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.exceptionCode = 0;
	}

	/** The HTTP status of the answer, or 0 when no answer came. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
