package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateIMEIResponsePojo {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("accountname")
	@Expose
	private String accountname;
	@SerializedName("floorplan")
	@Expose
	private String floorplan;
	@SerializedName("fileName")
	@Expose
	private String fileName;
	@SerializedName("usersessionid")
	@Expose
	private Integer usersessionid;
	@SerializedName("id")
	@Expose
	private Integer id;
	

	/**
	 * 
	 * @return
	 *     The status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 
	 * @param status
	 *     The status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 
	 * @return
	 *     The message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 
	 * @param message
	 *     The message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 
	 * @return
	 *     The accountname
	 */
	public String getAccountname() {
		return accountname;
	}

	/**
	 * 
	 * @param accountname
	 *     The accountname
	 */
	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	/**
	 * 
	 * @return
	 *     The floorplan
	 */
	public String getFloorplan() {
		return floorplan;
	}

	/**
	 * 
	 * @param floorplan
	 *     The floorplan
	 */
	public void setFloorplan(String floorplan) {
		this.floorplan = floorplan;
	}

	/**
	 * 
	 * @return
	 *     The fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * 
	 * @param fileName
	 *     The fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 
	 * @return
	 *     The usersessionid
	 */
	public Integer getUsersessionid() {
		return usersessionid;
	}

	/**
	 * 
	 * @param usersessionid
	 *     The usersessionid
	 */
	public void setUsersessionid(Integer usersessionid) {
		this.usersessionid = usersessionid;
	}

	/**
	 * 
	 * @return
	 *     The id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * 
	 * @param id
	 *     The id
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	
	
}
