package com.quaravik.wwlibandroid;

/**
 * One downloaded leaderboard entry. The first board's tag gives streak, reliability, pointsFor and
 * pointsAgainst; the second board's gives played, won, lost and drawn.
 */
public class GooglePlayBoard
{
	public int rank;
	public String name;
	public long xp;
	public int streak;
	public int reliability;
	public long pointsFor;
	public long pointsAgainst;
	public int played;
	public int won;
	public int lost;
	public int drawn;
}
