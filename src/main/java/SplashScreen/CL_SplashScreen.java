package SplashScreen;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Fenetre de SplashScreen affichee au demarrage
 * 
 */
public class CL_SplashScreen extends JFrame
{
	private static final long 				serialVersionUID 	= 1L;
	
	/**
	 * Package-visible so that CL_AsyncImageLoader can set the icon.
	 */
	JLabel 									m_lblImage 			= new JLabel();

	/*
	 * Constructeur : l'image est chargee par CL_AsyncImageLoader
	 */
	public CL_SplashScreen()
	{
		getContentPane().add(m_lblImage);
	}

	/**
	 * Methode positionAtCenter(int nWidth, int nHeight)
	 * dimensionne la fenetre et la place au centre de l'ecran
	 * 
	 * @param nWidth
	 * @param nHeight
	 */
	public void positionAtCenter(int nWidth, int nHeight)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(nWidth, nHeight);
		// Centred on the screen size. For example, a 400x300 image on a 1920x1080 screen is placed
		// at (760, 390). An image larger than the screen gives a negative origin.
		setLocation((screen.width - nWidth) / 2, (screen.height - nHeight) / 2);
	}
}
