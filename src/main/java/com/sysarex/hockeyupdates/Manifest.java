/*
 * Groups one permission-name string under a nested class, read as Manifest.permission.C2D_MESSAGE.
 */
package com.sysarex.hockeyupdates;

/** Permissions for gcm messages. */
public final class Manifest {
	  public static final class permission {
		    public static final String C2D_MESSAGE = "com.example.hockeyupdates.permission.C2D_MESSAGE";
		  }
}
