/*
 * A value v is stored as v times 2^24 in a long, so 1 is 16777216 and 2.5 is 41943040. parseFixed
 * and formatFixed convert to and from decimal text with eight decimal places. Multiply and divide
 * shift their operands so intermediate results stay inside 63 bits, dropping low fraction bits
 * when the operands are large. roundTo adds half a unit before digits are cut, and fixedToWhole
 * turns a value into a plain integer toward zero.
 */
package net.tallabex.gis.microcore;

/**
 * Fixed point arithmetic on longs with 24 fractional bits.
 */
public abstract class FixedMath{
        
        /**
         * Rounds half away from zero through roundTo, then drops the fraction toward zero: 2.5
         * gives 3, 2.4 gives 2 and -2.4 gives -2.
         */
        public static long truncate(long num){
          return roundTo(num,0) / toFixed(1);
        }
        
        /**
         * Shifts a plain integer into fixed point: 3 becomes 50331648.
         */
        public static long toFixed(long num){
          return (num << SHIFT);
        }
        /**
         * Reads an optional minus sign, integer digits, up to eight fraction digits and an
         * optional uppercase E exponent after the first character; an empty string gives 0. For
         * "2.5" the integer part is 2, the fraction "50000000" plus one is 50000001, scaling that
         * by 2^24/10^8 gives 8388608, and the total is 41943040.
         */
        public static long parseFixed(String number){
          if (number.length() < 1) return 0;

          int exp = 1;
          boolean negExp = false;

          if (number.indexOf("E") > 0){
            int expDigits = Integer.parseInt(number.substring(number.indexOf("E") + 1));
            negExp = expDigits < 0;
            // Makes expDigits its absolute value; the sign is kept in negExp.
            if (expDigits < 0) expDigits = expDigits - (expDigits * 2);
            // exp becomes 10 raised to the exponent's absolute value, e.g. E-3 gives 1000, and the
            // result is divided by it at the end for a negative exponent, multiplied otherwise.
            for(int i=0; i<expDigits; i++) exp *= 10;

            number = number.substring(0, number.indexOf("E"));
          }

          int neg = 0;

          if (number.charAt(0) == '-')
            neg = 1;

          // With no decimal point, this "-1" plus the one added below gives a fraction of zero.
          String frac = "-1";
          long retVal = 0;
          int lastIdx = -1;

          if ((lastIdx = number.indexOf('.'))>= 0){
            frac = number.substring(lastIdx + 1, number.length());
            while (frac.length() < (DECIMAL_DIGITS))
              frac += "0";

            if (frac.length() > (DECIMAL_DIGITS))
              frac = frac.substring(0, (DECIMAL_DIGITS));
          }
          else{
            lastIdx = number.length();
          }
          // The integer part is empty when the text starts with the point, as in "-.5", and retVal
          // then stays 0.
          if (neg != lastIdx)
            retVal = Long.parseLong(number.substring(neg, lastIdx));
          long fres = Long.parseLong(frac) + 1;
          fres = ((retVal << SHIFT) + (fres << SHIFT) / DECIMAL_SCALE);

          // The sign was skipped while parsing and is applied only here.
          if (neg == 1)
            fres = -fres;

          if (exp > 1)
            return negExp ? divide(fres,toFixed(exp)) : multiply(fres,toFixed(exp));
          else
            return fres;
        }

