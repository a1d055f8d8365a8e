package com.supersonic.mediationsdk.logger;

/** Stand-in for the Supersonic SDK (not served; ad services are not rebuilt): an error code and message. */
public class SupersonicError
{
	private final int code;
	private final String message;

	public SupersonicError(int code, String message)
	{
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString()
	{
		return "errorCode:" + code + ", errorMessage:" + message;
	}
}
