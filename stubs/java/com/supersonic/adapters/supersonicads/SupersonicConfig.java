package com.supersonic.adapters.supersonicads;

/** Stand-in for the Supersonic SDK (not served; ad services are not rebuilt): its settings, kept. */
public final class SupersonicConfig
{
	private static final SupersonicConfig config = new SupersonicConfig();
	private boolean clientSideCallbacks;

	public static SupersonicConfig getConfigObj()
	{
		return config;
	}

	public void setClientSideCallbacks(boolean value)
	{
		clientSideCallbacks = value;
	}
}
