/*
 * Handles command messages posted to this handler. An agree message starts the agree command on a
 * new named thread, storing that thread on the controller. A sync message runs the same command on
 * the handler's thread and then notifies the listener. A GPS message starts location setup only
 * when permission is present.
 */
package net.daum.adam.publisher.impl.command;

import android.os.Handler;
import android.os.Message;

import net.daum.adam.publisher.impl.AdConfig;
import net.daum.adam.publisher.impl.AdLog;

class CommandHandler extends Handler {

	final AdController controller;

	CommandHandler(final AdController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void handleMessage(final Message message) {
		switch (message.what) {
		case MSG_AGREE_COMMAND:
			boolean isCollectLocation;
			// A null or non-Boolean payload means no location collection.
			if(message.obj != null && message.obj instanceof Boolean) {
				isCollectLocation = (Boolean)message.obj;
			} else {
				isCollectLocation = false;
			}
			
			controller.commandThread = new Thread(new AgreeCommandRunnable(controller, isCollectLocation), "AgreeCommandThread");
			
			// If the configured priority is rejected, the thread falls back to its default
			// priority and is started either way.
			final int defaultPriority = controller.commandThread.getPriority();
			try {
				Integer priority;
				if((priority = AdConfig.threadPriority) != null) {
					controller.commandThread.setPriority(priority);	
				}
			} catch (Exception e){
				controller.commandThread.setPriority(defaultPriority);
			}
			
			controller.commandThread.start();
			break;
		case MSG_SYNC_COMMAND:
			if(message.obj != null && message.obj instanceof Boolean) {
				isCollectLocation = (Boolean)message.obj;
			} else {
				isCollectLocation = false;
			}
			
			// Blocks the handler thread until the command returns, then reports completion
			// directly.
			controller.executeAgreeCommand(isCollectLocation);
			controller.commandListener.onCommandCompleted();
			break;
		case MSG_INITIALIZE_GPS:
			AdLog.log("AdCommandTask", "MSG_INITIALIZE_GPS");
			try{
				if(controller.hasLocationPermission()){
					controller.initializeGps();
				} else {
					AdLog.log("AdCommandTask", "위치 정보 수집 권한 없음");
				}
			}catch(Exception e){
				AdLog.log("AdCommandTask", "위치 정보 수집 기능 예외 발생", e);
			}
			break;
		}
	}

	/**
	 * Any other message code is ignored.
	 */
	private static final int MSG_AGREE_COMMAND = 20;
	private static final int MSG_SYNC_COMMAND = 21;
	private static final int MSG_INITIALIZE_GPS = 10;
}
