package com.android.vending.billing;

/** Stand-in for the billing helper's IabResult (not served; Play billing is not rebuilt): a response code, IabHelper.BILLING_RESPONSE_RESULT_OK for success, and a message. */
public class IabResult
{
	private final int m_response;
	private final String m_message;

	public IabResult(int response, String message)
	{
		m_response = response;
		m_message = message;
	}

	public boolean isSuccess()
	{
		return m_response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	@Override
	public String toString()
	{
		return "IabResult: " + m_message + " (response: " + m_response + ")";
	}
}
