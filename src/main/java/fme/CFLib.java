/*
 * Validators for typed field values. An empty value always passes, so these checks never make a
 * field required. Numbers must be plain digits with an optional dot and decimals, so signs and
 * commas fail.
 */
package fme;

import java.time.LocalDate;

/** Validadores dos campos; um valor vazio passa sempre. */
class CFLib {
	interface Validator {
		boolean ok(String v);
	}

	static final Validator VLD_NIF = v -> v.isEmpty() || v.matches("\\d{9}") && nif_ok(v);
	static final Validator VLD_DATA = v -> v.isEmpty() || v.matches("\\d{4}-\\d{2}-\\d{2}") && data_ok(v);
	static final Validator VLD_INT = v -> v.isEmpty() || v.matches("\\d+");
	/**
	 * Must be strictly positive; VLD_VALOR_0 also accepts 0, and VLD_PERC_0 accepts up to 100
	 * inclusive.
	 */
	static final Validator VLD_VALOR = v -> v.isEmpty() || num(v) && _lib.to_double(v) > 0;
	static final Validator VLD_VALOR_0 = v -> v.isEmpty() || num(v);
	static final Validator VLD_PERC_0 = v -> v.isEmpty() || num(v) && _lib.to_double(v) <= 100;
	static final Validator VLD_ANO_MES = v -> v.isEmpty() || v.matches("\\d{4}-(0[1-9]|1[0-2])");

	static boolean num(String v) {
		return v.matches("\\d+(\\.\\d+)?");
	}

	/**
	 * Weights the first eight digits 9 down to 2 and compares 11 - sum % 11 with the ninth digit,
	 * using 0 when that result is 10 or 11. For 123456789 the sum is 156, 156 % 11 = 2, and 11 - 2
	 * = 9 matches the last digit.
	 */
	static boolean nif_ok(String v) {
		int s = 0;
		for (int i = 0; i < 8; i++)
			s += (v.charAt(i) - '0') * (9 - i);
		int c = 11 - s % 11;
		return (c >= 10 ? 0 : c) == v.charAt(8) - '0';
	}

	/**
	 * The pattern only checks the shape; LocalDate.parse also rejects impossible days such as
	 * month 13 or day 31 in a 30-day month.
	 */
	static boolean data_ok(String v) {
		try {
			LocalDate.parse(v);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
