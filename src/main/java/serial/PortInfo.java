/*
 * Holds a port's name and description plus connection settings with a baud rate of 9600 and fixed
 * timeouts, which are used when the port is opened.
 */
package serial;

import dialog.DialogBuilder;

import config.SerialTimeouts;

public final class PortInfo {
	public final String name;
	public final String description;
	public final DialogBuilder settings;

	public PortInfo(String str, String str2) {
		this.name = str;
		this.description = str2;
		DialogBuilder dialogBuilder = new DialogBuilder();
		dialogBuilder.baudRate = 9600;
		dialogBuilder.timeouts = new SerialTimeouts(-1, 10, 10);
		this.settings = dialogBuilder;
	}

	@Override
	public final String toString() {
		return this.name + " (" + this.description + ")";
	}
}
