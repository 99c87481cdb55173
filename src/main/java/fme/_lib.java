/*
 * Static helpers that build XML elements and that parse, round to two decimals and print amounts.
 */
package fme;

class _lib {
	static String xml_encode(String tag, String v) {
		// & is escaped first so that the entities produced for < and > are not escaped a second
		// time.
		v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + tag + ">" + v + "</" + tag + ">";
	}

	static double to_double(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static String to_string(double d) {
		if (d == Math.rint(d) && !Double.isInfinite(d))
			return Long.toString((long) d);
		return Double.toString(round(d));
	}
}
