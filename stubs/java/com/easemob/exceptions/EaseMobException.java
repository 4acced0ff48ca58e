/*
 * Stand-in for the Easemob chat SDK (com.easemob): thrown when a chat-service call fails
 * (e.g. creating a group while logged out).
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
