/*
 * Drives the window that RegTestGen.main opens the way a user would, then checks the text area and
 * the two files the program writes to the working directory. Each test starts the program and
 * finds its frame, picks a symbol file in the native file dialog, types a regex and presses
 * buttons. Clicks run on helper threads so that a modal dialog they open can still be answered
 * from the test thread. After each test, every window is disposed and both output files are
 * deleted, so no test reads another's output.
 */
package com.dorreno.Regex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests each job through the window that RegTestGen.main opens.
 * Needs a display: run under xvfb-run.
 */
public class RegTestGenTest {

	/**
	 * Both names are relative, so they resolve against the working directory, where the program
	 * writes them.
	 */
	private static final String GENERATED = "Generated Tests.txt";
	private static final String DECODED = "Decoded (FPGA) Test Cases.txt";
	/**
	 * Each line holds a symbol and the two fields that decoding copies out; "ac" decodes to "1444
	 * 0" then "4144 0".
	 */
	private static final String[] TABLE = { "a 1444 0", "b 2444 0", "c 4144 0", "d 4244 0" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// The window of the program under test
	private RegexGui gui;

	@Before
	public void startProgram() {
		RegTestGen.main(new String[0]);
		gui = findGui();
	}

	@After
	public void stopProgram() {
		// Also ends any dialog a failed test left open
		for (Window w : Window.getWindows())
			w.dispose();
		// Without these deletes, a test that expects a file to hold only its own run could read
		// what an earlier test left.
		new File(GENERATED).delete();
		new File(DECODED).delete();
	}

	@Test
	public void mainOpensTheWindow() {
		assertTrue(gui.isShowing());
		assertNotNull(find(gui, JTextField.class, null));
		assertNotNull(find(gui, JTextArea.class, null));
		for (String label : new String[] { "Import Symbols", "Start", "Clear" })
			assertNotNull(label, find(gui, JButton.class, label));
	}

	@Test
	public void cancelledImportKeepsThePathChosenBefore() throws Exception {
		// The first import picks a file; the cancelled second one must not clear it, or decoding
		// "a" below would not yield "1444 0".
		importSymbols("a 1444 0");
		Thread importing = press("Import Symbols");
		FileDialog dialog = waitFor(FileDialog.class);
		EventQueue.invokeAndWait(() -> act(find(dialog, Button.class, "Cancel"), "Cancel"));
		finish(importing);

		typeRegex("aaaaaaaaaa");
		finish(press("Start"));
		// Ten decoded symbols are counted in hex
		assertEquals("CNT a\n" + "1444 0\n".repeat(10), read(DECODED));
	}

	@Test
	public void startGeneratesAndDecodesEveryMatch() throws Exception {
		importSymbols(TABLE);
		// The expected four strings show that + is taken as a choice between letters, giving two
		// times two matches.
		typeRegex("(a+b)(c+d)");
		finish(press("Start"));

		assertEquals("ac\nad\nbc\nbd\n", log());
		String generated = read(GENERATED);
		assertTrue(generated, generated.startsWith("ac\nad\nbc\nbd\nExecution time in nanoseconds  : "));
		assertTrue(generated, generated.contains("Execution time in milliseconds : "));
		// Each match gives a CNT line with its symbol count, then one table row per symbol in
		// order: "ac" gives CNT 2, "1444 0", "4144 0".
		assertEquals("CNT 2\n1444 0\n4144 0\nCNT 2\n1444 0\n4244 0\n"
				+ "CNT 2\n2444 0\n4144 0\nCNT 2\n2444 0\n4244 0\n", read(DECODED));
	}

	@Test
	public void secondStartDecodesAndTimesOnlyItself() throws Exception {
		importSymbols(TABLE);
		typeRegex("(a+b)(c+d)");
		finish(press("Start"));

		typeRegex("a+c");
		long before = System.nanoTime();
		finish(press("Start"));
		long elapsed = System.nanoTime() - before;

		// Only "a" and "c" appear, so the second run replaced the first run's decoded output
		// rather than adding to it.
		assertEquals("CNT 1\n1444 0\nCNT 1\n4144 0\n", read(DECODED));
		Matcher time = Pattern.compile("nanoseconds  : (\\d+)").matcher(read(GENERATED));
		assertTrue(time.find());
		// A reported time above the span measured around the click would mean the timer counted
		// work from the first run.
		assertTrue(time.group(1) + " ns", Long.parseLong(time.group(1)) <= elapsed);
	}

	@Test
	public void unparsableRegexWarns() throws Exception {
		typeRegex("(a");
		Thread start = press("Start");
		// The click thread is still blocked inside the warning dialog here, so the message is read
		// and the dialog closed before joining that thread.
		assertEquals("Please write Regex", answerMessage());
		finish(start);
	}

	@Test
	public void clearEmptiesTheFormSoStartAsksForSymbolsAndUsesTheDefaultTable() throws Exception {
		importSymbols(TABLE);
		typeRegex("a");
		finish(press("Start"));

		finish(press("Clear"));
		assertEquals("", find(gui, JTextField.class, null).getText());
		assertEquals("", log());

		typeRegex("a+c");
		Thread start = press("Start");
		assertEquals("Please import symbol from a file!", answerMessage());
		finish(start);
		// Once the reminder is dismissed, Start still runs, and with no symbols read the default
		// table decodes.
		assertEquals("a\nc\n", log());
		assertTrue(read(GENERATED).startsWith("a\nc\n"));
		// With no symbol read, the default table decodes
		assertEquals("CNT 1\n1444 0\nCNT 1\n4144 0\n", read(DECODED));
	}

	@Test
	public void closingTheWindowEndsTheProgram() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process program = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				RegTestGenTest.class.getName()).inheritIO().start();
		// The child JVM exits on its own only if closing the window ends the program; after 30 s
		// it is killed instead.
		boolean ended = program.waitFor(30, TimeUnit.SECONDS);
		program.destroyForcibly();
		assertTrue("the program still runs after its window closed", ended);
		assertEquals(0, program.exitValue());
	}

	/**
	 * Run by closingTheWindowEndsTheProgram in its own JVM: starts the program
	 * and closes its window as the window manager does.
	 */
	public static void main(String[] args) {
		RegTestGen.main(args);
		RegexGui window = findGui();
		// Queued on the event thread so the close arrives after the window has finished opening
		// events already pending.
		EventQueue.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
	}

	private static RegexGui findGui() {
		for (Frame f : Frame.getFrames())
			if (f instanceof RegexGui && f.isShowing())
				return (RegexGui) f;
		// Reached when no showing RegexGui exists, for example when the window has not appeared
		// yet.
		throw new AssertionError("no window");
	}

	// Picks a file holding the lines in the Import Symbols dialog
	private void importSymbols(String... lines) throws Exception {
		// The file lives in the rule's temporary folder, which is removed after the test.
		File symbols = folder.newFile();
		Files.write(symbols.toPath(), List.of(lines));
		Thread importing = press("Import Symbols");
		FileDialog dialog = waitFor(FileDialog.class);
		EventQueue.invokeAndWait(() -> {
			List<TextField> fields = new ArrayList<>();
			collect(dialog, TextField.class, fields);
			// The last field is the file name; Enter in it chooses the file
			act(fields.get(fields.size() - 1), symbols.getAbsolutePath());
		});
		finish(importing);
	}

	// Types the text into a part of the file dialog, if a text field, and acts on it
	private static void act(Component part, String command) {
		if (part instanceof TextField)
			((TextField) part).setText(command);
		// Fired as an action event because a TextField treats Enter as an action, which makes the
		// dialog accept the typed name.
		part.dispatchEvent(new ActionEvent(part, ActionEvent.ACTION_PERFORMED, command));
	}

	private void typeRegex(String regex) throws Exception {
		EventQueue.invokeAndWait(() -> find(gui, JTextField.class, null).setText(regex));
	}

	private String log() {
		return find(gui, JTextArea.class, null).getText();
	}

	// Clicks a button on the event thread, in the background, as a dialog it opens blocks
	private Thread press(String label) {
		JButton button = find(gui, JButton.class, label);
		// invokeAndWait blocks this helper thread until doClick returns, which for a button that
		// opens a modal dialog happens only after the dialog closes.
		Thread click = new Thread(() -> {
			try {
				EventQueue.invokeAndWait(button::doClick);
			} catch (Exception e) {
				// Thrown on the helper thread, so it does not fail the test by itself; the check
				// in finish catches a stalled click.
				throw new RuntimeException(e);
			}
		});
		click.start();
		return click;
	}

	private static void finish(Thread click) throws InterruptedException {
		// The click gets 20 s to complete before the test fails.
		click.join(20000);
		assertFalse("the click did not finish", click.isAlive());
	}

	// Closes the message dialog that is open and returns its message
	private static String answerMessage() throws Exception {
		JDialog dialog = waitFor(JDialog.class);
		JOptionPane pane = find(dialog, JOptionPane.class, null);
		// The pane is kept after dispose, so its message can still be read.
		EventQueue.invokeAndWait(dialog::dispose);
		return pane.getMessage().toString();
	}

	private static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
		// Polls 200 times at 50 ms, so a window has about 10 s to show.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " opened");
	}

	// The first component of the type, with the text if one is given
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		List<T> found = new ArrayList<>();
		collect(c, type, found);
		for (T t : found)
			if (text == null || text.equals(t instanceof JButton ? ((JButton) t).getText()
					: t instanceof Button ? ((Button) t).getLabel() : null))
				return t;
		return null;
	}

	private static <T extends Component> void collect(Container c, Class<T> type, List<T> found) {
		// Walks the tree depth first, so parents come before their children and find returns the
		// first in that order.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				collect((Container) child, type, found);
		}
	}

	private static String read(String name) throws Exception {
		// Reads from the working directory, where the program writes its files.
		return Files.readString(new File(name).toPath());
	}
}
