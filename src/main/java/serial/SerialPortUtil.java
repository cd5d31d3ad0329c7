/*
 * Lists ports from SerialPort as PortInfo keyed by name, and opens a port with the baud rate and
 * timeouts kept in its PortInfo.
 */
package serial;

import dialog.DialogBuilder;


import com.pelribex.hardware.serial.SerialPort;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class SerialPortUtil {
	public static final Pattern TAB_PATTERN = Pattern.compile("\\t");

	public static HashMap<String, PortInfo> listPorts() {
		String[] listPorts = SerialPort.listPorts();
		// When no ports are listed the result is an empty map.
		if (listPorts != null && listPorts.length > 0) {
			HashMap hashMap = new HashMap();
			for (String split : listPorts) {
				// Each entry needs at least four tab-separated fields, or the indexing below
				// throws; Pattern.split drops trailing empty fields, so "a\tb\t\t" yields only
				// two.
				String[] split2 = TAB_PATTERN.split(split);
				PortInfo portInfo = new PortInfo(split2[0], split2[1]);
				String unused = split2[2];
				String unused2 = split2[3];
				hashMap.put(split2[0], portInfo);
			}
			return hashMap;
		}
		return new HashMap<>();
	}

	public static SerialPort openPort(PortInfo portInfo) {
		DialogBuilder dialogBuilder = portInfo.settings;
		return new SerialPort(portInfo.name, dialogBuilder.baudRate, dialogBuilder.timeouts);
	}
}
