/*
 * Shows a small borderless Swing window that plays an internet audio stream through the JavaFX
 * MediaPlayer. The stream list comes from one of three sources: a command-line argument, a
 * FLUX.TXT file of "stream;website" lines, or a built-in list of "[NAME]url" entries. The play
 * button either starts the only entry or opens a modal dialog to choose one; then setWeb picks the
 * station website and play() builds the Media and MediaPlayer, hooks the metadata listeners and
 * starts the elapsed-time thread. stop() clears isAlive, resets the controls and disposes the
 * player. That makes the player field the shared marker of whether playback is on.
 */
package Application;

import Constants.CL_Constants;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Util.CL_File;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import javafx.collections.MapChangeListener;
import javafx.collections.ObservableMap;
import javafx.embed.swing.JFXPanel;
import javafx.scene.media.Media;
import javafx.scene.media.MediaException;
import javafx.scene.media.MediaPlayer;
import javafx.util.Duration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Classe principale
 * 
 */
public class CL_Application implements CL_Constants
{
	public static String 					m_sLang 		= "FRA";
	public static String 					m_sStyle 		= null;
	public static String 					DEFAULT_JAR 	= System.getProperty("user.dir");
	/**
	 * Holds the sentinel "NO_STREAM" unless main received exactly one argument; a ';' in the
	 * argument splits it into stream entry and website, as for FLUX.TXT lines.
	 */
	public static String 					URL_STREAM 		= "NO_STREAM";

	private JFrame 							f 				= null;
	private JButton 						btnPlay 		= null;
	private JButton 						btnMute 		= null;
	private JButton 						btnWeb 			= null;
	private JButton 						btnClose 		= null;
	private JLabel 							lblTime 		= null;
	private JLabel 							lblInfo 		= null;
    /**
     * Loop flag of timeThread: the thread sets it true when it starts and stop() sets it false,
     * which ends the loop after its current sleep.
     */
    private boolean							isAlive 		= false;
	private Media 							media 			= null;
	private MediaPlayer 					player 			= null;
	private JComboBox<String>				m_cboURL		= null;
	private JSpinner 						spiVolume		= null;
    /**
     * Volume and spinner text saved when muting, so that unmuting can restore both; m_isMute is
     * toggled by the mute button and cleared by any spinner change.
     */
    private double                          m_dVolume       = 0.0;
    private String                          m_sVolume       = "";
    private boolean                         m_isMute        = false;
    /**
     * Website opened by the web button; "NO_WEBSITE" is the sentinel for none, and the button's
     * click handler tests for it before browsing.
     */
    private String                          m_sWeb          = "NO_WEBSITE";
    /**
     * Kept in a field so that resetMetaDataDisplay can remove the same listener instance that
     * setMetaDataDisplay added.
     */
    private MapChangeListener<String, Object>   metadataChangeListener;
    public static final String              TAG_COLUMN_NAME   = "Tag";
    public static final String              VALUE_COLUMN_NAME = "Value";
    /**
     * Parallel to the combo items by index, but only for entries loaded from FLUX.TXT or the
     * command line; the built-in list adds nothing here, so setWeb falls back to matching label
     * prefixes.
     */
    public ArrayList<String>                arlWebSites     = new ArrayList<String>();

	/**
	 * Runs at minimum thread priority and takes the stream only when exactly one argument is
	 * given; any other count leaves URL_STREAM at "NO_STREAM".
	 */
	public static void main(String[] argv)
	{	
        // priorite au minimum
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        // verification de la presence d'un stream en parametre de la ligne de commande
        if(argv.length == 1)
        {
        	URL_STREAM = argv[0];
        }
        
        // The constructor builds and shows the whole interface; main then returns and the Swing
        // and JavaFX threads keep the JVM running.
        new CL_Application();
	}

	/*
	 * Constructeur
	 */
	public CL_Application()
	{
        // CREATION ET PLACEMENT DE LA FENETRE DE SPLASHSCREEN
        final CL_SplashScreen splash = new CL_SplashScreen();
        // The splash is shown and an asynchronous loader is started on it; the constructor then
        // blocks its own thread for three seconds before hiding the splash.
        splash.setUndecorated(true);
        splash.positionAtCenter(1,1);
        splash.setVisible(true);
        CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splash);
        loader.start();
        try
        {
        	Thread.sleep(3000);	// 3 secondes
        }
        catch(InterruptedException e)
        {
        	e.printStackTrace();
        }
        splash.setVisible(false);
        
