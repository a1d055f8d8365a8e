package com.google.android.gms.common;

/** Stand-in for Google Play services (the whole gms family is one stand-in): never thrown here, services never need repair. */
public class GooglePlayServicesRepairableException extends Exception
{
}
