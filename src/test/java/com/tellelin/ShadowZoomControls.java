package com.tellelin;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Host part for osmdroid's MapView: Robolectric's stock shadow skips the constructor, so the zoom
 * controls' state calls would fail; here they keep their visibility and do nothing else.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomControls extends ShadowZoomButtonsController {

    private boolean visible;

    @Implementation
    protected void setZoomInEnabled(boolean enabled) { }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) { }

    @Implementation
    protected boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Implementation
    protected void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Implementation
    protected boolean isVisible() {
        return visible;
    }
}
