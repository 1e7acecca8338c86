package Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javafx.scene.media.MediaPlayer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests des fonctions de la barre, lancee comme par main ; a executer dans stubs/desktop
 * 
 */
public class CL_ApplicationTest
{
	/**
	 * The main frame and the stream dialog are both found by this exact title, so it must match
	 * the application's title.
	 */
	static final String 					TITLE 			= "Acmeware SimpleStreamPlayer v2025.7.22";
	static final String 					MP3 			= CL_ApplicationTest.class.getResource("/tagged.mp3").toString();
	private CL_Application 					m_app 			= null;

	@Before
	public void setUp()
	{
		// URL_STREAM is static and every test sets it, so it is reset before each test.
		CL_Application.URL_STREAM = "NO_STREAM";
		// Cleared so that browsed() sees only URLs opened by this test. The variable must be set,
		// because new File(null) throws.
		new File(System.getenv("STUB_BROWSER_LOG")).delete();
	}

	@After
	public void tearDown()
	{
		if(m_app != null)
		{
			m_app.stop();
		}
		// Every window is disposed, including dialogs left open, so the next test's title lookups
		// find only its own windows.
		for(Window w : Window.getWindows())
		{
			w.dispose();
		}
		// A FLUX.TXT in the working directory replaces the built-in list, so it must not carry
		// over to the next test.
		new File("FLUX.TXT").delete();
	}

	// un flux en argument est seul dans la liste, joue a l'instant, ses tags et le temps s'affichent
	@Test
	public void startPlaysTheArgument() throws Exception
	{
		CL_Application.main(new String[] { MP3 });
		JComboBox<?> cbo = list();
		assertEquals(1, cbo.getItemCount());
		assertFalse(cbo.isEnabled());
		// U+25A0 (stop) shows while playing, and U+25BA (play) shows while stopped.
		assertEquals("\u25A0", button(1).getText());
		waitFor("tags", () -> label(3).getText().matches(">.*Test Artist.*") && label(3).getText().contains(">Test Album") && label(3).getText().contains(">Test Title"));
		waitFor("controls on", () -> button(7).isEnabled() && bar().getComponent(6).isEnabled());
		assertEquals(new Color(0,187,119), label(2).getForeground());
		// Elapsed time must reach at least 2 seconds within the wait, which shows that playback is
		// advancing.
		waitFor("time counts", () -> label(2).getText().matches("00:00:0[2-9]"));
	}

	// sans FLUX.TXT ni argument, le dialogue propose les 25 stations integrees
	@Test
	public void builtInList() throws Exception
	{
		start("NO_STREAM");
		click(button(1));
		waitFor("dialog", () -> dialog() != null);
		JComboBox<?> cbo = list();
		assertEquals(25, cbo.getItemCount());
		for(int i=0; i<cbo.getItemCount(); i++)
		{
			assertTrue(cbo.getItemAt(i).toString(), cbo.getItemAt(i).toString().matches("\\[[A-Z0-9]+\\]http://\\S+"));
		}
		assertTrue(cbo.isEnabled());
	}

	// FLUX.TXT, OK du dialogue, site de la station ou bouton web eteint
	@Test
	public void fluxFileStations() throws Exception
	{
		// Each line is a stream, optionally followed by ';' and a website. The second line has a
		// [TWO] prefix and no site, so its web button stays off.
		Files.write(Paths.get("FLUX.TXT"), (MP3 + ";https://flux.example/\n[TWO]" + MP3 + "\n").getBytes());
		start("NO_STREAM");
		assertEquals(2, list().getItemCount());
		choose(0);
		waitFor("web on", () -> button(8).isEnabled());
		click(button(8));
		browsed("https://flux.example/");
		click(button(1));
		choose(1);
		waitFor("playing", () -> button(1).getText().equals("\u25A0"));
		assertFalse(button(8).isEnabled());
	}

	// un flux saisi "[FIP]..." (index -1) prend le site de la table de setWeb
	@Test
	public void typedStreamTakesTheTableWebsite() throws Exception
	{
		start("NO_STREAM");
		type("[FIP]" + MP3);
		assertEquals(-1, list().getSelectedIndex());
		waitFor("web on", () -> button(8).isEnabled());
		click(button(8));
		browsed("https://www.fipradio.fr/");
	}

