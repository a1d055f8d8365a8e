/** Stand-in for the Play services Result (play-services-games is not served): what a PendingResult delivers. */
package com.google.android.gms.common.api;

public interface Result
{
	Status getStatus();
}
