// Stand-in for B4A's Bit keywords.
package anywheresoftware.b4a.keywords;

public class Bit {
	public static int ShiftLeft(int n, int shift) {
		return n << shift;
	}

	public static int ShiftRight(int n, int shift) {
		return n >> shift;
	}

	public static int And(int n1, int n2) {
		return n1 & n2;
	}

	public static int Or(int n1, int n2) {
		return n1 | n2;
	}
}
