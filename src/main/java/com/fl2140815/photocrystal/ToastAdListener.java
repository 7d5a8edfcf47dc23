/*
 * Receives Google Mobile Ads lifecycle callbacks and takes no action on any of them; for a load
 * failure, the switch's only branch is a default that returns.
 */
package com.fl2140815.photocrystal;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
	  private Context mContext;  
	  public ToastAdListener(Context context) {    
	    mContext = context;  
	    }    
	  public void onAdLoaded() {   
	  }    
	  public void onAdFailedToLoad(int errorCode) {
		  switch (errorCode) {
		     default:
			     return;
		  }

	  }      
	  public void onAdOpened() { 
	  }      
	  public void onAdClosed() {  
	  }        
	  public void onAdLeftApplication() {    
	  }
}