        // appel eventuel du site Web via le generateur de RANDOM
        Random rand = new Random();
        // nextInt(20) returns 0 to 19, so the fixed web page opens on roughly one start in twenty,
        // and only where the desktop supports browsing.
        int nValue = rand.nextInt(20);
		if(nValue == 0)
		{
	        if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
	        {
	        	try
	        	{
		            java.net.URI uri = new java.net.URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=SS0");
		            Desktop.getDesktop().browse(uri);
	        	}
	    		catch(Exception ex)
	    		{
		    		ex.printStackTrace();
	    		}
	        }
		}
        rand = null;
        
        // Initialisation de la plateforme JavaFX pour utiliser le MediaPlayer dans une application Swing
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Creating any JFXPanel starts the JavaFX runtime, which Media and MediaPlayer
                // need before play() can construct them; the panel itself is discarded.
                new JFXPanel(); // Toolkit JavaFx not initialized ! Dummy initialisation
            }
        });
    	
		// 0.A CONSTRUCTION DE LA FENETRE PRINCIPALE
		f = new JFrame();
		f.setTitle("Acmeware SimpleStreamPlayer v2025.7.22");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Images/simplestreamplayer.png")));
        // Without decorations there is no title bar to drag, so MoveListener, registered for both
        // press and drag events, moves the frame instead.
        f.setUndecorated(true);
        MoveListener listener = new MoveListener();
        f.addMouseListener(listener);
        f.addMouseMotionListener(listener);
		
        // 0.B CONSTRUCTION POUR LA FENETRE DE SAISIE DU FLUX SI FLUX NON PRESENT DANS LE FICHIER FLUX.TXT
        final JDialog dialog = new JDialog();
        dialog.setTitle("Acmeware SimpleStreamPlayer v2025.7.22");
        dialog.setLayout(new GridBagLayout());
        dialog.setUndecorated(true);
        // Being modal, setVisible(true) on this dialog blocks the play button's handler until the
        // OK button hides it.
        dialog.setModal(true);
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createMatteBorder(2,12,2,12,Color.black));
        GridBagConstraints c = new GridBagConstraints();
        c.fill      = GridBagConstraints.NONE;
        c.anchor    = GridBagConstraints.WEST;
        c.ipadx     = 0;
        c.ipady     = 0;
        c.gridx     = 0;
        c.gridy     = 0;
        m_cboURL = new JComboBox<String>();
        m_cboURL.setFont(FONT_ARIAL_PLAIN_12);
        m_cboURL.setPreferredSize(new Dimension(790,22));
        m_cboURL.setEditable(true);
		m_cboURL.getEditor().getEditorComponent().setForeground(Color.BLACK);
		m_cboURL.getEditor().getEditorComponent().setBackground(new Color(251,170,153));	// fbaa99
        // The stream source is chosen in order: a command-line stream if given, else FLUX.TXT if
        // the file exists, else the built-in list.
        if(URL_STREAM.equals("NO_STREAM"))
        {
        	// VERIFICATION DE LA PRESENCE DU FICHIER DES FLUX FLUX.TXT ET CONSTRUCTION DE LA LISTE
        	if(new File("FLUX.TXT").exists())
        	{
	            // LECTURE FICHIER DES FLUX
	    		ArrayList<String> arlLines = CL_File.readListFromFile(new File("FLUX.TXT"));
	    		// Each line is split at its first ';': a line "A;B" gives combo item A and website
	    		// B, and any later ';' stays in the website. A line without ';' records
	    		// "NO_WEBSITE" so that indexes stay aligned with the combo.
	    		for(int i=0; i<arlLines.size(); i++)
	    		{
	    			if(arlLines.get(i).contains(";"))
	    			{
	        			m_cboURL.addItem(arlLines.get(i).substring(0, arlLines.get(i).indexOf(";")));
	        			arlWebSites.add(arlLines.get(i).substring(arlLines.get(i).indexOf(";")+1, arlLines.get(i).length()));
	    			}
	    			else
	    			{
	        			m_cboURL.addItem(arlLines.get(i));
	        			arlWebSites.add("NO_WEBSITE");
	    			}
	    		}
        	}
        	else
        	{
	            // AJOUT DES FLUX
				m_cboURL.addItem("[BFMBUSINESS]http://audio.bfmtv.com/bfmbusiness_128.mp3");
				m_cboURL.addItem("[CHERIEFM]http://cdn.nrjaudio.fm/adwz2/fr/30201/mp3_128.mp3");
				m_cboURL.addItem("[EUROPE1]http://europe1.lmn.fm/europe1.mp3");
				m_cboURL.addItem("[EUROPE2]http://europe2.lmn.fm/europe2.mp3");
				m_cboURL.addItem("[FIP]http://icecast.radiofrance.fr/fip-midfi.mp3");			
				m_cboURL.addItem("[FRANCEINFO]http://icecast.radiofrance.fr/franceinfo-midfi.mp3");			
				m_cboURL.addItem("[FRANCEINTER]http://icecast.radiofrance.fr/franceinter-midfi.mp3");
				m_cboURL.addItem("[FRANCECULTURE]http://icecast.radiofrance.fr/franceculture-midfi.mp3");
				m_cboURL.addItem("[FRANCEMUSIQUE]http://icecast.radiofrance.fr/francemusique-midfi.mp3");
                m_cboURL.addItem("[FUNRADIO]http://icecast.funradio.fr/fun-1-44-128");
                m_cboURL.addItem("[ICI]http://icecast.radiofrance.fr/fb1071-midfi.mp3");
                m_cboURL.addItem("[JAZZRADIO]http://broadcast.infomaniak.ch/jazzradio-high.mp3");
                m_cboURL.addItem("[MFM]http://mfm.ice.infomaniak.ch/mfm-128.mp3");
                m_cboURL.addItem("[MOUV]http://icecast.radiofrance.fr/mouv-midfi.mp3");
                m_cboURL.addItem("[NOSTALGIE]http://cdn.nrjaudio.fm/adwz2/fr/30601/mp3_128.mp3");
                m_cboURL.addItem("[NRJ]http://cdn.nrjaudio.fm/adwz2/fr/30001/mp3_128.mp3");
                m_cboURL.addItem("[OUIFM]http://ouifm.ice.infomaniak.ch/ouifm-high.mp3");
                m_cboURL.addItem("[RADIOCLASSIQUE]http://radioclassique.ice.infomaniak.ch/radioclassique-high.mp3");
                
                m_cboURL.addItem("[RIREETCHANSONS]http://cdn.nrjaudio.fm/adwz2/fr/30401/mp3_128.mp3");
                m_cboURL.addItem("[RFM]http://rfm.lmn.fm/rfm.mp3");
                m_cboURL.addItem("[RMC]http://audio.bfmtv.com/rmcradio_128.mp3");
                m_cboURL.addItem("[RTL]http://streaming.radio.rtl.fr/rtl-1-44-128");
                m_cboURL.addItem("[RTL2]http://streaming.radio.rtl2.fr/rtl2-1-44-128");
                m_cboURL.addItem("[SKYROCK]http://icecast.skyrock.net/s/natio_mp3_128k");
                m_cboURL.addItem("[TOPMUSIC]http://sc.creacast.com/topmusic_strasbourg");
        	}
        }
        else
        {
            // AJOUT DU STREAM PASSE EN LIGNE DE COMMANDE
			if(URL_STREAM.contains(";"))
			{
            	// Same first-';' split as for file lines, giving a single combo entry and a single
            	// website.
            	m_cboURL.addItem(URL_STREAM.substring(0, URL_STREAM.indexOf(";")));
                arlWebSites.add(URL_STREAM.substring(URL_STREAM.indexOf(";")+1, URL_STREAM.length()));
			}
			else
			{
	            m_cboURL.addItem(URL_STREAM);
	            arlWebSites.add("NO_WEBSITE");
			}
            // Disabling the combo keeps the command-line stream as the only one that can be
            // played.
            m_cboURL.setEnabled(false);
        }
        panel.add(m_cboURL, c);
		
        c.gridx     = 1;
        c.gridy     = 0;
        JButton btnOK = new JButton();
        btnOK.setIcon(new ImageIcon(getClass().getResource("/Images/icon_right.png")));
        btnOK.setPreferredSize(new Dimension(30,22));
        btnOK.setBorderPainted(true);
        btnOK.setFocusPainted(true);
        btnOK.setBackground(new Color(251,170,153));
        btnOK.setContentAreaFilled(true);
        // OK hides the dialog, which releases the blocked play handler, then resolves the website
        // from the current selection and starts playback.
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
				// 0.C FERMETURE DE LA FENETRE DE SAISIE DE L'URL DU FLUX
				dialog.setVisible(false);
                setWeb();
				// 0.D PLAY
				play();
            }
        });
        panel.add(btnOK, c);
        
        // AJOUT DU PANEL ET AFFICHAGE
        dialog.add(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(f);
        dialog.setResizable(false);

        // 1A AJOUT DU PANEL
		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());
		panel2.setBorder(BorderFactory.createMatteBorder(2,2,2,2,new Color(221,81,50)));	// dd5132

		// 1A AJOUT DES DIFFERENTS COMPOSANTES
        GridBagConstraints c1 = new GridBagConstraints();
        c1.fill      = GridBagConstraints.NONE;
        c1.anchor    = GridBagConstraints.WEST;
        c1.ipadx     = 0;
        c1.ipady     = 0;
        c1.gridx     = 0;
        c1.gridy     = 0;
  		// Clickable logo label: a click opens a fixed web page when browsing is supported, and any
  		// failure is only printed.
  		JLabel btnIcon = new JLabel(new ImageIcon(getClass().getResource("/Images/LOGOEuropeSoftwares_32x32.gif")));
  		btnIcon.setPreferredSize(new Dimension(30,30));
  		btnIcon.setToolTipText("https://www.vendor.example/");
		btnIcon.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
		        if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		        {
		            try
		            {
		                java.net.URI uri = new java.net.URI("https://www.vendor.example/default.aspx");
		                Desktop.getDesktop().browse(uri);
		            }
		    		catch(Exception ex)
		    		{
			    		ex.printStackTrace();
		    		}
		        }
			}	 
		});
		panel2.add(btnIcon, c1);
		
        c1.gridx = 1;
        c1.gridy = 0;
        // The button shows a play triangle while idle and a stop square during playback; its
        // handler decides which action to take from the player field, not from the text.
        panel2.add(btnPlay = new JButton("\u25BA"), c1);
        btnPlay.setPreferredSize(new Dimension(45,30));
        btnPlay.setBorderPainted(true);
        btnPlay.setFocusPainted(false);
        btnPlay.setContentAreaFilled(false);        
        btnPlay.setFont(FONT_ARIAL_PLAIN_12);
        btnPlay.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
				// A null player means nothing is playing. stop() and failed play() calls set it
				// back to null, so the next press starts again.
				if(player == null)
				{
    	            // With one entry (a command-line stream or a one-line FLUX.TXT) playback
    	            // starts at once; otherwise the modal dialog lets the user choose or type a
    	            // stream.
    	            if(m_cboURL.getItemCount() == 1)
        	        {
        	            setWeb();
        	        	// 0.D PLAY
        	            play();
        	        }
        	        else
        	        {
        	        	// 0. AFFICHAGE DE LA FENETRE DE SAISIE DU FLUX ET DE L'OK
		                dialog.setLocationRelativeTo(f);
                		dialog.setVisible(true);
        	        }
				}
				else
				{
					// 2. STOP
					stop();
				}
            }
        });
        
        c1.gridx = 2;
        c1.gridy = 0;
		lblTime = new JLabel("00:00:00", SwingConstants.CENTER);
		lblTime.setFont(FONT_ARIAL_PLAIN_14);
		lblTime.setForeground(Color.RED);
		lblTime.setPreferredSize(new Dimension(65,20));
        panel2.add(lblTime, c1);

        c1.gridx = 3;
        c1.gridy = 0;
		lblInfo = new JLabel("...");
		lblInfo.setFont(FONT_ARIAL_PLAIN_12);
		lblInfo.setForeground(Color.BLUE);
		lblInfo.setPreferredSize(new Dimension(500,20));
        panel2.add(lblInfo, c1);	
        
        c1.gridx = 4;
        c1.gridy = 0;
		panel2.add(new JLabel(new ImageIcon(getClass().getResource("/Images/icon_volume.png"))), c1);	
        
        c1.gridx = 5;
        c1.gridy = 0;
		panel2.add(new JLabel(" "), c1);
        
        c1.gridx = 6;
        c1.gridy = 0;
		// Range 0 to 100, default 75, step 1. The value divided by 100 gives the player volume,
		// for example 75 becomes 0.75.
		spiVolume = new JSpinner(new SpinnerNumberModel(75, 0, 100, 1));
		spiVolume.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// Changes made before a player exists are not applied here; play() later reads the
				// spinner text when it creates the player.
				if(player != null)
				{	
					player.setVolume(Double.parseDouble(spiVolume.getValue().toString())/100.0);
                    m_isMute = false;
				}
			}
		});
		spiVolume.setFont(FONT_ARIAL_BOLD_14);
		spiVolume.setPreferredSize(new Dimension(45,30));
		((JSpinner.NumberEditor)spiVolume.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor)spiVolume.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		panel2.add(spiVolume, c1);
		
        c1.gridx = 7;
        c1.gridy = 0;
        panel2.add(btnMute = new JButton(), c1);
		btnMute.setIcon(new ImageIcon(getClass().getResource("/Images/icon_mute.png")));
		btnMute.setBorderPainted(true);
		btnMute.setFocusPainted(false);
		btnMute.setContentAreaFilled(false);
		btnMute.setFont(FONT_ARIAL_BOLD_9);
		btnMute.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(player != null)
				{
                    // Muting stores the player volume and the displayed text and shows "0"; the
                    // next press restores both. Both only act while a player exists.
                    if(!m_isMute)
                    {         
                        m_dVolume = player.getVolume();
                        m_sVolume = ((JSpinner.NumberEditor)spiVolume.getEditor()).getTextField().getText();     
                        player.setVolume(0);
                        ((JSpinner.NumberEditor)spiVolume.getEditor()).getTextField().setText("0");
                        m_isMute = true;
                    }
                    else
                    {
                        player.setVolume(m_dVolume);
                        ((JSpinner.NumberEditor)spiVolume.getEditor()).getTextField().setText(m_sVolume);
                        m_isMute = false;
                    }
				}
			}
		});

        c1.gridx = 8;
        c1.gridy = 0;
        panel2.add(btnWeb = new JButton(), c1);
		btnWeb.setIcon(new ImageIcon(getClass().getResource("/Images/icon_web.png")));
		btnWeb.setBorderPainted(true);
		btnWeb.setFocusPainted(false);
		btnWeb.setContentAreaFilled(false);
		btnWeb.setFont(FONT_ARIAL_BOLD_9);
		btnWeb.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
                // Browsing only happens for a real website, and only where the desktop supports
                // it; a malformed URI or browse failure is printed.
                if(!m_sWeb.equals("NO_WEBSITE"))
                {
                    if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                    {
                    	try
                    	{
                            java.net.URI uri = new java.net.URI(m_sWeb);
                            Desktop.getDesktop().browse(uri);
                    	}
                		catch(Exception ex)
                		{
                    		ex.printStackTrace();
                		}
                    }
                }
			}
		});
        
        c1.gridx = 9;
        c1.gridy = 0;
        panel2.add(btnClose = new JButton(), c1);
		btnClose.setIcon(new ImageIcon(getClass().getResource("/Images/icon_close.png")));
		btnClose.setBorderPainted(true);
		btnClose.setFocusPainted(false);
		btnClose.setContentAreaFilled(false);
		btnClose.setFont(FONT_ARIAL_BOLD_9);
		btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// 3. STOP + EXIT
				stop();
				// Stops the player first so that it is disposed, then ends the JVM.
				System.exit(0);
			}
		});

		// SET
		btnMute.setEnabled(false);
		spiVolume.setEnabled(false);
		btnWeb.setEnabled(false);
				
        // AFFICHAGE AVEC LES COORDONNEES
        f.getContentPane().add(panel2);
        f.pack();
        // A null reference centres the packed frame on the screen.
        f.setLocationRelativeTo(null);
        f.setResizable(false);
        f.setVisible(true);

        // VERIFICATION DU LANCEMENT DIRECT DU FLUX
        if(!URL_STREAM.equals("NO_STREAM"))
        {
            setWeb();
        	// 0.D PLAY
        	play();
        }
	}
	
	/*
	 * Classe MoveListener
	 */
	class MoveListener implements MouseListener, MouseMotionListener
	{
		/**
		 * State of one drag: the frame bounds and the cursor point in frame coordinates at the
		 * press, and the time of the last applied move.
		 */
		private Point pressedPoint;
		private Rectangle frameBounds;
		private Date lastTimeStamp;

		public void mouseClicked(MouseEvent e) {}
		/**
		 * Records the starting bounds and point; moveJFrame depends on these being set by a press
		 * before any drag or release.
		 */
		public void mousePressed(MouseEvent e)
		{
			frameBounds = f.getBounds();
			pressedPoint = e.getPoint();
			lastTimeStamp = new Date();
		}
		public void mouseReleased(MouseEvent e)
		{
				moveJFrame(e);
		}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mouseDragged(MouseEvent e)
		{
				moveJFrame(e);
		}
		public void mouseMoved(MouseEvent e) {}
		/**
		 * The event point is relative to the frame, which moves along with the cursor, so its
		 * offset from the fixed press point is the distance still to move. For example, a press at
		 * (10,10) and a drag event at (25,12) shift the frame by (15,2), and the next event lands
		 * near (10,10) again.
		 */
		private void moveJFrame(MouseEvent e) 
		{
			Point endPoint = e.getPoint();
			int xDiff = endPoint.x - pressedPoint.x;
			int yDiff = endPoint.y - pressedPoint.y;
			Date timestamp = new Date();
			// Moves are throttled: the frame is moved only when more than 60 ms have passed since
			// the press or the last applied move, and other events are skipped.
			if (Math.abs(timestamp.getTime() - lastTimeStamp.getTime()) > 60) 
			{
				// True for any non-zero offset. frameBounds is the same Rectangle each time, so
				// the moves add up over the drag.
				if (xDiff > 0 || yDiff > 0 || xDiff < 0 || yDiff < 0) 
				{
		            frameBounds.x += xDiff;
		            frameBounds.y += yDiff;
		            f.setBounds(frameBounds);
				}
				lastTimeStamp = timestamp;
			}
	    }
	 }
	
	
	/**
	 * Methode setWeb()
	 * 
	 */
	private void setWeb()
	{
        // index -1 lorsque l'URL est saisie a la main dans la liste editable
        int nIndex = m_cboURL.getSelectedIndex();
        // The selected index is -1 for typed text, and the list is empty for built-in entries. In
        // both cases, and for an index beyond the list, the label-prefix branch is used instead.
        if(arlWebSites.size() > 0 && nIndex >= 0 && nIndex < arlWebSites.size())
		{
            // For a "NO_WEBSITE" entry only the button is disabled; m_sWeb keeps its earlier
            // value, and the button's handler is unreachable while disabled.
            if(!arlWebSites.get(nIndex).equals("NO_WEBSITE"))
            {
                m_sWeb = arlWebSites.get(nIndex);
                btnWeb.setEnabled(true);
            }
            else
            {
            	btnWeb.setEnabled(false);
            }
		}
		else
		{
	        // NOM DE LA RADIO ET URL DE L'ACCUEIL --> STREAM PASSE EN PARAMETRE OU SAISIE A LA MANO
	        if(m_cboURL.getSelectedItem().toString().startsWith("[BFMBUSINESS]"))
	        {
	            m_sWeb = "https://bfmbusiness.bfmtv.com/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[CHERIEFM]"))
	        {
	            m_sWeb = "https://www.cheriefm.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[EUROPE1]"))
	        {
	            m_sWeb = "https://www.europe1.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[EUROPE2]"))
	        {
	            m_sWeb = "https://www.europe2.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[FIP]"))
	        {
	            m_sWeb = "https://www.fipradio.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[FRANCEINFO]"))
	        {
	            m_sWeb = "https://www.franceinfo.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[FRANCEINTER]"))
	        {
	            m_sWeb = "https://www.franceinter.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[FRANCECULTURE]"))
	        {
	            m_sWeb = "https://www.franceculture.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[FRANCEMUSIQUE]"))
	        {
	            m_sWeb = "https://www.francemusique.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[FUNRADIO]"))
	        {
	            m_sWeb = "https://www.funradio.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[ICI]"))
	        {
	            m_sWeb = "https://www.ici.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[JAZZRADIO]"))
	        {
	            m_sWeb = "https://www.jazzradio.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[MFM]"))
	        {
	            m_sWeb = "https://mradio.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[MOUV]"))
	        {
	            m_sWeb = "https://www.lemouv.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[NOSTALGIE]"))
	        {
	            m_sWeb = "https://www.nostalgie.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[NRJ]"))
	        {
	            m_sWeb = "https://nrj.com/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[OUIFM]"))
	        {
	            m_sWeb = "https://www.ouifm.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[RADIOCLASSIQUE]"))
	        {
	            m_sWeb = "https://www.radioclassique.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[RIREETCHANSONS]"))
	        {
	            m_sWeb = "https://www.rireetchansons.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[RFM]"))
	        {
	            m_sWeb = "https://www.rfm.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[RMC]"))
	        {
	            m_sWeb = "https://rmc.bfmtv.com/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[RTL]"))
	        {
	            m_sWeb = "https://www.rtl.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[RTL2]"))
	        {
	            m_sWeb = "https://www.rtl2.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[SKYROCK]"))
	        {
	            m_sWeb = "https://skyrock.fm/";
	            btnWeb.setEnabled(true);
	        }
	        else if(m_cboURL.getSelectedItem().toString().startsWith("[TOPMUSIC]"))
	        {
	            m_sWeb = "https://www.topmusic.fr/";
	            btnWeb.setEnabled(true);
	        }
	        else
	        {
	            // A typed URL without a known label gets the sentinel, and the web button stays
	            // disabled.
	            m_sWeb = "NO_WEBSITE";
	            btnWeb.setEnabled(false);
	        }	
		}
	}
	
	/**
	 * Methode play()
	 * 
	 */
	private void play()
	{
        // AFFICHAGE DU FLUX DANS LE LABEL D'INFOS
		lblInfo.setText(m_cboURL.getSelectedItem().toString());
		
		// Switches the button to the stop symbol before the player exists, so a later failure must
		// go through stop() to restore the play symbol.
		btnPlay.setText("\u25A0");
		// Drops any previous Media and MediaPlayer references so the fields only ever describe the
		// stream being built now.
		if(media != null)
		{
			media = null;
		}
		if(player != null)
		{
			player = null;
		}
		
		// INSTANTIATION
		try
		{
			// 4. NOM DE LA RADIO SE TROUVE ENTRE LES CROCHETS []
			if(m_cboURL.getSelectedItem().toString().contains("]"))
			{
	            media = new Media((new URI(m_cboURL.getSelectedItem().toString().substring(m_cboURL.getSelectedItem().toString().indexOf("]")+1, m_cboURL.getSelectedItem().toString().length()))).toString());
			}
			else
			{
				// JavaFX Media needs an absolute URI with a supported protocol; otherwise its
				// constructor throws one of the exceptions caught below.
				media = new Media((new URI(m_cboURL.getSelectedItem().toString())).toString());
			}
		}
		catch(URISyntaxException | IllegalArgumentException | UnsupportedOperationException | MediaException ex)
		{
			ex.printStackTrace();
			// FLUX QUI N'EST PAS UNE URI ABSOLUE, PROTOCOLE NON SUPPORTE OU FICHIER ABSENT : ERREUR PUIS STOP
			JOptionPane.showMessageDialog(null, ex.getMessage());
			// stop() restores the play symbol and the controls; the return skips player creation
			// because media is unusable.
			stop();
			return;
		}		

		// SET LISTENER POUR LES INFOS A TRAITER
		media.getMetadata().addListener(new MapChangeListener<String,Object>()
		{
			public void onChanged(MapChangeListener.Change<? extends String, ? extends Object> ch)
			{
				if(ch.wasAdded())
				{
					// SET DE L'INFO LOOK au cas ou infos non renseignees
					String sArtist = "";
					String sAlbum = "";
					String sTitle = "";

		            // ARTIST
					if(ch.getKey().equals("artist"))
					{
						if(ch.wasAdded())
						{
							sArtist = (String)ch.getValueAdded();
						}
					}
					
		            // ALBUM
		            if(ch.getKey().equals("album"))
		            {
		                if(ch.wasAdded())
		                {
		                    sAlbum = (String)ch.getValueAdded();
		                }
		            }

		            // TITLE
		            if(ch.getKey().equals("title"))
		            {
		                if(ch.wasAdded())
		                {
		                    sTitle = (String)ch.getValueAdded();
		                }
		            }
		            
		            lblInfo.setText(">"+sArtist+"/"+sAlbum+"/"+sTitle);
				}
			}
		});
		// The player is created after the listener is attached, so metadata arriving while the
		// stream loads reaches both listeners.
		player = new MediaPlayer(media);
		player.seek(Duration.ZERO);
		// Also registers a listener that re-renders the whole metadata map on each change; stop()
		// removes that one through resetMetaDataDisplay.
		setMetaDataDisplay(player.getMedia().getMetadata());
		// The start volume comes from the spinner's displayed text divided by 100, so it matches
		// what the user sees.
		player.setVolume(Double.parseDouble(((JSpinner.NumberEditor)spiVolume.getEditor()).getTextField().getText())/100.0);
		// GESTION DES ERREURS
		player.setOnError(new Runnable()
		{
		    public void run()
		    {
		        // ERREUR
		        JOptionPane.showMessageDialog(null, player.getError().getMessage());
		        
		        // STOP
		        stop();
		    }
		});
		// LORSQUE LE MEDIA EST PRET
		player.setOnReady(new Runnable()
        {
            public void run()
            {
                player.play();
      			btnMute.setEnabled(true);
      			spiVolume.setEnabled(true);
            }
        });
		// LE MEDIA PEUT ETRE DEJA PRET AVANT LA POSE DU LISTENER : SON EVENEMENT EST ALORS PERDU
		if(player.getStatus() == MediaPlayer.Status.READY)
		{
			player.getOnReady().run();
		}
		// The elapsed-time label turns from red to green, and a new timer thread counts from zero.
		lblTime.setForeground(new Color(0,187,119));	// 00bb77
		(new timeThread()).start();
	}
	
	/**
	 * Methode stop()
	 * 
	 */
	public void stop()
	{
		// Clearing the flag ends the running timeThread within about a second; the label keeps its
		// last time and turns red again.
		isAlive = false;
		
		// DECHARGEMENT DU PLAYER
		btnMute.setEnabled(false);
        btnWeb.setEnabled(false);
		spiVolume.setEnabled(false);
		btnPlay.setText("\u25BA");
		lblTime.setForeground(Color.RED);
        // Without a player only the controls are reset. Otherwise the metadata listener is removed
        // before dispose(), and the field is nulled so that the play button starts afresh.
        if (player != null)
        {
            player.stop();
            resetMetaDataDisplay(player.getMedia().getMetadata());        	
            player.dispose();
            player=null;
        }
	}
	
	/**
	 * Methode qui affiche les metadatas dans le label d'infos et suit leurs changements
	 * 
     * @param metadata
     */
	private void setMetaDataDisplay(ObservableMap<String, Object> metadata)
	{
		// Shows the metadata already present, then re-renders the whole map on every later change.
		setMetadataToInfoLabel(metadata);
		metadataChangeListener = new MapChangeListener<String, Object>()
		{
		    public void onChanged(MapChangeListener.Change<? extends String, ? extends Object > change)
		    {
		        setMetadataToInfoLabel(metadata);
		    }
		};
		metadata.addListener(metadataChangeListener);
	}

	/**
	 * Methode qui enleve le listener des metadatas
	 * 
     * @param metadata
     */
	private void resetMetaDataDisplay(ObservableMap<String, Object> metadata)
	{
		// Removal needs the exact instance added by setMetaDataDisplay, so the two calls must come
		// in pairs on the same map.
		metadata.removeListener(metadataChangeListener);
	}

	/**
	 * Methode qui concatene les metadatas et les affiche dans le label d'infos
	 * @param metadata
	 */
	private void setMetadataToInfoLabel(ObservableMap<String, Object> metadata)
	{
        // Each value is prefixed by ">" in the map's iteration order; an empty map leaves the
        // label unchanged, so the stream name set by play() stays visible.
        String sInfo = "";
		for(String key : metadata.keySet())
		{
			sInfo += ">"+metadata.get(key);
		}
		if(!sInfo.equals(""))
		{
			lblInfo.setText(sInfo);
		}
	}
	
	/**
	 * Classe timeThread
	 * 
	 *
	 */
	class timeThread extends Thread
	{
		public timeThread()
		{
			super();
		}

		public void run()
		{
			// Elapsed time is measured from the thread's own start, so each playback restarts the
			// count at 00:00:00.
			Date ref = new Date();
			isAlive = true;
			while(isAlive == true)
			{
				lblTime.setText(to000000(new Date().getTime() - ref.getTime()));
    			try
    			{
    				// Sleep interruptions are ignored; the loop only ends when isAlive turns
    				// false.
    				Thread.sleep(1000);
    			}
    			catch(Exception ex) {}
			}
		}
	}

	/**
	 * Methode to000000(long lTime)
	 * 
	 * @param lTime
	 * @return String
	 */
	private String to000000(long lTime)
	{
		// Splits milliseconds into whole hours, minutes and seconds, dropping the millisecond
		// remainder. For example, 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 120 -
		// 3600 = 5 seconds, so "01:02:05".
		long lHours = lTime / 1000 / 60 / 60;
		long lMinutes = lTime / 1000 / 60 - (lHours * 60);
		long lSeconds = lTime / 1000 - (lMinutes * 60) - (lHours * 60 * 60);
		
		return(addZero(lHours)+":"+addZero(lMinutes)+":"+addZero(lSeconds));
	}
	
	/**
	 * Methode addZero(long lValue)
	 * 
	 * @param lValue
	 * @return String
	 */
	private String addZero(long lValue)
	{
		// Pads values below 10 to two digits, so 7 becomes "07" and 42 stays "42"; hours above 99
		// simply take more digits.
		if(lValue < 10)
		{
			return "0"+lValue;
		}
		else
		{
			return ""+lValue;
		}
	}
	
}
