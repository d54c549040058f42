/*
 * Unchecked exception that carries an int error code alongside the message. The code stays -1
 * unless it is passed to the (message, error) constructor or set with setError.
 */
package net.sylaren.skcap;

public class SkcapRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private int error = -1;
	public SkcapRuntimeException() {
		super();
	}
	public SkcapRuntimeException(String message) {
		super(message);
	}
	
	public SkcapRuntimeException(String message, int error) {
		super(message);
		this.error = error;
	}
	public SkcapRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	public SkcapRuntimeException(Throwable cause) {
		super(cause);
	}
	public int getError() {
		return error;
	}
	/**
	 * Returns this, so the code can be set in the same expression that throws.
	 */
	public SkcapRuntimeException setError(int error) {
		this.error = error;
		return this;
	}
	@Override
	public String toString() {
		return "SkcapRuntimeException [error=" + error + ", getMessage()="
				+ getMessage() + "]";
	}
}