	// stop puis play d'un flux unique ; le bouton web revient et ouvre le site de l'argument
	@Test
	public void stopThenPlayAgain() throws Exception
	{
		start(MP3 + ";https://single.example/");
		waitFor("ready", () -> button(7).isEnabled());
		click(button(1));
		waitFor("stopped", () -> button(1).getText().equals("\u25BA"));
		assertEquals(Color.RED, label(2).getForeground());
		assertFalse(button(7).isEnabled() || button(8).isEnabled() || bar().getComponent(6).isEnabled());
		assertEquals(null, player());
		click(button(1));
		waitFor("ready again", () -> button(7).isEnabled() && button(1).getText().equals("\u25A0"));
		assertTrue(button(8).isEnabled());
		click(button(8));
		browsed("https://single.example/");
	}

	// le volume du player suit la valeur du spinner
	@Test
	public void volumeFollowsSpinner() throws Exception
	{
		start(MP3);
		waitFor("ready", () -> bar().getComponent(6).isEnabled());
		JSpinner spi = (JSpinner)bar().getComponent(6);
		SwingUtilities.invokeAndWait(() -> spi.setValue(40));
		// The spinner is in percent, and the player volume is that value / 100: 40 gives 0.40.
		assertEquals(0.40, player().getVolume(), 0.001);
		SwingUtilities.invokeAndWait(() -> spi.setValue(30));
		assertEquals(0.30, player().getVolume(), 0.001);
	}

