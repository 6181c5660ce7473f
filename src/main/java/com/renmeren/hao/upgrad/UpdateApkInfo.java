/*
 * Serializable holder for what the server reports about the newest install package, so it can
 * travel as an Intent extra, as UpdateReceiver reads it.
 */
package com.renmeren.hao.upgrad;

import java.io.Serializable;

/**
 * 功能描述:服务器上最新安装包的信息<br>
 * <p/>
 */
public class UpdateApkInfo implements Serializable {
	/** 版本名称 */
	private String version;
	/** 更新说明 */
	private String description;
	/** 版本号 */
	private String versionCOde;
	/** 安装包下载地址 */
	private String apkurl;
	/** 是否需要更新 */
	private boolean upgrade = false;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersionCOde() {
		// The version code is kept as a string, so comparing versions needs parsing first.
		return versionCOde;
	}

	public void setVersionCOde(String versionCOde) {
		this.versionCOde = versionCOde;
	}

	public String getApkurl() {
		return apkurl;
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}

	public boolean isUpgrade() {
		// Defaults to false, so an info object whose flag was never set reads as needing no
		// upgrade.
		return upgrade;
	}

	public void setUpgrade(boolean upgrade) {
		this.upgrade = upgrade;
	}
}
