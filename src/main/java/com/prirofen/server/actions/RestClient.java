/*
 * Builds one Retrofit `RestAPI` proxy over an OkHttp client and keeps it in static state for the
 * whole app. `get(Context)` stores the first context it receives and builds the proxy against a
 * fixed base URL. `get()` only hands back whatever proxy exists. `changeApiBaseUrl` resolves the
 * host's IPv4 addresses on a background thread into `AppConstants.ips`. On each call it then takes
 * the next address, using `AppConstants.ipIndex`, and rebuilds the proxy for it. Every rebuild
 * goes through `setupRestClient`, which reads raw resources from the stored context, so a context
 * must be stored first.
 */
package com.prirofen.server.actions;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.prirofen.activity.R;
import com.prirofen.utils.AppConstants;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestClient
{
    /**
     * Replaced on every `setupRestClient` run, so a caller holding an earlier reference keeps
     * using the earlier base URL.
     */
    private static RestAPI REST_CLIENT;
    /**
     * Set only once, by the first `get(context)` call; later contexts are ignored.
     */
    private static Context mContext=null;
    /**
     * Raised by the resolver thread while its lookup runs, so repeated `changeApiBaseUrl` calls do
     * not start a second lookup.
     */
    public static Boolean treadRunning=false;

  /**
   * Only the first call builds the client; after that it returns the shared proxy unchanged.
   */
  public static RestAPI get(final Context context)
  {
      if(mContext==null)
      {
          mContext=context;
          setupRestClient("http://203.0.113.10/ptapi/tp");
      }
        return REST_CLIENT;
  }
  
  /**
   * Returns null until `get(context)` or `changeApiBaseUrl` has built a proxy.
   */
  public static RestAPI get()
  {
      return REST_CLIENT;
  }




    /**
     * Parses one X.509 certificate from a raw resource and stores it under alias "ca" in an empty
     * BKS keystore. It then builds a TLS context that trusts only that keystore. Any failure is
     * only printed, so the result is null if the failure happens before the TLS context is
     * created.
     */
    private static SSLContext getSSLConfig (Context context)
            throws CertificateException, IOException, KeyStoreException,
            NoSuchAlgorithmException, KeyManagementException {

        SSLContext sslContext=null;
        // Loading CAs from an InputStream
        try{
            CertificateFactory cf = null;
            cf = CertificateFactory.getInstance("X.509");

            InputStream caInput = null;
            Certificate ca;
            caInput = context.getResources().openRawResource(R.raw.effy);
            BufferedInputStream bis = new BufferedInputStream(caInput);
            ca = cf.generateCertificate(caInput);

            // Creating a KeyStore containing our trusted CAs
            KeyStore keyStore=KeyStore.getInstance("BKS");
            keyStore.load(null, null);

            keyStore.setCertificateEntry("ca", ca);
            // Creating a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = null;


            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Creating an SSLSocketFactory that uses our TrustManager
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

        }catch(Exception ex){
            ex.printStackTrace();
        }
        return sslContext;
    }


    /**
     * Creates a fresh OkHttp client with 60-second connect and read timeouts and the header
     * interceptor. It then builds a Retrofit adapter for `baseURL` with the request-header
     * interceptor and full logging, and publishes it in `REST_CLIENT`.
     */
    private static void setupRestClient(String baseURL)
    {
        RestAPIHeaders restAPIHeaders = new RestAPIHeaders();

        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(60L, TimeUnit.SECONDS);
        client.setReadTimeout(60L, TimeUnit.SECONDS);
        client.interceptors().add(new HeaderInterceptor());
        try {
            KeyStore trusted = KeyStore.getInstance("BKS");
            InputStream in = mContext.getResources().openRawResource(R.raw.effybks);
            trusted.load(in, new char[]{
                'c', 'h', 'a', 'n', 'g', 'e', 'm', 'e'
            });
            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(trusted);
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(baseURL)
                .setRequestInterceptor(restAPIHeaders).setClient(new OkClient(client)).setLogLevel(RestAdapter.LogLevel.FULL).build();

      REST_CLIENT = restAdapter.create(RestAPI.class);
    }
    
    public static void changeApiBaseUrl() {
              String currURL="" ;
              if("http://203.0.113.10/ptapi".contains(".biz"))return;
              // The lookup runs asynchronously, so the first call usually finds the list still
              // empty and returns without rebuilding.
              if(AppConstants.ips.isEmpty()&& !treadRunning){
                  Thread thread=new Thread(new Runnable(){
                      public void run(){
                          treadRunning=true;
                          try {
                              InetAddress[] inetAddress=InetAddress.getAllByName("203.0.113.10");
                              for (int i = 0; i < inetAddress.length; i++) {
                                  // Only IPv4 addresses are collected; IPv6 results are skipped.
                                  if(inetAddress[i] instanceof Inet4Address){
                                      AppConstants.ips.add(inetAddress[i].getHostAddress());
                                  }
                              }
                              treadRunning=false;
                          } catch (UnknownHostException e) {
                              e.printStackTrace();
                              treadRunning=false;
                          }
                      }
                  });
                  thread.start();
              }
              
              String ip="";
              int i=0;
              // Wraps the cursor: with 3 addresses and `ipIndex` 3, 2 < 3 resets it to 0, so the
              // first address is chosen next.
              if((AppConstants.ips.size()-1)<AppConstants.ipIndex){
                  AppConstants.ipIndex=0;
              }
              
              // Walks the list in iteration order to the `ipIndex`-th entry and advances the
              // cursor, so successive calls rotate through the addresses.
              for (String inip : AppConstants.ips) {
                  if(AppConstants.ipIndex==i){
                      ip=inip;
                      AppConstants.ipIndex++;
                      break;
                  }else{
                      i++;
                  }
              }
              
              // Without a chosen address the existing proxy is left in place.
              if(!AppConstants.ips.isEmpty() && !ip.equals("")){
                  currURL = "http://" + ip + "/ptapi";
              }else{
                  return;
              }
              setupRestClient(currURL + "/tp");
      }

}
