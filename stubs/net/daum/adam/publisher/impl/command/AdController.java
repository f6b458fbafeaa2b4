// Stand-in for Daum AdAm's ad controller: hands the agree, sync and GPS-setup commands to its CommandHandler.
package net.daum.adam.publisher.impl.command;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;

import net.daum.adam.publisher.impl.AdLog;

public class AdController {

	/** Hears when an agree command is done. */
	public interface CommandListener {
		void onCommandCompleted();
	}

	// The what codes CommandHandler handles.
	private static final int MSG_INITIALIZE_GPS = 10;
	private static final int MSG_AGREE_COMMAND = 20;
	private static final int MSG_SYNC_COMMAND = 21;

	final CommandListener commandListener;
	Thread commandThread;
	private final Context context;
	private final CommandHandler handler = new CommandHandler(this);
	private final LocationListener locationListener = location -> AdLog.log("AdController", "location " + location);

	public AdController(Context context, CommandListener commandListener) {
		this.context = context;
		this.commandListener = commandListener;
	}

	/** Sends the agree command: it runs on its own thread, or with sync on the handler's thread. */
	public void agree(boolean isCollectLocation, boolean sync) {
		handler.obtainMessage(sync ? MSG_SYNC_COMMAND : MSG_AGREE_COMMAND, isCollectLocation).sendToTarget();
	}

	/** The agree command: where location may be collected, GPS gets set up. */
	void executeAgreeCommand(boolean isCollectLocation) {
		if (isCollectLocation) {
			handler.sendEmptyMessage(MSG_INITIALIZE_GPS);
		}
	}

	boolean hasLocationPermission() {
		return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/** Asks for location updates from the network provider (either permission allows it), on the handler's thread. */
	void initializeGps() {
		locationManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, locationListener);
	}

	/** Drops pending commands and stops the location updates. */
	public void release() {
		handler.removeCallbacksAndMessages(null);
		locationManager().removeUpdates(locationListener);
	}

	private LocationManager locationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
