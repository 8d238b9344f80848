package com.rallavio.sdk;

public class SdkVersion {

	/**
	 * The only value getVersion returns; keep it in Major.Minor.Patch form.
	 */
	private static final String VERSION = "2.4.0";
	
	/**
	 * Get SDK Version Number.
	 * 
	 * @return A SDK version string in Major.Minor.Patch format is returned.
	 */
	public String getVersion() {
		return VERSION;
	}
}
