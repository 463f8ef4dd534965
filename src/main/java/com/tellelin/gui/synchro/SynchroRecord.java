/*
 * Holds one module's sync entry and orders records by the mode in SynchroStore.sort: ascending
 * timestamp, or module name.
 */
package com.tellelin.gui.synchro;

import java.io.Serializable;

public class SynchroRecord implements Serializable, Comparable<Object> {
	
	public String module = "";
	public String date_pub = "";
	public String checksum = "";
	public int timestamp = 0;
	
	@Override
	public int compareTo(Object another) {
		// Any other mode leaves 0, so every pair compares equal.
		int i = 0;
		if(SynchroStore.sort == "timestamp") {
			if(((SynchroRecord)another).timestamp>timestamp)
				i = -1;
			else if(((SynchroRecord)another).timestamp!=timestamp)
				i = 1;
		} else if(SynchroStore.sort == "module") {
			i = module.compareTo(((SynchroRecord)another).module);
		}
		return i;
	}

}
