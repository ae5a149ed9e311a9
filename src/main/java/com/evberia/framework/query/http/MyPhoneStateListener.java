/*
 * Tracks the device's signal strength and forwards each change to a SignalStrongHandler. The
 * constructor registers the instance with TelephonyManager at once, so updates start as soon as it
 * is built. Each callback recomputes level, logs it and calls the handler.
 * destoryMyPhoneStateListener must be called to stop updates and release the context and handler.
 */
package com.evberia.framework.query.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.evberia.tools.OdpTools;
import com.evberia.tools.OdpToolsLog;

/**
 *<p>
 *	用于监听信号
 *<p> 
 */
@SuppressLint("NewApi") 
public class MyPhoneStateListener extends PhoneStateListener{
	private final static String TAG_STR = "MyPhoneStateListener";
	
	/**
	 * Last reading in dBm, set on each callback; it is logged and exposed here but not passed to
	 * the handler.
	 */
	public int level;
	private Context mcontext;
	private SignalStrongHandler mSignalStrongHandler;
	
	public MyPhoneStateListener(Context context, SignalStrongHandler signalStrongHandler) {
		mcontext = context;
		mSignalStrongHandler = signalStrongHandler;
		registerSigalStrength();
	}
	
	/**
	 * Unregistering has to come before mcontext is nulled, because unregisterSigalStrength needs
	 * the context to reach TelephonyManager; in the other order it would only log and leave the
	 * listener registered.
	 */
	public void destoryMyPhoneStateListener(){
		unregisterSigalStrength();
		mcontext = null;
		mSignalStrongHandler = null;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength sigalStrength) {
		if(sigalStrength.isGsm()){
			// Converts the GSM reading to dBm as value*2-113, so 31 gives -51 and 0 gives -113.
			level = (sigalStrength.getGsmSignalStrength()*2-113);// -113 for dbm
		}
		else {
			level = sigalStrength.getCdmaDbm();
		}
		OdpToolsLog.d(TAG_STR, TAG_STR+" onSignalStrengthsChanged() level: "+level);
		// After destroy the handler is null, so late callbacks only update and log level; the
		// handler receives the value OdpTools derives from the context, not level.
		if(mSignalStrongHandler!=null){
			mSignalStrongHandler.onSignalStrongHandler(OdpTools.getSingalIntensity(mcontext));
		}
		super.onSignalStrengthsChanged(sigalStrength);
	}
	
	private void unregisterSigalStrength() {
		if(mcontext == null){
			OdpToolsLog.d(TAG_STR, TAG_STR+" unregisterSigalStrength() mcontext is null");
		}else{					
			TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null){
				tm.listen(this, PhoneStateListener.LISTEN_NONE);
			}else{
				OdpToolsLog.d(TAG_STR, TAG_STR+" unregisterSigalStrength() TelephonyManager object is null");
			}
		}
	}
	
	private void registerSigalStrength() {
		if(mcontext == null){
			OdpToolsLog.d(TAG_STR, TAG_STR+" registerSigalStrength() mcontext is null");
		}else{					
			TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null){
				tm.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}else{
				OdpToolsLog.d(TAG_STR, TAG_STR+" registerSigalStrength() TelephonyManager object is null");
			}
		}
	}

}
