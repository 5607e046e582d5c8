// Stand-in for B4A's Common keywords, the members this app calls.
package anywheresoftware.b4a.keywords;

import java.text.NumberFormat;
import java.util.Locale;

import anywheresoftware.b4a.BA;

public class Common {
	/**
	 * Density is fixed at 1 in this stub unless code assigns it, so DipToCurrent returns lengths
	 * unchanged, while in B4A it holds the device's display scale.
	 */
	public static float Density = 1;
	public static final Object Null = null;

	public static int PerXToCurrent(float percentage, BA ba) {
		return (int) (ba.vg.getWidth() * percentage / 100);
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (ba.vg.getHeight() * percentage / 100);
	}

	public static int DipToCurrent(int length) {
		return (int) (Density * length);
	}

	public static double Sqrt(double value) {
		return Math.sqrt(value);
	}

	public static double Sin(double radians) {
		return Math.sin(radians);
	}

	public static double Cos(double radians) {
		return Math.cos(radians);
	}

	public static int Asc(char c) {
		return c;
	}

	public static void Log(String message) {
		BA.LogInfo(message);
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
		NumberFormat f = NumberFormat.getInstance(Locale.US);
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setMinimumFractionDigits(minimumFractions);
		f.setGroupingUsed(groupingUsed);
		return f.format(number);
	}
}
