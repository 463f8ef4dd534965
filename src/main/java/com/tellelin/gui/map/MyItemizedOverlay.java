/*
 * Map overlay that keeps its points in insertion order. Each addItem call wraps a point, title and
 * snippet in an OverlayItem and then calls populate, so the osmdroid base class rereads size and
 * asks createItem for every index. onSnapToItem always returns false, so the overlay never snaps
 * to a marker.
 */
package com.tellelin.gui.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapView;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import java.util.ArrayList;

/**
 * Keeps the points added to it and draws each one with the marker it was built with.
 */
public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();

	public MyItemizedOverlay(Drawable pDefaultMarker, ResourceProxy pResourceProxy, Context ctx) {
		super(pDefaultMarker, pResourceProxy);
	}

	public void addItem(GeoPoint p, String title, String snippet) {
		overlayItemList.add(new OverlayItem(title, snippet, p));
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		// i runs from 0 to size() - 1, and index 0 is the first point added.
		return overlayItemList.get(i);
	}

	@Override
	public int size() {
		return overlayItemList.size();
	}

	@Override
	public boolean onSnapToItem(int x, int y, Point snapPoint, IMapView mapView) {
		return false;
	}
}
