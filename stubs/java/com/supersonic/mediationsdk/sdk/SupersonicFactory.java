package com.supersonic.mediationsdk.sdk;

/** Stand-in for the Supersonic SDK (not served; ad services are not rebuilt): hands out the one agent. */
public final class SupersonicFactory
{
	private static final Supersonic agent = new Supersonic();

	public static Supersonic getInstance()
	{
		return agent;
	}
}
