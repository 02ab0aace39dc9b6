package com.android.lib.pojo;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * NotificationData is a pojo file which will hold data for the 
 * Notification , so that we can easily get the outputs for all the action done.
 * 
 *
 */
public class NotificationData
{

	private int notificationId;

	/**
	 * It will be used to pass the heading
	 */
	private String heading = "";
	/**
	 * It will be used to pass the sub heading
	 */
	private String subHeading = "";
	/**
	 * It will be used to pass the message
	 */
	private String message = "";
	/**
	 * It will be used to pass the intent
	 */
	private Intent intent ;
	/**
	 * It will be used to pass the Drawable 
	 */
	private Drawable drawableIcon;
	/**
	 * It will be used to pass the resource icon to the notifcation drawer.
	 */
	private int resourceIcon;

	/**
	 * It will have the Ticker of the notification manager.
	 */
	private CharSequence	ticker;
	/**
	 * To pass the uri of music in the form of String
	 */
	private String uri;
	/**
	 * Class Name to start it
	 */
	private String className = "";
	/**
	 * whether the notification is muted
	 */
	private boolean mute = false;
	
	/**
	 * It will be having the content tittle of the notification.
	 */
	private CharSequence tittle;

	/**
	 * It will hold the small icon id of the notification.
	 */
	private int smallIcon;
	
	
	
	/**
	 * Gets the notification id 
	 * @return int
	 */
	public int getNotificationId()
	{
		return notificationId;
	}


	/**
	 * Sets the notification id  
	 * @param notificationId int
	 */
	public void setNotificationId(int notificationId)
	{
		this.notificationId = notificationId;
	}


	/**
	 * It will return Heading of the notification
	 * @return heading
	 */
	public String getHeading(){
		return heading;
	}

	/**
	 * To set heading named
	 * @param heading String
	 */
	public void setHeading(String heading){
		this.heading = heading;
	}
	/**
	 * To get the sub heading
	 * @return subHeading String
	 */
	public String getSubHeading(){
		return subHeading;
	}

	/**
	 * To set the sub heading
	 * @param subHeading String
	 */
	public void setSubHeading(String subHeading){
		this.subHeading = subHeading;
	}

	/**
	 * To get the message
	 * @return String message
	 */
	public String getMessage(){
		return message;
	}
	/**
	 * To set the message
	 * @param message String
	 */
	public void setMessage(String message){
		this.message = message;
	}

	/**
	 * To get the intent
	 * @return intent Intent
	 */
	public Intent getIntent(){
		return intent;
	}

	/**
	 * To get Classname 
	 * @return String className 
	 */
	public String getClassName() {
		return className;
	}


	/**
	 * To set Classname 
	 * @param className String
	 */
	public void setClassName(String className) {
		this.className = className;
	}


	/**
	 * To set the intent
	 * @param intent Intent
	 */
	public void setIntent(Intent intent){
		this.intent = intent;
	}

	/**
	 * To get the Drawable Icon 
	 * @return drawableIcon Drawable
	 */
	public Drawable getDrawableIcon(){
		return drawableIcon;
	}

	/**
	 * To set the Drawable Icon
	 * @param drawableIcon Drawable
	 */
	public void setDrawableIcon(Drawable drawableIcon){
		this.drawableIcon = drawableIcon;
	}




	/**
	 * To get the Resource Icon.
	 * @return resourceIcon int.
	 */
	public int getResourceIcon() {
		return resourceIcon;
	}

	/**
	 * To set the Resource Icon.
	 * @param resourceIcon int.
	 */
	
	public void setResourceIcon(int resourceIcon) {
		this.resourceIcon = resourceIcon;
	}
	/**
	 * Returns the uri of the music
	 * @return uri String
	 */
	public String getUri() {
		return uri;
	}
	/**
	 * To set the uri
	 * @param uri String
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}


	/**
	 * gets whether to mute or not
	 * @return mute boolean
	 */
	public boolean isMute() {
		return mute;
	}


	/**
	 * To set whether to mute or not
	 * @param mute boolean
	 */
	public void setMute(boolean mute) {
		this.mute = mute;
	}


	/**
	 * To get the title of the current notification. 
	 * @return titile CharSequence.
	 */
	public CharSequence getTittle() {
		return tittle;
	}


	/**
	 * To set title of the current notification
	 * @param tittle CharSequence.
	 */
	public void setTittle(CharSequence tittle) {
		this.tittle = tittle;
	}


	/**
	 * To get the small conotent icon id
	 * @return smallIcon int.
	 */
	public int getSmallIcon() {
		return smallIcon;
	}


	/**
	 * To set the small conotent icon id
	 * @param smallIcon int.
	 */
	public void setSmallIcon(int smallIcon) {
		this.smallIcon = smallIcon;
	}


	/**
	 * To get ticker of the notification. 
	 * @return ticker CharSequence. 
	 */
	public CharSequence getTicker() {
		return ticker;
	}


	/**
	 * To set ticker of the notification.
	 * @param ticker CharSequence. 
	 */
	public void setTicker(CharSequence ticker) {
		this.ticker = ticker;
	}



}
