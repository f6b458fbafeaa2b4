// Stand-in for Daum AdAm's flip animation: turns the view in 3-D from one angle to another about the vertical
// axis through (centerX, centerY), or with vertical set about the horizontal one, while it moves depthZ away
// (with reverse set, back from depthZ).
package net.daum.adam.publisher.impl.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class FlipAnimation extends Animation {

	private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
	private final boolean reverse, vertical;
	private final Camera camera = new Camera();

	FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this(fromDegrees, toDegrees, centerX, centerY, depthZ, reverse, false);
	}

	FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse,
			boolean vertical) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
		this.vertical = vertical;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0.0f, 0.0f, depthZ * (reverse ? 1.0f - interpolatedTime : interpolatedTime));
		if (vertical) {
			camera.rotateX(degrees);
		} else {
			camera.rotateY(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
