/*
 * Double-tap zoom for ZoomLayout: two-step mode toggles between the minimum and maximum scale, and
 * three-step mode steps from minimum to a point 30% of the way up, then to maximum, then back to
 * minimum. Zooming in centers on the tap and zooming out does not, and the tap is always reported
 * as handled.
 */
package com.jallerix.fortnitetracker.Modules.Maps.View.Zoom;

public class ZoomOnDoubleTapListener implements ZoomLayout.OnDoubleTapListener {

	private boolean mThreeStep = false;

	public ZoomOnDoubleTapListener(boolean threeStep) {

		mThreeStep = threeStep;
	}

	@Override
	public boolean onDoubleTap(ZoomLayout zoomView, final ZoomLayout.TapInfo tapInfo) {
		try {
			if (mThreeStep) {
				this.threeStep(zoomView, tapInfo.getX(), tapInfo.getY());
			} else {
				this.twoStep(zoomView, tapInfo.getX(), tapInfo.getY());
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		;
		return true;
	}

	private void twoStep(ZoomLayout zoomView, float centerX, float centerY) {

		float scaleFactor = zoomView.getScale();

		if (scaleFactor > zoomView.getMinScale()) {
			zoomView.setScale(zoomView.getMinScale(), true);
		} else {
			zoomView.setScale(zoomView.getMaxScale(), centerX, centerY, true);
		}
	}

	private void threeStep(ZoomLayout zoomView, float centerX, float centerY) {

		float scaleFactor = zoomView.getScale();

		// With a minimum of 1 and a maximum of 4, the middle step is 1 + 3 * 0.3 = 1.9.
		float middle = zoomView.getMinScale() + (zoomView.getMaxScale() - zoomView.getMinScale()) * 0.3f;

		if (scaleFactor < middle) {
			zoomView.setScale(middle, centerX, centerY, true);
		} else if (scaleFactor >= middle && scaleFactor < zoomView.getMaxScale()) {
			zoomView.setScale(zoomView.getMaxScale(), centerX, centerY, true);
		} else {
			zoomView.setScale(zoomView.getMinScale(), true);
		}
	}

}
