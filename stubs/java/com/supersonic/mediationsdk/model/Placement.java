package com.supersonic.mediationsdk.model;

/** Stand-in for the Supersonic SDK (not served; ad services are not rebuilt): the placement a reward came from. */
public class Placement
{
	private final String name;
	private final String rewardName;
	private final int rewardAmount;

	public Placement(String name, String rewardName, int rewardAmount)
	{
		this.name = name;
		this.rewardName = rewardName;
		this.rewardAmount = rewardAmount;
	}
}
