/*
 * Read-only Gson target for one recommended app: name, description text and image path, exposed
 * only through getters.
 */
package com.raltadex.accentz2.model;

/**
 * 推荐应用, filled by Gson from the recommended-apps reply.
 */
public class RecommendApp {
	private String appName;
	private String instructions;
	private String imgPath;

	public String getAppName() {
		return appName;
	}

	public String getInstructions() {
		return instructions;
	}

	public String getImgPath() {
		return imgPath;
	}
}
