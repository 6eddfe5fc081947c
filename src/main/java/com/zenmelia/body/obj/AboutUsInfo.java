/*
 * Serializable holder for one about-us text string, which is null until setAboutInfo is called.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

public class AboutUsInfo implements Serializable {
	private String aboutInfo;

	public String getAboutInfo() {
		return aboutInfo;
	}

	public void setAboutInfo(String aboutInfo) {
		this.aboutInfo = aboutInfo;
	}

}
