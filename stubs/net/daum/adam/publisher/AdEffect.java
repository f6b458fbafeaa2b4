// Stand-in for Daum AdAm's ad transition effects.
package net.daum.adam.publisher;

public enum AdEffect {
	FLIP_HORIZONTAL, FLIP_VERTICAL, NONE
}
