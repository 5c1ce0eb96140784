/*
 * Exercises the tree broadcaster through a print listener whose output goes into a byte buffer.
 * Each test reads the "Created:", "Modified:" and "Deleted:" lines and compares them as sets, so
 * the order of events is not checked. The tests cover tracking with a later synchronize, the
 * filter and the blacklist, different spellings of a path, tracking a directory after its
 * subdirectory, and untracking.
 */
package quamerio.filesystemchangebroadcasting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import quamerio.filesystemchangebroadcasting.treeimplementation.FileSystemChangeBroadcasterTreeImpl;

public class FileSystemChangeBroadcasterTest {

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	private File root;
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * JUnit makes a new test instance for each test, so every test starts with a fresh
	 * broadcaster.
	 */
	private FileSystemChangeBroadcaster fscb = new FileSystemChangeBroadcasterTreeImpl();

	@Before
	public void listen() throws IOException {
		// The root is canonical so that expected lines built from it match the canonical paths the
		// broadcaster prints.
		root = temporaryFolder.getRoot().getCanonicalFile();
		FileChangePrintListener listener = new FileChangePrintListener();
		listener.setOutputStream(printed);
		fscb.addFileChangeListener(listener);
	}

	/**
	 * Missing parents are made first so that paths like ".snapshot/C.java" work; createNewFile
	 * leaves an existing file as it is.
	 */
	static File file(File parent, String path) throws IOException {
		File file = new File(parent, path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	static File dir(File parent, String path) {
		File dir = new File(parent, path);
		dir.mkdirs();
		return dir;
	}

	/**
	 * The lines printed since the last call.
	 */
	private Set<String> printedLines() {
		// Splitting an empty buffer yields a single empty string, which is removed so that
		// "nothing printed" becomes an empty set; the reset makes the next call see only newer
		// lines.
		Set<String> lines = new HashSet<String>(Arrays.asList(printed.toString().split("\n")));
		lines.remove("");
		printed.reset();
		return lines;
	}

	private static Set<String> lines(String... lines) {
		return new HashSet<String>(Arrays.asList(lines));
	}

	@Test
	public void reportsCreatedModifiedAndDeletedFiles() throws IOException {
		File t = dir(root, "t");
		File a = file(t, "a.txt");
		File s = dir(t, "s");
		File b = file(s, "b.txt");
		File unchanged = file(t, "unchanged.txt");
		// Tracking a directory reports a created event for the directory and for every file and
		// subdirectory below it.
		fscb.trackFile(t);
		assertEquals(lines("Created: " + t, "Created: " + a, "Created: " + s, "Created: " + b,
				"Created: " + unchanged), printedLines());

		// Moving the time back by 100 seconds makes the change visible whatever the timestamp
		// resolution. The expected set also marks t and s as modified, because a file below each
		// of them changed.
		assertTrue(a.setLastModified(a.lastModified() - 100000));
		File c = file(s, "c.txt");
		assertTrue(b.delete());
		fscb.synchronize();
		Set<String> lines = printedLines();
		assertTrue(lines.toString(), lines.containsAll(lines("Modified: " + a, "Modified: " + t, "Created: " + c,
				"Deleted: " + b, "Modified: " + s)));
		assertFalse(lines.toString(), lines.contains("Modified: " + unchanged));
		assertFalse(fscb.tracksFile(b));
		assertTrue(fscb.tracksFile(c));

		// The first synchronize recorded the new state, so a second one with no changes prints
		// nothing.
		fscb.synchronize();
		assertTrue(printedLines().isEmpty());
	}

	@Test
	public void filterAndBlacklistKeepFilesUntracked() throws IOException {
		// The replacement broadcaster has no listener, so this test checks tracking state only.
		fscb = new FileSystemChangeBroadcasterTreeImpl(new JavaCodeFileFilter());
		File code = file(root, "A.java");
		File text = file(root, "b.txt");
		File snapshot = file(root, ".snapshot/C.java");
		File nested = file(root, "sub/D.java");
		File blacklisted = file(root, "sub/E.java");
		// The entry needs no canonicalizing because root is already canonical.
		fscb.getBlacklist().add(blacklisted);
		fscb.trackFile(root);
		assertTrue(fscb.tracksFile(code));
		assertTrue(fscb.tracksFile(nested));
		assertFalse(fscb.tracksFile(text));
		// The assertions expect the filter to reject the .snapshot directory, so the Java file
		// inside it is never reached.
		assertFalse(fscb.tracksFile(snapshot.getParentFile()));
		assertFalse(fscb.tracksFile(snapshot));
		assertFalse(fscb.tracksFile(blacklisted));

		File lone = file(temporaryFolder.newFolder("other"), "F.java");
		// The blacklist is compared in canonical form, so this file outside the canonical root is
		// made canonical first.
		fscb.getBlacklist().add(lone.getCanonicalFile());
		// The blacklist applies to a file tracked directly, not only to files found while walking
		// a directory.
		fscb.trackFile(lone);
		assertFalse(fscb.tracksFile(lone));
	}

	@Test
	public void tracksFileInAnySpelling() throws IOException {
		File t = dir(root, "t");
		File nested = file(t, "s/b.txt");
		File untracked = file(root, "u.txt");
		// The path "t/s/../" resolves to t itself.
		fscb.trackFile(new File(t, "s/../"));
		assertTrue(fscb.tracksFile(t));
		assertTrue(fscb.tracksFile(new File(t, "s/../s/b.txt")));
		// Passes the same nested file as a path relative to the working directory.
		assertTrue(fscb.tracksFile(Paths.get("").toAbsolutePath().relativize(nested.toPath()).toFile()));
		assertFalse(fscb.tracksFile(untracked));
		// A file that does not exist on disk is not tracked.
		assertFalse(fscb.tracksFile(new File(t, "s/missing.txt")));
	}

	@Test
	public void directoryTrackedAfterItsSubdirectoryIsVisited() throws IOException {
		File p = dir(root, "p");
		File c = dir(p, "c");
		// The child is tracked first, then its parent, which must still be taken in whole,
		// including a file created afterwards.
		fscb.trackFile(c);
		fscb.trackFile(p);
		File created = file(p, "new.txt");
		fscb.synchronize();
		Set<String> lines = printedLines();
		assertTrue(lines.toString(), lines.containsAll(lines("Created: " + p, "Created: " + created)));
		assertTrue(fscb.tracksFile(created));
	}

	@Test
	public void untracksOnlyTheTarget() throws IOException {
		File d = dir(root, "d");
		// Four subdirectories, each holding one file named after it; b later gets a second file,
		// g.
		for (String name : new String[] { "a", "b", "c", "e" }) {
			file(d, name + "/" + name + ".txt");
		}
		File g = file(d, "b/g.txt");
		File lone = file(root, "lone.txt");
		fscb.trackFile(d);
		fscb.trackFile(lone);
		// Drains the created lines from tracking so that later checks see only deletions.
		printedLines();

		// Untracking one file reports only that file as deleted and leaves its sibling tracked.
		fscb.untrackFile(g);
		assertEquals(lines("Deleted: " + g), printedLines());
		assertFalse(fscb.tracksFile(g));
		assertTrue(fscb.tracksFile(new File(d, "b/b.txt")));
		assertTrue(fscb.tracksFile(new File(d, "c")));

		// Untracking a directory reports the directory and its contents as deleted, and leaves the
		// other subdirectories alone.
		fscb.untrackFile(new File(d, "c"));
		assertEquals(lines("Deleted: " + new File(d, "c"), "Deleted: " + new File(d, "c/c.txt")), printedLines());
		assertTrue(fscb.tracksFile(new File(d, "e/e.txt")));

		fscb.untrackFile(lone);
		assertFalse(fscb.tracksFile(lone));
		// Untracking the top directory removes everything below it as well.
		fscb.untrackFile(d);
		assertFalse(fscb.tracksFile(d));
		assertFalse(fscb.tracksFile(new File(d, "a/a.txt")));
	}
}
