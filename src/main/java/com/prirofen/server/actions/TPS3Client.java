/*
 * Holds one lazily created Amazon S3 client behind a synchronized singleton. The client is built
 * from access and secret keys supplied by `AppUtil`, with at most 5 connections, a one-minute
 * socket timeout and plain HTTP. An endpoint override is used when the preference
 * "SP_AWS_ENDPOINT" is set. `getImageURL` lists the object keys under a prefix in a bucket through
 * that shared client.
 */
package com.prirofen.server.actions;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.android.lib.utils.Logger;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import java.util.ArrayList;

public class TPS3Client {

    private static final String TAG = "TPS3Client";
    /**
     * Stays null if construction fails; `setAmazonS3` can replace it for every user of the
     * singleton.
     */
    private AmazonS3 amazonS3=null;
    private static TPS3Client tps3Client=null;
    
    /**
     * Any exception while building credentials or the client is logged rather than thrown, leaving
     * the instance without a client.
     */
    private TPS3Client() {
        try{
            AmazonS3Client s3client=null;
            if(amazonS3==null){
                
                AppUtil appUtil=new AppUtil();
                AWSCredentials awsCredential = new BasicAWSCredentials(appUtil.getAWSAccessKey(),appUtil.getAWSSecretKey());
                ClientConfiguration config = new ClientConfiguration();
                config.setMaxConnections(5);
                config.setSocketTimeout(60 * 1000); // 1 minute socket timeout
                config.setProtocol(Protocol.HTTP);
                s3client= new AmazonS3Client(awsCredential,config);
                // When the preference is absent, the SDK's default endpoint is kept.
                String endpoint = AppPreferencesUtil.getInstance(appUtil.getContext()).getString("SP_AWS_ENDPOINT", null);
                if (endpoint != null) s3client.setEndpoint(endpoint);
                amazonS3=s3client;
            }
        }catch(Exception e){
            Logger.e(TAG, "TPS3Client "+e.getMessage(), true);
        }
    }
    
    /**
     * Synchronized, so concurrent first calls still construct only one instance.
     */
    public synchronized static TPS3Client getInstance(){
        if(tps3Client==null)tps3Client=new TPS3Client();
        return tps3Client;
    }
    
    
    /**
     * Returns the raw object keys, not URLs, for objects under `prefix`, using "//" as the
     * delimiter. It returns an empty list when nothing matches, and null when listing throws,
     * including when no client was built.
     */
    public ArrayList<String> getImageURL(String prefix,String bucketName) {
        ArrayList<String> imageURL=new ArrayList<String>();
        
        try{
            String delimiter = "//";
            ObjectListing objects = amazonS3.listObjects(new ListObjectsRequest().withBucketName(bucketName).withPrefix(prefix).withDelimiter(delimiter));
            for (S3ObjectSummary objectSummary : objects.getObjectSummaries()){
                String key = objectSummary.getKey();
                imageURL.add(key);
            }
            
        }catch(Exception e){
            Logger.e(TAG, "getImageURL "+e.getMessage(), true);
            imageURL=null;
        }
        
        return imageURL;
    }
    

    public AmazonS3 getAmazonS3() {
        return amazonS3;
    }

    /**
     * Affects every caller, because all of them share this single instance.
     */
    public void setAmazonS3(AmazonS3 amazonS3) {
        this.amazonS3 = amazonS3;
    }
    
}
