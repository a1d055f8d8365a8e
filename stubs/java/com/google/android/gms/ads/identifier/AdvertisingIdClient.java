package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/** Stand-in for Google Play services' advertising id (ad services are not rebuilt): one random id per install, kept in preferences. */
public final class AdvertisingIdClient
{
	public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException
	{
		SharedPreferences prefs = context.getSharedPreferences("AdvertisingIdClient", Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null)
		{
			// A random UUID saved in this app's preferences replaces the device-wide advertising
			// id that the real service returns.
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return new Info(id);
	}

	public static final class Info
	{
		private final String id;

		public Info(String id)
		{
			this.id = id;
		}

		public String getId()
		{
			return id;
		}
	}
}
