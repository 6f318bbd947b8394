/*
 * Carries the answer to an app version check: a download URL, version name, version code,
 * description and an upgrade flag, plus a second name-and-code pair and a package name. Each value
 * is read and written through a plain getter and setter with no checks.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

/**
 * 最新版APP下载链接
 */
public class VersionResponseEntity {
	private String URL;
	private String VersionName;
	private int VersionCode;
	private String Description;
	private boolean Upgrade;
	private String currenVersionName;
	private int CurrenVersionCode;
	private String mPackageName;

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String VersionName) {
		this.VersionName = VersionName;
	}

	public int getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(int VersionCode) {
		this.VersionCode = VersionCode;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	/**
	 * The flag is exposed as getUpgrade rather than isUpgrade, so callers must use this name to
	 * read it.
	 */
	public boolean getUpgrade() {
		return Upgrade;
	}

	public void setUpgrade(boolean Upgrade) {
		this.Upgrade = Upgrade;
	}


	public String getCurrenVersionName() {
		return currenVersionName;
	}

	public void setCurrenVersionName(String currenVersionName) {
		this.currenVersionName = currenVersionName;
	}

	public int getCurrenVersionCode() {
		return CurrenVersionCode;
	}

	/**
	 * The parameter's name differs from the field only in first-letter case, so this assignment
	 * reaches the field without needing this.
	 */
	public void setCurrenVersionCode(int currenVersionCode) {
		CurrenVersionCode = currenVersionCode;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}
}
