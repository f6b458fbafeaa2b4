// Stand-in for Daum AdAm's agree command body, run on CommandHandler's command thread.
package net.daum.adam.publisher.impl.command;

class AgreeCommandRunnable implements Runnable {

	private final AdController controller;
	private final boolean isCollectLocation;

	AgreeCommandRunnable(AdController controller, boolean isCollectLocation) {
		this.controller = controller;
		this.isCollectLocation = isCollectLocation;
	}

	@Override
	public void run() {
		controller.executeAgreeCommand(isCollectLocation);
		controller.commandListener.onCommandCompleted();
	}
}
