package unnamed;

/**
 * Fixed-point numbers with three decimal places (values scaled by 1000).
 */
public final class Version
{       
	// Immutable constants:
    public static final int ONE,
                            TWO,
                            THREE;
    
    static
    {
        ONE = fromWhole(1);
        TWO = fromWhole(2);
        THREE = fromWhole(3);
    }
            
    public static int parse(String decimal)
    {
        return parseDecimal(decimal);
    }
    
    public static int fromWhole(int whole)
    {
        return whole * 1000;
    }
    
    /**
     * Parses a decimal string into a fixed-point value.
     * Only the first three fractional digits are used.
     */
    private static int parseDecimal(String decimal)
    {
        boolean negative = false;
        
        if (decimal.startsWith("-"))
        {
            negative = true;
            decimal = decimal.substring(1);
        }
        
        int lastIndex;
        int whole;
        int fraction = 0;
        String afterDot;
        String beforeDot;
        
        if ((lastIndex = decimal.lastIndexOf('.')) > -1)
        {
            afterDot = decimal.substring(lastIndex + 1);
            beforeDot = decimal.substring(0, lastIndex);
            
            // A second dot, as in "1.2.3", leaves a dot in beforeDot, and parseInt throws
            // NumberFormatException.
            whole = Integer.parseInt(beforeDot);
            for (int i = 100, j = 0; i > 0 && j < afterDot.length(); j++, i /= 10)
            {
                fraction += i * (afterDot.charAt(j) - '0');
            }
        }
        else
        {
            whole = Integer.parseInt(decimal);
        }
        
        if (negative)
        {
            fraction = -fraction;
            whole = -whole;
        }
        
        // Example: "-1.25" gives whole -1 and fraction -250, so -1250. Only three fractional
        // digits count, so "0.1239" gives 123.
        return whole * 1000 + fraction;
    }
    
    /**
     * Round a fixed number.
     * @param fixed Fixed point number.
     */
    public static int round(int fixed)
    {
    	// Rounds a half up to a whole number: 2500 gives 3, 2499 gives 2, -2500 gives -2 and -2600
    	// gives -3.
    	return ((fixed % 1000) >= 500 
				? (fixed / 1000) + 1
				: (fixed % 1000) < -500 ? (fixed / 1000) - 1 : fixed / 1000);
    }
}
