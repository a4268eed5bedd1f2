/*
 * Decimal numbers stored as a long mantissa times ten to a long exponent, with named constants,
 * multiplication, division, equality and text output. Multiply and divide keep every intermediate
 * mantissa inside a long by dropping low digits and raising the exponent, trading precision for
 * range. Division by zero gives a NaN value whose mantissa and exponent are both Long.MAX_VALUE,
 * and isNaN checks for exactly that pair.
 */
package net.tallabex.gis.microcore;

public class ExtendedDecimal {
	private static final ExtendedDecimal NAN = new ExtendedDecimal(Long.MAX_VALUE, Long.MAX_VALUE);
	/**
	 * The value is mantissa times 10 to the power exponent: mantissa 25 with exponent -2 is 0.25.
	 */
	public long mantissa;
	public long exponent;

	public static final ExtendedDecimal SQRT3  = new ExtendedDecimal(1732050807568877294L, -18);
	public static final ExtendedDecimal PI     = new ExtendedDecimal(3141592653589793238L, -18);

	public static final ExtendedDecimal ZERO  = new ExtendedDecimal();
	public static final ExtendedDecimal ONE   = new ExtendedDecimal(1);
	public static final ExtendedDecimal E     = new ExtendedDecimal(271828182845904512L, -17);

	public static final ExtendedDecimal LN10   = new ExtendedDecimal(2302585092994045684L, -18);
	
	public static final ExtendedDecimal HALF_PI = PI.divide(2);
	public static final ExtendedDecimal QUARTER_PI = HALF_PI.divide(2);
	public static final ExtendedDecimal PI_OVER_6 = HALF_PI.divide(3);
	public static final ExtendedDecimal PI_OVER_12 = PI_OVER_6.divide(2);
	public static final ExtendedDecimal TWO_PI = PI.multiply(2);
	public static final ExtendedDecimal FOUR_PI = PI.multiply(4);

	public static final ExtendedDecimal NEG_LN2 = new ExtendedDecimal(-6931471805599453094L, -19);

	/**
	 * isEqualTo scales a mantissa up by ten only while its magnitude is below this limit.
	 */
	private long digitLimit = DIGIT_LIMIT;

	/**
	 * One hundredth of Long.MAX_VALUE, so a mantissa below it can be multiplied by ten and still
	 * fit in a long.
	 */
	public static long DIGIT_LIMIT = 92233720368547758L;
	public static long NEG_DIGIT_LIMIT = -92233720368547758L;
	
	public ExtendedDecimal () {
		exponent = 0L;
		mantissa = 0L;
	}
	
	public ExtendedDecimal (long mantissa) {
		this.mantissa = mantissa;
		this.exponent = 0L;
	}

	/**
	 * A zero mantissa forces exponent 0, so zero is stored one way whatever exponent is passed.
	 */
	public ExtendedDecimal (long mantissa, long exponent) {
		this.mantissa = mantissa;
		if (this.mantissa == 0L) this.exponent = 0L; else this.exponent = exponent;
	}
	
	public ExtendedDecimal (ExtendedDecimal d) {
		this.mantissa = d.mantissa;
		if (this.mantissa == 0L) this.exponent = 0L; else this.exponent = d.exponent;
	}
	
	public boolean isNaN() {
		return ((this.mantissa == ExtendedDecimal.NAN.mantissa) && (this.exponent == ExtendedDecimal.NAN.exponent));
	}
	
	/**
	 * Strips trailing zeros first, then places the point by the exponent: 12345 with -2 gives
	 * 123.45, 5 with -3 gives 0.005 and 12 with 3 gives 12000. Once digits plus exponent exceed 6
	 * it switches to E notation, so 12 with 6 gives 1.2E7.
	 */
	public String toString() {
		if (this.isNaN()) return "NaN";
		this.normalize();
		String mantissaString = new Long(this.mantissa).toString();
		final int mantissaLen = mantissaString.length();
		boolean negative = false;
		if (this.mantissa < 0L) {
			negative = true;
			mantissaString = mantissaString.substring(1, mantissaLen);
		}
		final int intLen = mantissaLen+(negative ? -1 : 0);
		StringBuffer coefsb = new StringBuffer();
		if (this.exponent < 0L) {
			int intLen2 = (int)Math.abs(this.exponent);
			if (intLen2 < intLen) {
				coefsb.append(mantissaString.substring(0, intLen-intLen2));
				coefsb.append(".");
				coefsb.append(mantissaString.substring(intLen-intLen2));
			} else {
				coefsb.append(mantissaString);
				for (int i=0;i<(intLen2-intLen);i++) coefsb.insert(0, "0");
				coefsb.insert(0, "0.");
			}
		} else if (intLen + this.exponent > 6L) {
			coefsb.append(mantissaString.charAt(0));
			if (mantissaString.length() > 1) {
				coefsb.append(".");
				coefsb.append(mantissaString.substring(1));
			} else {
				coefsb.append(".0");
			}
			coefsb.append("E"+(intLen+this.exponent-1));
		} else {
			coefsb.append(mantissaString);
			for (int i=0;i<this.exponent;i++) coefsb.append("0");
		}
		String result = coefsb.toString();
		coefsb = null;
		if (negative) result = "-"+result;
		return result;
	}

	public ExtendedDecimal multiply(long y) {
		return this.multiply(new ExtendedDecimal(y));
	}
	
