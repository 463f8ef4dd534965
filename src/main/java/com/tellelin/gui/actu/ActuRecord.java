/*
 * Serializable entry with empty-string and zero defaults, and dist starting at -1.
 */
package com.tellelin.gui.actu;

import java.io.Serializable;

public class ActuRecord implements Serializable {

	public String id = "";
	public String title = "";
	public String icon = "";
	public double x = 0;
	public double y = 0;
	public double xm = 0;
	public double ym = 0;
	public double dist = -1;

}
