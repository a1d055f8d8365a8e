/** Stand-in for the Play services Api token (play-services-games is not served): names an API a GoogleApiClient is built with. */
package com.google.android.gms.common.api;

public final class Api
{
}
