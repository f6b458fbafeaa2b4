// Stand-in for Daum AdAm's SDK settings.
package net.daum.adam.publisher.impl;

public class AdConfig {

	/** Priority of the agree command's thread; null keeps the default. */
	public static Integer threadPriority;
}
