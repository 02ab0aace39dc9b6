/*
 * Sends a text payload to a fixed sync host and reports whether the server acknowledged it. The
 * payload's byte count is written first as a modified-UTF string, then the raw bytes, and then
 * response lines are read until one equals "OK".
 */
package com.prirofen.server.actions;

import com.android.lib.utils.Logger;
import com.prirofen.utils.AppConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketAction
{

  private static final String TAG = "SocketAction";

  /**
   * Returns true only when an "OK" line arrives before the server closes the stream. Connection,
   * timeout and I/O failures are logged and give false. Only an IOException from the closes in the
   * finally block reaches the caller.
   */
  public boolean SocketConnection(String data) throws IOException
  {
    boolean saveflag=false;
    Socket socket=null;
    DataOutputStream dos=null;
    try
    {
      InetAddress serverAddr = InetAddress.getByName("sync-server.example");

      //create a socket to make the connection with the server
      socket = new Socket();
      // Both the connect and each later read wait at most 10000 ms, so a silent server ends in a
      // logged timeout and a false result.
      socket.connect(new InetSocketAddress(serverAddr, AppConstants.PORT), 10000);
      socket.setSoTimeout(10000);

      // The length sent is the number of bytes from the platform default charset, not the number
      // of characters. For example, a string of 5 ASCII characters sends "5".
      byte[] bytes = data.getBytes();
      int len = bytes.length;
      String size = Integer.valueOf(len).toString();
      dos = new DataOutputStream(socket.getOutputStream()); 
      
      dos.writeUTF(size);
      dos.write(bytes);
      
      BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      String temp =null;
      // Lines other than "OK" are ignored, and the loop also ends when the server closes its side.
      while ((temp = br.readLine()) != null) {
        if(temp.equals("OK")){
          saveflag=true;
          break;
        }
      }
      br.close();
        
    }
    catch (UnknownHostException e1)
    {
        Logger.e(TAG, "UnknownHostException:- " + e1.getMessage(), false);
    }
    catch (IOException e1)
    {
        Logger.e(TAG, "IOException:- " + e1.getMessage(), false);
    }
    catch (Exception e)
    {
        Logger.e(TAG, "socketConnection:- " + e.getMessage(), false);
    }
    finally
    {
        // The stream is closed before the socket, and each close runs only if its object was
        // created, so a failed lookup closes nothing.
        if (dos != null)
        {
            dos.close();
        }

        if (socket != null)
        {
            socket.close();
        }
    }
    return saveflag;
  }

}