	// mute met le volume a 0, un second clic le remet
	@Test
	public void muteAndBack() throws Exception
	{
		start(MP3);
		waitFor("ready", () -> button(7).isEnabled());
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor)((JSpinner)bar().getComponent(6)).getEditor();
		click(button(7));
		waitFor("muted", () -> player().getVolume() == 0 && editor.getTextField().getText().equals("0"));
		click(button(7));
		// Unmuting restores 0.75, which the spinner shows as 75.
		waitFor("unmuted", () -> player().getVolume() == 0.75 && editor.getTextField().getText().equals("75"));
	}

	// un clic sur le logo ouvre le site de l'editeur
	@Test
	public void logoOpensVendorSite() throws Exception
	{
		start("NO_STREAM");
		JComponent logo = (JComponent)bar().getComponent(0);
		SwingUtilities.invokeAndWait(() -> logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		browsed("https://www.vendor.example/default.aspx");
	}

	// le bouton de fermeture arrete le player et quitte avec 0 (dans une JVM fille, voir main)
	@Test
	public void closeExitsWithZero() throws Exception
	{
		// Closing ends the JVM, so the close runs in a child JVM through main() below. Only its
		// exit code is checked.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djdk.gtk.version=3", "-cp", System.getProperty("java.class.path"), CL_ApplicationTest.class.getName()).inheritIO().start();
		assertTrue("exit", p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	public static void main(String[] argv) throws Exception
	{
		CL_ApplicationTest test = new CL_ApplicationTest();
		try
		{
			test.start(MP3);
			waitFor("ready", () -> test.button(7).isEnabled());
			test.button(9).doClick();
			// The close click should exit with 0 before this ends. Otherwise the finally block
			// exits with 1, so a hang fails within the 60 s wait.
			Thread.sleep(30000);
		}
		finally
		{
			System.exit(1);
		}
	}

	// glisser la barre la deplace du decalage de la souris
	@Test
	public void dragMovesTheBar() throws Exception
	{
		start("NO_STREAM");
		JFrame f = frame();
		Point before = f.getLocation();
		Point p = SwingUtilities.convertPoint(label(3), 5, 5, f);
		SwingUtilities.invokeAndWait(() -> f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
		// The press is handled before the drag. The frame must then move by the mouse offset (30,
		// 15).
		Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, p.x + 30, p.y + 15, 1, false, MouseEvent.BUTTON1)));
		assertEquals(new Point(before.x + 30, before.y + 15), f.getLocation());
	}

	// une erreur de lecture, ou un flux saisi non valide (URI, protocole, fichier), s'affiche, puis le player s'arrete
	@Test
	public void playbackErrorShowsMessageThenStops() throws Exception
	{
		start("NO_STREAM");
		for(String sStream : new String[] { "http://127.0.0.1:1/none.mp3", "http://bad host/x.mp3", "radio.example/x.mp3", "mms://127.0.0.1/x", "file:///nowhere/x.mp3" })
		{
			type(sStream);
			waitFor(sStream, () -> message() != null);
			JOptionPane pane = message();
			assertFalse(pane.getMessage().toString().isEmpty());
			// Closes the message box as if OK had been clicked.
			SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
			waitFor("stopped", () -> button(1).getText().equals("\u25BA") && label(2).getForeground().equals(Color.RED));
			assertFalse(button(7).isEnabled() || bar().getComponent(6).isEnabled());
		}
	}

	// OUTILS
	void start(String sStream)
	{
		CL_Application.URL_STREAM = sStream;
		m_app = new CL_Application();
	}

	JFrame frame()
	{
		for(Frame f : Frame.getFrames())
		{
			if(f.isVisible() && TITLE.equals(f.getTitle()))
			{
				return (JFrame)f;
			}
		}
		return null;
	}

	JPanel bar()
	{
		// Components are addressed by position in the bar: 0 logo, 1 play/stop, 2 time, 3 tags, 6
		// volume spinner, 7 mute, 8 web, 9 close. Reordering the bar breaks these tests.
		return (JPanel)frame().getContentPane().getComponent(0);
	}

	AbstractButton button(int nIndex)
	{
		return (AbstractButton)bar().getComponent(nIndex);
	}

	JLabel label(int nIndex)
	{
		return (JLabel)bar().getComponent(nIndex);
	}

	// dialogue de saisie du flux, visible ou non
	static JDialog window()
	{
		for(Window w : Window.getWindows())
		{
			// Uses isDisplayable, not isVisible, so the list can be read before the dialog is
			// shown or after it is hidden.
			if(w instanceof JDialog && w.isDisplayable() && TITLE.equals(((JDialog)w).getTitle()))
			{
				return (JDialog)w;
			}
		}
		return null;
	}

	static JDialog dialog()
	{
		JDialog d = window();
		return d != null && d.isVisible() ? d : null;
	}

	// boite de message affichee
	static JOptionPane message()
	{
		for(Window w : Window.getWindows())
		{
			if(w instanceof JDialog && w.isVisible() && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane)
			{
				return (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
			}
		}
		return null;
	}

	static JComboBox<?> list()
	{
		return (JComboBox<?>)((JPanel)window().getContentPane().getComponent(0)).getComponent(0);
	}

	// ouvre le dialogue par le bouton play, choisit l'element nIndex et valide par OK
	void choose(int nIndex) throws Exception
	{
		type(list().getItemAt(nIndex).toString());
	}

	// ouvre le dialogue par le bouton play, saisit le flux sStream et valide par OK
	void type(String sStream) throws Exception
	{
		click(button(1));
		waitFor("dialog", () -> dialog() != null);
		// A string that is not in the list leaves the selected index at -1.
		SwingUtilities.invokeAndWait(() -> list().setSelectedItem(sStream));
		click((AbstractButton)((JPanel)dialog().getContentPane().getComponent(0)).getComponent(1));
	}

	MediaPlayer player() throws Exception
	{
		// Reads the private field by reflection. It is null while stopped.
		Field field = CL_Application.class.getDeclaredField("player");
		field.setAccessible(true);
		return (MediaPlayer)field.get(m_app);
	}

	// clic comme l'utilisateur, sur le thread de Swing (le dialogue modal y bloque)
	static void click(AbstractButton btn)
	{
		// Uses invokeLater, not invokeAndWait, because the click may open a modal dialog that
		// blocks the Swing thread until it is closed.
		SwingUtilities.invokeLater(btn::doClick);
	}

	interface Check
	{
		boolean ok() throws Exception;
	}

	static void waitFor(String sWhat, Check check) throws Exception
	{
		// Polls every 100 ms for up to 15 s, then checks once more so that a failure reports
		// sWhat.
		for(int i=0; i<150 && !check.ok(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(sWhat, check.ok());
	}

	// le navigateur de remplacement ecrit chaque URL recue dans STUB_BROWSER_LOG
	static void browsed(String sUrl) throws Exception
	{
		File log = new File(System.getenv("STUB_BROWSER_LOG"));
		// The log may not exist yet and may hold several URLs, so only containment is checked.
		waitFor(sUrl, () -> log.exists() && Files.readAllLines(log.toPath()).contains(sUrl));
	}
}
