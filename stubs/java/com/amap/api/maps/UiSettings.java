// Stand-in for AMap's map controls settings: kept, the stand-in map draws no controls.
package com.amap.api.maps;

public class UiSettings {
	private int logoPosition;
	private boolean scaleControls, zoomControls = true, myLocationButton;

	public void setLogoPosition(int position) {
		logoPosition = position;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControls;
	}
}
