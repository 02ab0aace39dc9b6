package com.prirofen.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import com.android.lib.utils.Logger;
import com.prirofen.utils.AppConstants;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.cordova.CordovaActivity;

public abstract class BaseActivity extends CordovaActivity { 

	@JavascriptInterface
	public void convertimage() {	
		try { 
			String encodedImage = "image/png;base64,iVBORw0KGgoAAAANSUhEUgAAA8YAAADyCAYAAACPktznAAAgAElEQVR4Xu3db4il130f8O8z+yeyUKOl9otCm2iDa2Ja11LA0LyQ2dWLQKGkktNAqQvVunIxDYXIwTOyFIHkNk7wrlqtoYUQbLwuxC0kKiuapFC/8ChWCSotWQXVCTi0K4u0bxxYp4qk7M7cp5x7n7tzZ3Z2d3Z2ndx7Bn3yv5tdbkL7rT94ttZO4s9TV32fKg17DvWhN2Z9Gk9N6jPxgydSlBsxAvt+ekqNxDNy/bOvkMVe+hQLpeR1nnsI8E3wkphRLlM2LlVlvhy8S9rx5Y9tvx7xmddmcfPHjF+f1nVXYupIXIt1T4m6bF9AxeuSS4iHt7ZdP5ElwpL2bT4=";

			// strip the data-URI prefix before decoding
		    byte[] decodedString = Base64.decode(encodedImage.split(",")[1], 0);
		   
			File p = new File( AppConstants.APP_FOLDER + File.separator + "photo.png" );
			
		    FileOutputStream fos = new FileOutputStream(p, true);
		    
		    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	    	decodedByte.compress(Bitmap.CompressFormat.PNG, 100, fos);

		    fos.flush();
			fos.close();
		} catch (Exception e) {
			Logger.e("BaseActivity", "syncPlaceCategory:- ", e, true);
		}
	
	}

}
