package com.android.lib.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import com.android.lib.actions.BluetoothListener;
import com.android.lib.actions.SessionAction;
import com.android.lib.pojo.BluetoothData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/**
 * This class is BLUETOOTH MANAGER that contains operations which are related to
 * BLUETOOTH.
 * 
 */
public class BluetoothManager extends SessionAction {

	private static final String TAG = "BluetoothManager";
	private static BluetoothManager bluetoothManager = null;
	private static ArrayList<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();
	private static BluetoothAdapter bluetoothAdapter = null;
	private static BluetoothSocket bluetoothSocket = null;
	private static BluetoothListener bluetoothListener = null;
	private static Context mContext = null;
	private static int type;
	private static int filetype;
	public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private ReceiveData receiveData;
	private TransferData transferData;
	/**
	 * Volatile because the worker threads read these flags while other threads write them.
	 */
	private volatile boolean stopReceiving = false;
	private volatile boolean stopTransfering = false;
	/**
	 * Receive and transfer share this reference, so starting one replaces the other's thread
	 * reference.
	 */
	private Thread bluetoothDeviceListenerThread;
	private final int defaultBufferSize = 1024;
	private final byte[] defaultByte = new byte[defaultBufferSize];
	private final int dataBufferSize = 8192;
	private final byte[] dataByte = new byte[dataBufferSize];
	public static final int TRANSFER_DATA = 0;
	public static final int RECEIVE_DATA = 1;
	public static final int PRINT_TEXT = 0;
	public static final int PRINT_IMAGE = 1;
	private LibraryUtil libraryUtil = new LibraryUtil();

	/**
	 * mContext is static and keeps the first context given. Later contexts are ignored.
	 */
	public BluetoothManager(Context context) {
		if (mContext == null) {
			mContext = context;
		}
	}

	/**
	 * This constructor leaves mContext unset. getInstance sets it right after.
	 */
	public BluetoothManager(Context context, SessionManager sessionManager) {
		super(context, sessionManager);
	}

	/**
	 * Method:- <b>BluetoothManager</b> <br/>
	 * Create single instance of an object of Bluetooth manager.
	 * 
	 * @return bluetoothManager
	 */
	public static BluetoothManager getInstance(Context context) {
		if (bluetoothManager == null) {
			bluetoothManager = new BluetoothManager(context);
		}
		if (mContext == null) {
			mContext = context;
		}
		return bluetoothManager;
	}

	/**
	 * Method:- <b>BluetoothManager</b> <br/>
	 * Create single instance of an object of Bluetooth manager.
	 * 
	 * @return bluetoothManager
	 */
	public static BluetoothManager getInstance(Context context, SessionManager sessionManager) {
		if (bluetoothManager == null) {
			bluetoothManager = new BluetoothManager(context, sessionManager);
		}
		if (mContext == null) {
			mContext = context;
		}
		return bluetoothManager;
	}

	/**
	 * Method:- <b>BluetoothManager</b> <br/>
	 * Create single instance of an object of Bluetooth manager.
	 * 
	 * @return bluetoothManager
	 */
	public static BluetoothManager getInstance(Context context, BluetoothListener bluetoothListener) {
		if (bluetoothManager == null) {
			bluetoothManager = new BluetoothManager(context);
		}
		if (mContext == null) {
			mContext = context;
		}
		// The listener is static and replaced on every call, so the last caller receives all
		// callbacks.
		setBluetoothListener(bluetoothListener);
		return bluetoothManager;
	}

	/**
	 * Method:- <b>getContext</b> <br/>
	 * Method is used to get context.
	 * 
	 * @return mContext
	 */
	@Override
	protected Context getContext() {
		// Always the application context, so registerReceiver and unregisterReceiver use the same
		// context.
		return mContext.getApplicationContext();
	}

	/**
	 * Method:- <b>getBluetoothListener</b><br/>
	 * Returns the BluetoothListener object.
	 * 
	 * @return bluetoothListener
	 */
	public BluetoothListener getBluetoothListener() {
		return bluetoothListener;
	}

	/**
	 * Method:- <b>setBluetoothListener</b><br/>
	 * Assigns a BluetoothListener object to bluetoothListener.
	 * 
	 * @param bluetoothListener
	 */
	public static void setBluetoothListener(BluetoothListener bluetoothListener) {
		BluetoothManager.bluetoothListener = bluetoothListener;
	}

