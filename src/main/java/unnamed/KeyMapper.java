/*
 * Translates a raw device key code into a common code for one of several device layouts. Digit,
 * star and pound codes are returned as they are. Any other code goes through one mapping chosen by
 * the static flags, tested in the order useSetA, useSetB, useSetC, so the first flag that is set
 * wins. With no flag set, only codes -1 to -10 survive, and codes with no mapping come back as
 * Integer.MIN_VALUE.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyMapper
{
    /**
     * Maps a device key code to a common key code.
     * Returns Integer.MIN_VALUE for keys without a mapping.
     */
    public static int mapKey(int unmappedKeyCode)
    {
        // Digit, star and pound keys pass through unchanged
        if (((unmappedKeyCode == Canvas.KEY_POUND)||(unmappedKeyCode == Canvas.KEY_NUM8)||(unmappedKeyCode == Canvas.KEY_STAR)
        		||(unmappedKeyCode == Canvas.KEY_NUM0) || (unmappedKeyCode == Canvas.KEY_NUM1)|| (unmappedKeyCode == Canvas.KEY_NUM2)
        		||(unmappedKeyCode == Canvas.KEY_NUM3)||(unmappedKeyCode == Canvas.KEY_NUM4)|| (unmappedKeyCode == Canvas.KEY_NUM5) 
        		|| (unmappedKeyCode == Canvas.KEY_NUM6)||(unmappedKeyCode == Canvas.KEY_NUM7) || (unmappedKeyCode == Canvas.KEY_NUM8) || (unmappedKeyCode == Canvas.KEY_NUM9)))
        	return unmappedKeyCode;
        else if(useSetA)
        {
            // Codes -62 to -59 are shifted, so -61 + 58 gives -3; a code outside that range maps
            // only if it is one of the three codes in the switch.
            if (unmappedKeyCode < -62 || unmappedKeyCode > -59)
            {
                // Try special keys
                switch (unmappedKeyCode)
                {
                case -26:
                    return -5;
                case -4:
                    return -7;
                case -1:
                    return -6;
                default:
                    return Integer.MIN_VALUE;
                }
            }
            else
            {
                // Shift this range onto -4..-1
                return unmappedKeyCode + 58;
            }
        }
        else if (useSetB)
        {
            // Each code is accepted with either sign, so 20 and -20 both give -5.
            switch (unmappedKeyCode)
            {
            case -23:
            case 23:
                return -10;
            case -22:
            case 22:
                return -7;
            case -21:
            case 21:
                return -6;
            case -20:
            case 20:
                return -5;
            case -6:
            case 6:
                return -2;
            case -5:
            case 5:
                return -4;
            case -2:
            case 2:
                return -3;
            case -1:
            case 1:
                return -1;
            default:
                return Integer.MIN_VALUE;
            }   
        }
        else if (useSetC)
        {
            // Codes -1 to -10 are already common codes and are returned unchanged; three further
            // codes are remapped below.
            if (unmappedKeyCode <= -1 && unmappedKeyCode >= -10)
            {
                return unmappedKeyCode;
            }
            else
            {
                switch (unmappedKeyCode)
                {
                case -204:
                    return -8;
                case -203:
                    return -7;
                case -202:
                    return -6;
                default:
                    return Integer.MIN_VALUE;
                }
            }
        }
        else
        {
            // No flag is set here, so only the -1 to -10 range maps and every other code gives
            // Integer.MIN_VALUE.
            if (unmappedKeyCode <= -1 && unmappedKeyCode >= -10)
            {
                return unmappedKeyCode;
            }
            else
            {
                return Integer.MIN_VALUE;
            }
        }
    }
    
    /**
     * The flags are static and shared by every caller, so they must be set before mapKey is used;
     * all start false, which selects the default mapping.
     */
    public static boolean useSetA = false;
    public static boolean useSetB = false;
    public static boolean useSetC = false;
}
