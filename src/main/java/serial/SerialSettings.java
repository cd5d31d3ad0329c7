/*
 * Loads five serial options from shared preferences, each stored as one of the label strings in
 * the static arrays and held here as an index into that array, with the baud rate also parsed to
 * an int. load treats every option the same way: set a default index, look the stored label up by
 * linear search, and if the key is missing write the default label back. Keys are keyPrefix
 * followed by a suffix such as ":BAUD_RATE", so a null prefix gives keys starting with "null:".
 */
package serial;

import android.content.Context;
import android.content.SharedPreferences;

public final class SerialSettings {
	/**
	 * Stored values are these exact strings, so renaming an entry makes old stored values fall
	 * back to index 0.
	 */
	public static final String[] BAUD_RATES = {"2400", "4800", "9600", "14400", "19200", "28800", "38400", "56000", "57600", "115200", "230400", "460800"};
	public static final String[] DATA_BITS = {"5 bit", "6 bit", "7 bit", "8 bit"};
	public static final String[] FLOW_CONTROL = {"None", "Software", "Hardware"};
	public static final String[] PARITY = {"None", "Odd", "Even", "Mark", "Space"};
	public static final String[] STOP_BITS = {"1 bit", "2 bit", "1.5 bit"};
	public int baudIndex;
	public int baudRate;
	public int dataBitsIndex;
	public int flowControlIndex;
	public String keyPrefix = null;
	public int parityIndex;
	public final SharedPreferences prefs;
	public int stopBitsIndex;

	public SerialSettings(Context context) {
		// Mode 0 opens the preferences file privately to this app.
		this.prefs = context.getSharedPreferences("PELRIBEX.SERIAL", 0);
	}

	public final void load() {
		// Default index 2 gives "9600" when nothing is stored.
		this.baudIndex = 2;
		SharedPreferences sharedPreferences = this.prefs;
		String str = this.keyPrefix + ":BAUD_RATE";
		int flowIndex = 0;
		String string = sharedPreferences.getString(str, "");
		String[] strArr = BAUD_RATES;
		if (string.length() != 0) {
			int index = 0;
			while (true) {
				// The bound 12 matches BAUD_RATES.length; a non-empty value that matches no entry
				// ends at index 0, not at the default, and is left unchanged in the preferences.
				if (index >= 12) {
					index = 0;
					break;
				} else if (string.equals(strArr[index])) {
					break;
				} else {
					index++;
				}
			}
			this.baudIndex = index;
		} else {
			string = strArr[this.baudIndex];
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString(this.keyPrefix + ":BAUD_RATE", string);
			// apply writes asynchronously, so the default is in memory at once but may reach disk
			// later.
			edit.apply();
		}
		// Parses the stored text, not the table entry: "57600" gives 57600 with index 8, and
		// stored non-numeric text throws NumberFormatException.
		this.baudRate = Integer.parseInt(string);
		// Defaults to "8 bit"; like the options after it, only the index is kept, with no parsed
		// value.
		this.dataBitsIndex = 3;
		SharedPreferences sharedPreferences2 = this.prefs;
		String str3 = this.keyPrefix + ":DATA_BITS";
		String string2 = sharedPreferences2.getString(str3, "");
		String[] strArr2 = DATA_BITS;
		if (string2.length() != 0) {
			int index = 0;
			while (true) {
				if (index >= 4) {
					index = 0;
					break;
				} else if (string2.equals(strArr2[index])) {
					break;
				} else {
					index++;
				}
			}
			this.dataBitsIndex = index;
		} else {
			String str4 = strArr2[this.dataBitsIndex];
			SharedPreferences.Editor edit2 = sharedPreferences2.edit();
			edit2.putString(this.keyPrefix + ":DATA_BITS", str4);
			edit2.apply();
		}
		this.parityIndex = 0;
		SharedPreferences sharedPreferences3 = this.prefs;
		String str5 = this.keyPrefix + ":PARITY_BITS";
		String string3 = sharedPreferences3.getString(str5, "");
		String[] strArr3 = PARITY;
		if (string3.length() != 0) {
			int index = 0;
			while (true) {
				if (index >= 5) {
					index = 0;
					break;
				} else if (string3.equals(strArr3[index])) {
					break;
				} else {
					index++;
				}
			}
			this.parityIndex = index;
		} else {
			String str6 = strArr3[this.parityIndex];
			SharedPreferences.Editor edit3 = sharedPreferences3.edit();
			edit3.putString(this.keyPrefix + ":PARITY_BITS", str6);
			edit3.apply();
		}
		this.stopBitsIndex = 0;
		SharedPreferences sharedPreferences4 = this.prefs;
		String str7 = this.keyPrefix + ":STOP_BITS";
		String string4 = sharedPreferences4.getString(str7, "");
		String[] strArr4 = STOP_BITS;
		if (string4.length() != 0) {
			int index = 0;
			while (true) {
				if (index >= 3) {
					index = 0;
					break;
				} else if (string4.equals(strArr4[index])) {
					break;
				} else {
					index++;
				}
			}
			this.stopBitsIndex = index;
		} else {
			String str8 = strArr4[this.stopBitsIndex];
			SharedPreferences.Editor edit4 = sharedPreferences4.edit();
			edit4.putString(this.keyPrefix + ":STOP_BITS", str8);
			edit4.apply();
		}
		this.flowControlIndex = 0;
		SharedPreferences sharedPreferences5 = this.prefs;
		String str9 = this.keyPrefix + ":FLOW_CTRL";
		String string5 = sharedPreferences5.getString(str9, "");
		String[] strArr5 = FLOW_CONTROL;
		if (string5.length() != 0) {
			while (true) {
				if (flowIndex < 3) {
					if (string5.equals(strArr5[flowIndex])) {
						break;
					}
					flowIndex++;
				} else {
					flowIndex = 0;
					break;
				}
			}
			this.flowControlIndex = flowIndex;
			// Returning here skips the write-back, which runs only when the flow control key is
			// missing.
			return;
		}
		String str10 = strArr5[this.flowControlIndex];
		SharedPreferences.Editor edit5 = sharedPreferences5.edit();
		edit5.putString(this.keyPrefix + ":FLOW_CTRL", str10);
		edit5.apply();
	}
}
