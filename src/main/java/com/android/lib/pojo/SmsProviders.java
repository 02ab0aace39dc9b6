package com.android.lib.pojo;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;

/**
 * SmsProvider to manage the sms , which will have the id to find which has been used the
 * intent and its deliver intent , id and it can be used as comparition for the future
 * use of the specific intent for a given task.
 * 
 * 
 */
public class SmsProviders
{

	/**
	 * It will keep the order of the sms during sms and acknowledgement receipt. 
	 */
	private int order = -1;
	/**
	 * It will hold the id of the sms
	 */
	private String id;

	/**
	 * It will hold the pending intent of the sms
	 */
	private PendingIntent sentPI = null;

	/**
	 * It will hold the deliver pending intent to confirm the delivery.
	 */
	private PendingIntent deliverPI = null;

	/**
	 * It will have the broadcast receiver to unregister a receiver if used.
	 */
	private BroadcastReceiver smsBroadcastReceiver = null;

	/**
	 * It will return the order id for the sms sent.
	 * @return order int.
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * It will setup the order id for the sms sent.
	 * @param order int.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * It will return the string id
	 * @return string id.
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * This will setup the string id.
	 * @param id String id
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * It will return a pending intent
	 * @return pending intent.
	 */
	public PendingIntent getSentPI()
	{
		return sentPI;
	}

	/**
	 * It will return a deliver pending intent.
	 * @return pending intent.
	 */
	public PendingIntent getDeliverPI()
	{
		return deliverPI;
	}

	/**
	 * It will setup the sent pending intent for the sms.
	 * @param sentPI PendingIntent.
	 */
	public void setSentPI(PendingIntent sentPI)
	{
		this.sentPI = sentPI;
	}

	/**
	 * It will set a deliver pending intent for the given sms.
	 * @param deliverPI PendingIntent.
	 */
	public void setDeliverPI(PendingIntent deliverPI)
	{
		this.deliverPI = deliverPI;
	}

	/**
	 * It will return the broadcast receiver for the given sms id.
	 * @return smsBroadcastReceiver BrodcastReceiver.
	 */
	public BroadcastReceiver getSmsBroadcastReceiver() {
		return smsBroadcastReceiver;
	}

	/**
	 * It will set the broadcast receiver for the given id.
	 * @param smsBroadcastReceiver BrodcastReceiver.
	 */
	public void setSmsBroadcastReceiver(BroadcastReceiver smsBroadcastReceiver) {
		this.smsBroadcastReceiver = smsBroadcastReceiver;
	}

}
