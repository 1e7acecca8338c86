package SplashScreen;

import javax.swing.ImageIcon;

/**
 * Thread de chargement de l'image du SplashScreen
 * 
 */
public class CL_AsyncImageLoader extends Thread
{
	private CL_SplashScreen 				m_splash 			= null;

	/*
	 * Constructeur
	 */
	public CL_AsyncImageLoader(CL_SplashScreen splash)
	{
		super();
		m_splash = splash;
	}

	public void run()
	{
		// CHARGEMENT DE L'IMAGE PUIS AFFICHAGE AU CENTRE DE L'ECRAN A SA TAILLE
		ImageIcon icon = new ImageIcon(getClass().getResource("/Images/splashscreen.png"));
		m_splash.m_lblImage.setIcon(icon);
		// The window takes the image's own size, so it can only be sized and centred after the
		// icon is loaded.
		m_splash.positionAtCenter(icon.getIconWidth(), icon.getIconHeight());
	}
}