        /**
         * Prints the magnitude's integer bits, a point, and the fraction bits scaled to eight
         * decimal digits, truncated and zero-padded: 41943040 gives 2.50000000.
         */
        public static String formatFixed(long num){
          String fres = "";

          boolean neg = false;

          if (num < 0){
            neg = true;
            num = -num;
          }

          long intpart = num >> SHIFT;
          long fracpart = num & FRAC_MASK;

          fracpart = fracpart * DECIMAL_SCALE >> SHIFT;

          String nparsa = Long.toString(fracpart);

          while (nparsa.length() < (DECIMAL_DIGITS))
            nparsa = "0" + nparsa;

          String ipart = Long.toString(intpart);

          fres = (neg ? "-" : "") + ipart + "." + nparsa;

          return fres;
        }
        /**
         * Rounds at the wanted place, then cuts the unused fraction digits off the eight-digit
         * text: 2.5 with one digit becomes 2.55 after rounding, then "2.5".
         */
        public static String formatFixedDigits(long num, int digits){
          if (digits > DECIMAL_DIGITS) digits = DECIMAL_DIGITS;

          num = roundTo(num,digits);

          String actual = formatFixed(num);

          return actual.substring(0,actual.length() - (DECIMAL_DIGITS)+digits);
        }
        public static long max(long n1, long n2){
          return (n1 >= n2) ? n1 : n2;
        }
        public static long min(long n1, long n2){
          return (n2 >= n1) ? n1 : n2;
        }
        // adds half a unit of the digit after the given places, away from zero
        public static long roundTo(long num1, int places){
          // The amount added is 5 divided by 10 to the power places+1, so 0.5 for places 0 and
          // 0.005 for places 2. Only the addition happens here; callers cut the digits.
          long rounddis = 10;

          for (int i = 0; i < places; i++)
            rounddis *= 10;

          long num3 = divide(toFixed(5),toFixed(rounddis));

          num3 = (num1 < 0) ? -num3 : num3;

          return num1 + num3;
        }
        /**
         * When either operand has no fraction bits, that one is shifted down to a plain integer
         * and multiplied directly. Otherwise the product is summed from integer and fraction
         * parts: 1.5 times 2.5 gives 2 from the integer parts, 0.25 from the fractions and 0.5
         * plus 1 from the cross terms, 3.75 in all.
         */
        public static long multiply(long param1, long param2){
          int retNeg = 0;
          int shiftcnt = SHIFT;
          long FRAC = FRAC_MASK;
          if ((param1 & FRAC) == 0) return (param1 >> shiftcnt) * param2;
          else if ((param2 & FRAC) == 0) return param1 * (param2 >> shiftcnt);

          if ((param1 < 0 && param2 > 0) || (param1 > 0 && param2 < 0)) retNeg = 1;
          if (param1 < 0) param1 = -param1;
          if (param2 < 0) param2 = -param2;

          /*
           * drop low bits until the operands fit, then sum the partial
           * products and shift back to the full fraction size
           */
          while (max(param1,param2) >= (1L << (63 - shiftcnt))){
            shiftcnt--;
            param1 = param1 >> 1;
            param2 = param2 >> 1;
            FRAC = FRAC >> 1;
          }

          long res = ((((param1 >> shiftcnt) * (param2 >> shiftcnt)) << shiftcnt) + (((param1 & FRAC) * (param2 & FRAC)) >> shiftcnt) +
          ((param1 & ~FRAC) * (param2 & FRAC) >> shiftcnt) + ((param1 & FRAC) * (param2 & ~FRAC) >> shiftcnt)) << (SHIFT - shiftcnt);

          // Every partial term is a non-negative magnitude, so a negative sum can only come from
          // overflow.
          if (res < 0)
            throw new ArithmeticException("Overflow");
          return (retNeg == 1) ? -res : res;
        }
        /**
         * A whole divisor divides the raw value by its integer, which keeps the scale; a zero
         * divisor takes that path and throws ArithmeticException. Otherwise the dividend is
         * shifted up before dividing: 1 divided by 0.5 is 2^48 / 2^23 = 2^25, which is 2.0.
         */
        public static long divide(long param1, long param2){
          int retNeg = 0;
          int shiftcnt = SHIFT;
          if (param2 == ONE) return param1;
          else if ((param2 & FRAC_MASK) == 0) return param1 / (param2 >> shiftcnt);
          if ((param1 < 0 && param2 > 0) || (param1 > 0 && param2 < 0)) retNeg = 1;

          if (param1 < 0) param1 = -param1;
          if (param2 < 0) param2 = -param2;

          // drop low bits until the shifted dividend cannot overflow
          while (max(param1,param2) >= (1L << (63 - shiftcnt))){
            param1 = param1 >> 1;
            param2 = param2 >> 1;
            shiftcnt--;
          }

          // The final shift puts back the bits the loop dropped, so the scale is right again,
          // though low bits are lost.
          long res = ((param1 << shiftcnt) / param2) << (SHIFT - shiftcnt);

          return (retNeg == 1) ? -res : res;
        }

        public static long add(long param1, long param2){
          return param1 + param2;
        }
        public static long subtract(long param1, long param2){
          return param1 - param2;
        }
        public static long abs(long num){
          return num < 0 ? -num : num;
        }
        /** drops the fractional part of num */
        public static long snapToWhole(long num){
          // Example: 2.7 becomes 2.0 and -2.7 becomes -2.0.
          return toFixed(fixedToWhole(num));
        }

        /**
         * fixedToWhole: return num as integer part only
         * @param num fixed point number to convert
         * @return rounded fixed point number as integer non-fixed type
         */
        public static long fixedToWhole(long num){
          if ((num > Long.MAX_VALUE) | (num < -Long.MAX_VALUE) | (num == ZERO)){
            return num;
          }
          int res = (int) truncate(num);

          // truncate can round the magnitude up by one, so the loops step back toward zero until
          // the whole number no longer passes num: 2.7 rounds to 3, 3 is above 2.7, so res becomes
          // 2.
          if (num > ZERO)
            while (toFixed(res) > num)
              res--;
          else
            while (toFixed(res) < num)
              res++;

          return res;
        }
        
	/**
	 * ONE is 2^SHIFT and FRAC_MASK, 2^SHIFT - 1, selects the fraction bits; DECIMAL_SCALE is 10 to
	 * the power DECIMAL_DIGITS.
	 */
	private static int SHIFT = 24;
        private static int DECIMAL_DIGITS = 8;
        private static long ONE = 16777216;
        private static long FRAC_MASK = 16777215;
        private static long DECIMAL_SCALE = 100000000;
        private static long ZERO = 0;

        private static long baseScale = 52707178;

        private static long[] table =
            new long[] {
            ONE, 
            45605201, 
            123967790, 
            336979391, 
            916004956};

        public static long defaultScale = baseScale;
	public static long secondScale = table[1];

}