    /**
     * Zero and one are handled first; the zero check also keeps the loop below from dividing by a
     * zero mantissa. Signs are taken off so the fit test works on magnitudes. Digits are then
     * dropped from the larger mantissa until Long.MAX_VALUE divided by the other one is at least
     * as large, so the product cannot overflow. The exponents are added.
     */
    public ExtendedDecimal multiply(final ExtendedDecimal y) {
		
		if (y.isEqualTo(ExtendedDecimal.ZERO) || this.isEqualTo(ExtendedDecimal.ZERO))
			return new ExtendedDecimal(ExtendedDecimal.ZERO);
		
		if (y.isEqualTo(ExtendedDecimal.ONE))
			return new ExtendedDecimal(this);
        
		boolean mantissaNegative = this.mantissa < 0L ? true : false;
		if (mantissaNegative) {
			mantissa = -mantissa;
		}
		boolean yNegative = y.mantissa < 0L ? true : false;
		if (yNegative) {
			y.mantissa = -y.mantissa;
		}
		while (true) {
			if (y.mantissa > this.mantissa) {
				if (Long.MAX_VALUE / this.mantissa < y.mantissa) {
					y.mantissa = y.mantissa/10;
					y.exponent = y.exponent+1;
					continue;
				}
			} else {
				if (Long.MAX_VALUE / y.mantissa < this.mantissa) {
					this.mantissa = this.mantissa/10;
					this.exponent = this.exponent+1;
					continue;
				}
			}
			break;
		}
		if (mantissaNegative) mantissa = -mantissa;
		if (yNegative) y.mantissa = -y.mantissa;
		long exponent = this.exponent + y.exponent;
		long mantissa = this.mantissa * y.mantissa;
        ExtendedDecimal result = new ExtendedDecimal(mantissa, exponent);
        
        return result;
    }


	public ExtendedDecimal divide(long y) {
		return this.divide(new ExtendedDecimal(y));
	}
	
    /**
     * Each step adds the next quotient digit to total, then scales the remainder up a digit and
     * lowers exponent1 to match. It stops when the remainder is zero or total nears the long
     * limit. For 1 divided by 4, total goes 0, 2, 25 while exponent1 falls to -2, giving 25 times
     * 10^-2, which is 0.25.
     */
    public ExtendedDecimal divide(final ExtendedDecimal y) {
		if (y.isEqualTo(ExtendedDecimal.ONE)) return new ExtendedDecimal(this);
        long exponent1 = this.exponent;
        long exponent2 = y.exponent;
		long mantissa2 = y.mantissa;
        if (mantissa2 == 0L) return new ExtendedDecimal(ExtendedDecimal.NAN);
        long mantissa1 = this.mantissa;
        if (mantissa1 == 0L) return new ExtendedDecimal(ExtendedDecimal.ZERO);
        long subMant = 0L;
        long total;
        // long division, one decimal digit per step
        while (true) {
			total = subMant+mantissa1/mantissa2;
			mantissa1 = (mantissa1 % mantissa2);
			if (mantissa1 == 0L || Math.abs(total) > 922337203685477580L) break;
			// A remainder too large to scale up makes the divisor lose a digit instead, and
			// exponent2 rises.
			if (Math.abs(mantissa1) > 922337203685477580L) {
				mantissa2 = mantissa2/10;
				exponent2 = exponent2+1;
			} else {
				mantissa1 = (mantissa1*10);
				exponent1 = exponent1-1;
			}
			subMant = total*10;
		}
        ExtendedDecimal result = new ExtendedDecimal(total, exponent1-exponent2);
		result.normalize();
        return result;
    }

    /**
     * Moves trailing zero digits into the exponent, so 1200 with exponent 0 becomes 12 with
     * exponent 2. Zero returns early because 0 % 10 is 0 and the loop would never end.
     */
    public void normalize() {
		if (this.mantissa == 0L) return;
        while (mantissa%10 == 0) {
        	this.mantissa = this.mantissa/10;
        	this.exponent = this.exponent+1;
		}
    }
	
    /**
     * Compares values, not fields. The exponents are brought together by scaling one mantissa up,
     * or the other down when scaling up would pass the limit, and then the mantissas are compared.
     * Exponents more than 20 apart count as unequal unless both values are zero or the fields are
     * identical. Example: 10 with exponent 0 against 1 with exponent 1 becomes 10 against 10, so
     * the result is true.
     */
    public boolean isEqualTo (ExtendedDecimal b) {
        long a_exponent = this.exponent;
        long b_exponent = b.exponent;
        long a_mantissa = this.mantissa;
        long b_mantissa = b.mantissa;
        if ((a_mantissa == 0L && b_mantissa == 0L) || (a_mantissa == b_mantissa && a_exponent == b_exponent)) return true;
        if ((a_exponent-b_exponent >= -20L) && (a_exponent-b_exponent <= 20L)) {
        	while (a_exponent != b_exponent) {
        		if (a_exponent > b_exponent) {
        			if (Math.abs(a_mantissa) < digitLimit) {
        				a_mantissa = (a_mantissa*10);
        				a_exponent = a_exponent-1;
        			} else {
        				b_mantissa = b_mantissa/10;
        				b_exponent = b_exponent+1;
        			}
        		} else if (a_exponent < b_exponent) {
        			if (Math.abs(b_mantissa) < digitLimit) {
        				b_mantissa = (b_mantissa*10);
        				b_exponent = b_exponent-1;
        			} else {
        				a_mantissa = a_mantissa/10;
        				a_exponent = a_exponent+1;
        			}
        		}
        	}
        	if (a_mantissa == b_mantissa) return true;
        }
        return false;
    }

}
