/*
 * Holds shared Arial fonts in plain and bold, sizes 9 to 14, as interface constants.
 */
package Constants;

import java.awt.Font;

/**
 * Interface des constantes communes de l'application
 * 
 */
public interface CL_Constants
{
	/**
	 * Each Font is built once, when the interface is initialized, and then shared by every reader.
	 */
	public static final Font 				FONT_ARIAL_PLAIN_12 	= new Font("Arial", Font.PLAIN, 12);
	public static final Font 				FONT_ARIAL_PLAIN_14 	= new Font("Arial", Font.PLAIN, 14);
	public static final Font 				FONT_ARIAL_BOLD_14 		= new Font("Arial", Font.BOLD, 14);
	public static final Font 				FONT_ARIAL_BOLD_9 		= new Font("Arial", Font.BOLD, 9);
}