	/**
	 * Method:- <b>isDeviceSupport</b><b> Bluetooth/b><br/>
	 * Method is used to check device support bluetooth or not.
	 * 
	 * @return supported
	 */
	public synchronized boolean isDeviceSupportBluetooth() {
		// getDefaultAdapter returns null on hardware without Bluetooth.
		return (getBluetoothAdapter() != null);
	}

	/**
	 * Method:- <b>getBluetoothAdapter</b><br/>
	 * Returns the the device set its bluetooth adapter (device Bluetooth).
	 * 
	 * @return bluetoothAdapter
	 */
	public BluetoothAdapter getBluetoothAdapter() {
		if (bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return bluetoothAdapter;
	}

	/**
	 * Method:- <b>bluetoothEnableDisable</b><br/>
	 * Method is used to check bluetooth is enable or not.
	 * 
	 * @return isDisable
	 */
	public boolean bluetoothEnableDisable() {
		// Needs Bluetooth support. A null adapter throws here.
		boolean isEnableDisable = getBluetoothAdapter().isEnabled();
		return isEnableDisable;
	}

	/**
	 * Method:- <b>setBluetooth</b><br/>
	 * Method is used to set/change bluetooth (enable/disable).
	 * 
	 * @param enable
	 */
	public synchronized void setBluetooth(boolean enable) {
		try {
			final boolean isEnabled = getBluetoothAdapter().isEnabled();
			if (enable && !isEnabled) {
				// enable() and disable() return before the change completes. The result arrives as
				// ACTION_STATE_CHANGED in bluetoothReceiver.
				getBluetoothAdapter().enable();
			} else if (!enable && isEnabled) {
				getBluetoothAdapter().disable();
			}
		} catch (Exception ex) {
			Logger.e(TAG, "setBluetooth:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>startDiscovering</b><br/>
	 * Method is used to start discovering nearby bluetooth devices.
	 */
	public synchronized void startDiscovering() {
		try {
			if ((isDeviceSupportBluetooth()) && (!getBluetoothAdapter().isDiscovering())) {
				getBluetoothAdapter().startDiscovery();
			}
		} catch (Exception ex) {
			Logger.e(TAG, "startDiscovering:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>cancelDiscovering</b><br/>
	 * Method is used to cancel discovering nearby bluetooth devices.
	 */
	public synchronized void cancelDiscovering() {
		try {
			if ((isDeviceSupportBluetooth()) && (getBluetoothAdapter().isDiscovering())) {
				getBluetoothAdapter().cancelDiscovery();
			}
		} catch (Exception ex) {
			Logger.e(TAG, "cancelDiscovering:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>pairUnpairDevice</b><br/>
	 * Method is used to pair/unpair given bluetooth device.
	 * 
	 * @param position
	 *            position
	 */
	public synchronized void pairUnpairDevice(int position) {
		try {
			// position indexes mDeviceList as filled by ACTION_FOUND since the last discovery
			// start. An out-of-range position is caught and logged.
			BluetoothDevice bluetoothDevice = mDeviceList.get(position);
			if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
				unpairDevice(bluetoothDevice);
			} else {
				pairDevice(bluetoothDevice);
			}
		} catch (Exception ex) {
			Logger.e(TAG, "pairUnpairDevice:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>pairDevice</b><br/>
	 * Method is used to pair device according to device bluetooth.
	 * 
	 * @param device
	 */
	public synchronized void pairDevice(BluetoothDevice device) {
		try {
			// createBond and removeBond are called by reflection. A failed lookup or call is only
			// logged.
			Method method = device.getClass().getMethod("createBond", (Class[]) null);
			method.invoke(device, (Object[]) null);
		} catch (Exception ex) {
			Logger.e(TAG, "pairDevice:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>unpairDevice</b><br/>
	 * Method is used to unpair device according to device bluetooth.
	 * 
	 * @param device
	 */
	public synchronized void unpairDevice(BluetoothDevice device) {
		try {
			Method method = device.getClass().getMethod("removeBond", (Class[]) null);
			method.invoke(device, (Object[]) null);
		} catch (Exception ex) {
			Logger.e(TAG, "unpairDevice:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>getPairedBluetoothDevices</b><br />
	 * Method is used to get control of paired devices.
	 * 
	 * @return bluetoothDevicesList
	 */
	public synchronized ArrayList<BluetoothDevice> getPairedBluetoothDevices() {
		final ArrayList<BluetoothDevice> bluetoothDevicesList = new ArrayList<BluetoothDevice>();
		try {
			final Set<BluetoothDevice> listOfBluetoothDevices = this.getBluetoothAdapter().getBondedDevices();
			// Returns an empty list, never null, when nothing is bonded or the query fails.
			if (listOfBluetoothDevices != null) {
				if (listOfBluetoothDevices.size() > 0) {
					bluetoothDevicesList.addAll(listOfBluetoothDevices);
				}
			}
		} catch (Exception ex) {
			Logger.e(TAG, "getPairedDevices:- " + ex.getMessage(), true);
		}

		return bluetoothDevicesList;
	}

	/**
	 * Method:- <b>getBluetoothSocket</b><br>
	 * Returns the bluetoothSocket.
	 * 
	 * @return the bluetoothSocket
	 */
	public BluetoothSocket getBluetoothSocket() {
		return bluetoothSocket;
	}

	/**
	 * Method:- <b>setBluetoothSocket</b><br>
	 * Set the value of bluetoothSocket.
	 * 
	 * @param bluetoothSocket
	 *            the bluetoothSocket to set
	 */
	public void setBluetoothSocket(BluetoothSocket bluetoothSocket) {
		// Writes the static field, so the socket is shared by all instances.
		this.bluetoothSocket = bluetoothSocket;
	}

	/**
	 * Method:- <b>getType</b><br>
	 * Returns the type.
	 * 
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Method:- <b>setType</b><br>
	 * Set the value of type.
	 * 
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Method:- <b>getFiletype</b><br>
	 * Returns the filetype.
	 * 
	 * @return the filetype
	 */
	public int getFiletype() {
		return filetype;
	}

	/**
	 * Method:- <b>setFiletype</b><br>
	 * Set the value of filetype.
	 * 
	 * @param filetype
	 *            the filetype to set
	 */
	public void setFiletype(int filetype) {
		BluetoothManager.filetype = filetype;
	}

	/**
	 * Method:- <b>listenBluetoothDevice</b><br>
	 * Method is used to listen Bluetooth device.
	 * 
	 * @param bluetoothData
	 */
	public synchronized void listenBluetoothDevice(BluetoothData bluetoothData) {

		try {
			BluetoothDevice bluetoothDevice = bluetoothData.getDevice();

			ParcelUuid[] parcelUuids = bluetoothDevice.getUuids();

			if (parcelUuids != null) {
				// Only the first UUID from the device's cached service records is used. If the
				// cache is null, nothing starts and no failure is reported.
				UUID uuid = UUID.fromString(parcelUuids[0].getUuid().toString());
				setType(bluetoothData.getType());
				setFiletype(bluetoothData.getFiletype());

				// Type 1 receives as a server and type 0 transfers as a client, matching
				// RECEIVE_DATA and TRANSFER_DATA. File type 0 is text and 1 is image, matching
				// PRINT_TEXT and PRINT_IMAGE.
				if (bluetoothData.getType() == -1) {
					Logger.d(TAG, "Method of Bluetooth device listening not set (Transfer or Receive Data) !", false);
					this.error.setStatus("ERROR");
					this.error.setMessage("Set Bluetooth Device Listening type Transfer or Receive Data ");
					if (bluetoothListener != null) {
						bluetoothListener.failure(error);
					}
				} else if (this.getFiletype() == -1) {
					Logger.d(TAG, "Method of Bluetooth device listening file is not set (Text or Image) !", false);
					this.error.setStatus("ERROR");
					this.error.setMessage("Set Bluetooth Device Listening file type Text or Image");
					if (bluetoothListener != null) {
						bluetoothListener.failure(error);
					}
				} else if (this.getType() == 1) {

					if (bluetoothListener != null) {
						bluetoothListener.listeningDevice(true);
					}
					BluetoothServerSocket bluetoothServerSocket = this.getBluetoothAdapter()
							.listenUsingRfcommWithServiceRecord("Bluetooth", uuid);
					receiveData = new ReceiveData(bluetoothServerSocket);
					receiveData.start();

				} else if (this.getType() == 0) {

					if (bluetoothListener != null) {
						bluetoothListener.listeningDevice(true);
					}

					/* Image transfers use the device at the given MAC address. */
					if ((this.getFiletype() == 1) && (bluetoothData.getMacAddress() != null)
							&& (!bluetoothData.getMacAddress().equals(""))) {
						// For image transfers, a non-empty MAC address replaces the device passed
						// in bluetoothData.
						bluetoothDevice = this.getBluetoothAdapter().getRemoteDevice(bluetoothData.getMacAddress());
					}

					// connect to the Collect data Device through BluetoothSocket
					BluetoothSocket bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid);
					this.setBluetoothSocket(bluetoothSocket);
					transferData = new TransferData(bluetoothSocket);
					transferData.start();
				}
			}
		} catch (Exception ex) {
			Logger.e(TAG, "listenBluetoothDevice:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>stopReceiving</b><br>
	 * Method is used to stop receiving data.
	 */
	private synchronized void stopReceiving() {
		try {
			// Resetting the flag keeps the accept loop running, so the next client can connect
			// after a complete read. Only the IOException path sets it true, which ends the loop.
			stopReceiving = false;
			if (bluetoothListener != null) {
				bluetoothListener.dataReceived(dataByte);
			}
		} catch (Exception ex) {
			Logger.e(TAG, "stopReceiving:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>stopTransfering</b><br>
	 * Method is used to stop transfering data.
	 */
	private synchronized void stopTransfering() {
		try {
			// Resetting the flag lets a later TransferData loop again. This runs after the read
			// loop has exited.
			stopTransfering = false;
			if (bluetoothListener != null) {
				bluetoothListener.listeningDevice(false);
			}
		} catch (Exception ex) {
			Logger.e(TAG, "stopTransfering:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>ReceiveData.java</b><br>
	 * Method is represents a pre-paired server (device gets as a bluetooth
	 * server) used to receive data.
	 * 
	 */
	public class ReceiveData {

		private static final String TAG = "AcceptData";
		private BluetoothSocket socket = null;
		private final BluetoothServerSocket bluetoothServerSocket;
		private volatile boolean error = false;

		/**
		 * Constructor:- <b>ReceiveData.java</b><br>
		 * Method is represents a pre-paired server(device gets as a bluetooth
		 * server) used to receive data.
		 * 
		 * @param bluetoothServerSocket
		 */
		public ReceiveData(BluetoothServerSocket bluetoothServerSocket) {
			this.bluetoothServerSocket = bluetoothServerSocket;
			error = false;
		}

		/**
		 * Method:- <b>start</b><br>
		 * Method is used to start listening, and send stream data at once.
		 */
		private void start() {
			try {
				// The type is stored on the shared error object first, so a failure callback
				// carries whether it was a receive or a transfer.
				BluetoothManager.this.error.setType(getType());

				bluetoothDeviceListenerThread = new Thread(new Runnable() {

					@Override
					public void run() {
						while ((!Thread.currentThread().isInterrupted()) && (!stopReceiving)) {
							try {

								socket = bluetoothServerSocket.accept();

								String deviceName = socket.getRemoteDevice().getName();

								if (bluetoothListener != null) {
									bluetoothListener.deviceConnected(deviceName);
								}

								InputStream instream = socket.getInputStream();

								// Keep reading until the last read fills the remaining space.
								int bytesRead = instream.read(dataByte);
								if (bytesRead != -1) {
									int byteNo = bytesRead;
									// The loop stops when one read returns exactly the space still
									// expected, or at end of stream. For example, a first read of
									// 1000 bytes leaves 6340 expected, and the next read goes in
									// at offset 1000. If that read returns 2000, 4340 are still
									// expected, at offset 3000. If it returns 6340, the total is
									// 7340 and the loop ends.
									int bufferSize = 7340;

									while (byteNo != bufferSize) {
										bufferSize = bufferSize - byteNo;
										byteNo = instream.read(dataByte, bytesRead, bufferSize);
										if (byteNo == -1) {
											break;
										}
										bytesRead = bytesRead + byteNo;
									}
									// The listener gets the whole 8192-byte buffer, not just the
									// bytes read. Bytes past this transfer keep whatever earlier
									// reads left there.
									stopReceiving();
								}
							} catch (IOException ex) {
								/* exception occurred while reading its stream. */
								error = true;
								stopReceiving = true;
								Logger.e(TAG, "startListening:- " + ex.getMessage(), true);
							}
						}
						// Closing the server socket after the loop means this ReceiveData accepts
						// no more clients. A new listen call is needed.
						try {
							if (bluetoothServerSocket != null) {
								bluetoothServerSocket.close();
							}
							if (socket != null) {
								socket.close();
							}
						} catch (IOException ex) {
							Logger.e(TAG, "run:- " + ex.getMessage(), true);
						}
					}
				});
				bluetoothDeviceListenerThread.start();
			} catch (Exception ex) {
				error = true;
				Logger.e(TAG, "start:- " + ex.getMessage(), true);
			} finally {
				try {
					// error is only true if building or starting the thread threw. Failures inside
					// the thread never reach this block.
					if (error) {
						if (bluetoothServerSocket != null) {
							bluetoothServerSocket.close();
						}

						if (socket != null) {
							socket.close();
						}

						if (bluetoothListener != null) {
							bluetoothListener.failure(BluetoothManager.this.error);
						}
					}
				} catch (IOException ex) {
					Logger.e(TAG, "start:- " + ex.getMessage(), true);
				} catch (Exception ex) {
					Logger.e(TAG, "start (finally):- " + ex.getMessage(), true);
				}
			}
		}
	}

	/**
	 * Method:- <b>TransferData.java</b><br>
	 * Method is represents a pre-paired server (device gets as a bluetooth
	 * client) used to transfer data.
	 * 
	 */
	public class TransferData {

		private static final String TAG = "TransferData";
		private final BluetoothSocket socket;
		private volatile boolean error = false;

		/**
		 * Constructor:- <b>TransferData.java</b><br>
		 * Method is represents a pre-paired server (device gets as a bluetooth
		 * client) used to transfer data.
		 * 
		 * @param socket
		 */
		public TransferData(BluetoothSocket socket) {
			this.socket = socket;
			error = false;
		}

		/**
		 * Method:- <b>start</b><br>
		 * Method is used to start listening, and send stream data at once.
		 */
		public void start() {
			try {

				BluetoothManager.this.error.setType(getType());
				// connect() blocks the calling thread before the reader thread starts, while the
				// lock of listenBluetoothDevice is held. A failure here is reported through the
				// finally block.
				socket.connect();

				bluetoothDeviceListenerThread = new Thread(new Runnable() {

					@Override
					public void run() {
						while ((!Thread.currentThread().isInterrupted()) && (!stopTransfering)) {
							try {

								/* TODO : Pending have to do work for filter data. */
								if (getFiletype() == BluetoothManager.PRINT_TEXT) {

									/* TODO : Text data filter. */
									InputStream inputStream = getBluetoothSocket().getInputStream();
									// This loop leaves only at end of stream, when the outer loop
									// is also stopped.
									while (true) {
										String temp = "";
										int byteNo = inputStream.read(defaultByte);
										if (byteNo != -1) {
											// A full 1024-byte chunk whose last byte is non-zero
											// means the message goes on. A zero byte ends it,
											// which matches the terminator written by printText
											// and printData.
											while ((byteNo == defaultBufferSize) && (defaultByte[defaultBufferSize - 1] != 0)) {
												temp += new String(defaultByte, 0, byteNo);
												byteNo = inputStream.read(defaultByte);
											}
											if (byteNo > 0) {
												// byteNo - 1 drops the trailing zero terminator from
												// the last chunk.
												temp += new String(defaultByte, 0, byteNo - 1);
											}
											socket.getInputStream();
										} else {
											stopTransfering = true;
											break;
										}
									}

								} else if (getFiletype() == BluetoothManager.PRINT_IMAGE) {

									/* TODO : Image data filter. */
								}

							} catch (IOException ex) {
								/* exception occurred while reading its stream */
								error = true;
								stopTransfering = true;
								Logger.e(TAG, "startListening:- " + ex.getMessage(), true);
							}
						}
						stopTransfering();
					}
				});
				bluetoothDeviceListenerThread.start();
			} catch (Exception ex) {
				error = true;
				Logger.e(TAG, "start:- " + ex.getMessage(), true);
			} finally {
				if (error) {
					if (bluetoothListener != null) {
						bluetoothListener.failure(BluetoothManager.this.error);
					}
					stopTransfering();
				}
			}
		}
	}

	/**
	 * Method:- <b>printText</b><br>
	 * Method is used to print the given text on printer.
	 * 
	 * @param printWord
	 */
	public synchronized void printText(String printWord) {
		OutputStream mmOutputStream = null;
		boolean status = false;

		try {

			if (this.getBluetoothSocket() != null) {

				mmOutputStream = this.getBluetoothSocket().getOutputStream();

				// Terminate the text with a zero byte.
				byte[] ch;
				// The appended newline is then overwritten with a zero byte, so the text ends with
				// a zero terminator. For example, "AB" gives 41 42 0A, which is sent as 41 42 00.
				// An empty string sends one zero byte.
				ch = (printWord + "\n").getBytes();
				ch[ch.length - 1] = 0;

				mmOutputStream.write(ch);
				status = true;
			}
		} catch (Exception ex) {
			status = false;
			Logger.e(TAG, "sendTextMessage:- " + ex.getMessage(), true);
		} finally {
			try {
				if (mmOutputStream != null) {
					mmOutputStream.close();
				}

				// The socket is closed after every print, so each print needs a new connection
				// through listenBluetoothDevice with type 0.
				if (this.getBluetoothSocket() != null) {
					this.getBluetoothSocket().close();
				}

				if (status) {
					if (bluetoothListener != null) {
						bluetoothListener.dataTransfered();
					}
				}

			} catch (IOException ex) {
				Logger.e(TAG, "sendTextMessage:- " + ex.getMessage(), true);
			}
		}
	}

	/**
	 * Method:- <b>printData</b><br>
	 * Method is used to print the given data on printer.
	 * 
	 * @param printFile
	 * @param printWord
	 */
	public synchronized void printData(File printFile, String printWord) {
		OutputStream mmOutputStream = null;
		FileInputStream localFileInputStream = null;
		boolean status = false;

		try {

			if (this.getBluetoothSocket() != null) {

				mmOutputStream = this.getBluetoothSocket().getOutputStream();

				boolean hasPrintDataToPrinter = false;

				/* print the word/text */
				if (!printWord.isEmpty()) {
					// Terminate the text with a zero byte.
					byte[] ch;
					// Same zero-terminated framing as printText. printWord and printFile must not
					// be null.
					ch = (printWord + "\n").getBytes();
					ch[ch.length - 1] = 0;
					mmOutputStream.write(ch);
					hasPrintDataToPrinter = true;
				}
				/* print the file */
				if (printFile.isFile()) {
					if (printFile.length() > 0) {
						localFileInputStream = new FileInputStream(printFile);
						byte[] imgBytes = new byte[(int) printFile.length()];
						localFileInputStream.read(imgBytes);

						/* Set image properties for print data/image. */
						byte[] imageWidth = libraryUtil.hexToBuffer(Integer.toHexString(200));
						byte[] imageHeight = libraryUtil.hexToBuffer(Integer.toHexString(100));

						/* Create byte array for store image data. */
						byte[] imageBytes = new byte[LibraryConstants.IMAGE_PRINT_BYTE.length
								+ imgBytes.length + imageWidth.length + imageHeight.length];

						/* Set properties of image. */
						// Image print command.
						System.arraycopy(LibraryConstants.IMAGE_PRINT_BYTE, 0, imageBytes, 0,
								LibraryConstants.IMAGE_PRINT_BYTE.length);
						// Image width.
						System.arraycopy(imageWidth, 0, imageBytes, LibraryConstants.IMAGE_PRINT_BYTE.length,
								imageWidth.length);
						// Image height.
						System.arraycopy(imageHeight, 0, imageBytes,
								LibraryConstants.IMAGE_PRINT_BYTE.length + imageWidth.length, imageHeight.length);
						// Image data.
						System.arraycopy(imgBytes, 0, imageBytes, LibraryConstants.IMAGE_PRINT_BYTE.length
								+ imageWidth.length + imageHeight.length, imgBytes.length);

						mmOutputStream.write(imageBytes);

						hasPrintDataToPrinter = true;
					}
				}

				// Success is reported only if text or file bytes were written. An empty word with
				// a missing or empty file sends nothing and gives no dataTransfered callback, but
				// the socket is still closed.
				status = hasPrintDataToPrinter;
			}
		} catch (Exception ex) {
			status = false;
			Logger.e(TAG, "printData:- " + ex.getMessage(), true);
		} finally {
			try {
				if (localFileInputStream != null) {
					localFileInputStream.close();
				}

				if (mmOutputStream != null) {
					mmOutputStream.close();
				}

				if (this.getBluetoothSocket() != null) {
					this.getBluetoothSocket().close();
				}

				if (status) {
					if (bluetoothListener != null) {
						bluetoothListener.dataTransfered();
					}
				}

			} catch (IOException ex) {
				Logger.e(TAG, "sendTextMessage:- " + ex.getMessage(), true);
			}
		}
	}

	/**
	 * Method:- <b>registerBluetooth</b><br>
	 * Method is used to register Bluetooth and handle Bluetooth event of all
	 * suitable Bluetooth devices.
	 */
	public synchronized void registerBluetooth() {
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

			this.getContext().registerReceiver(bluetoothReceiver, intentFilter);
		} catch (Exception ex) {
			Logger.e(TAG, "registerBluetooth:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>unRegisterBluetooth</b><br>
	 * Method is used to unregister bluetooth event of bluetooth devices.
	 */
	public synchronized void unRegisterBluetooth() {
		try {
			this.getContext().unregisterReceiver(bluetoothReceiver);
		} catch (Exception ex) {
			Logger.e(TAG, "unRegisterBluetooth:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method:- <b>stopConnection</b><br/>
	 * Method is used to stop the connection.
	 */
	public synchronized void stopConnection() {
		try {
			// Only the receiver is unregistered. Sockets and worker threads are left as they are.
			this.unRegisterBluetooth();
		} catch (Exception ex) {
			Logger.e(TAG, "stopConnection:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Method :- <b>bluetoothReceiver</b><br>
	 * Bluetooth receiver used to listen Bluetooth any action event triggered
	 * from the system.
	 */
	private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action != null) {

					if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

						// Intermediate states, such as turning on or off, and a missing extra
						// (ERROR) give no callback.
						int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
						if (state == BluetoothAdapter.STATE_ON) {
							if (bluetoothListener != null) {
								bluetoothListener.bluetoothStatus(true);
							}
						} else if (state == BluetoothAdapter.STATE_OFF) {
							if (bluetoothListener != null) {
								bluetoothListener.bluetoothStatus(false);
							}
						}
					} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

						// A new list replaces the old one, so lists already handed to scanFinish
						// keep their earlier contents.
						mDeviceList = new ArrayList<BluetoothDevice>();
						if (bluetoothListener != null) {
							bluetoothListener.scanDevices();
						}

					} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
						if (bluetoothListener != null) {
							bluetoothListener.scanFinish(mDeviceList);
						}
					} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
						BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						mDeviceList.add(device);
						if (bluetoothListener != null) {
							bluetoothListener.devicesFound(device);
						}
					} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

						int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothAdapter.ERROR);
						int prevBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
								BluetoothAdapter.ERROR);

						BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						// Only BONDING to BONDED and BONDED to NONE are reported. A pairing
						// attempt that drops from BONDING to NONE gives no callback.
						if (bondState == BluetoothDevice.BOND_BONDED && prevBondState == BluetoothDevice.BOND_BONDING) {
							if (bluetoothListener != null) {
								bluetoothListener.pairUnpair(true, device);
							}
						} else if (bondState == BluetoothDevice.BOND_NONE && prevBondState == BluetoothDevice.BOND_BONDED) {
							if (bluetoothListener != null) {
								bluetoothListener.pairUnpair(false, device);
							}
						}
					}
				}
			} catch (Exception ex) {
				Logger.e(TAG, "bluetoothReceiver:- " + ex.getMessage(), true);
			}
		}
	};
}
