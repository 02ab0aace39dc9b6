/*
 * Pairs a name with a last-updated value. The only constructor requires both, so there is no
 * no-arg constructor and an instance cannot be built empty.
 */
package com.prirofen.app.server.data;

public class SyncMasterPojo {
	private String syncmastername;
	private long lastupdated;
	public SyncMasterPojo(String syncmastername, long lastupdated) {
		super();
		this.syncmastername = syncmastername;
		this.lastupdated = lastupdated;
	}
	public void setSyncmastername(String syncmastername) {
		this.syncmastername = syncmastername;
	}
	public long getLastupdated() {
		return lastupdated;
	}
	public void setLastupdated(long lastupdated) {
		this.lastupdated = lastupdated;
	}
	
}
