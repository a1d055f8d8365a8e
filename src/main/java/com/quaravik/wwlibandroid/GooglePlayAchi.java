package com.quaravik.wwlibandroid;

/** One loaded achievement: its id, whether it is unlocked, and its steps if incremental. */
public class GooglePlayAchi
{
	public String m_name;
	public boolean m_completed;
	public int m_stepsComplete;
}
