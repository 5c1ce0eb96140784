/*
 * Checks that a broadcaster saved by a file-system DAO at a path comes back from a new DAO on the
 * same path. The loaded broadcaster must still track the saved files and report only the changes
 * made after the save.
 */
package quamerio.dao.fscb.filesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import quamerio.dao.fscb.FscbDao;
import quamerio.filesystemchangebroadcasting.FileChangePrintListener;
import quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster;
import quamerio.filesystemchangebroadcasting.treeimplementation.FileSystemChangeBroadcasterTreeImpl;

public class FscbDaoFileSystemTest {

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	/**
	 * Each call builds a fresh DAO, so the second DAO must read what the first one wrote to disk.
	 * Before anything is stored, getFscb hands out the prototype itself.
	 */
	private FscbDao dao(String path) {
		FscbDaoFileSystem dao = new FscbDaoFileSystem(path);
		dao.setFscbPrototype(new FileSystemChangeBroadcasterTreeImpl());
		return dao;
	}

	@Test
	public void savedBroadcasterReportsOnlyLaterChanges() throws Exception {
		// The folder is made canonical so that the expected strings match the canonical paths in
		// the printed events.
		File watched = temporaryFolder.newFolder("watched").getCanonicalFile();
		File kept = new File(watched, "kept.txt");
		kept.createNewFile();
		String path = new File(temporaryFolder.getRoot(), "fscb").getPath();

		FscbDaoFileSystem first = (FscbDaoFileSystem) dao(path);
		FileSystemChangeBroadcaster fscb = first.getFscb();
		assertSame(first.getFscbPrototype(), fscb);
		fscb.addFileChangeListener(new FileChangePrintListener());
		fscb.trackFile(watched);
		first.setFscb(fscb);

		// The listener list in the base class is transient, so the loaded broadcaster has no
		// listeners and a new one is added.
		FileSystemChangeBroadcaster loaded = dao(path).getFscb();
		assertTrue(loaded.tracksFile(kept));
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		FileChangePrintListener listener = new FileChangePrintListener();
		listener.setOutputStream(printed);
		loaded.addFileChangeListener(listener);
		File added = new File(watched, "added.txt");
		added.createNewFile();
		loaded.synchronize();
		// The new file gives one created line and its directory one modified line, while kept.txt
		// prints nothing because it has not changed since the save.
		assertEquals("Created: " + added + "\nModified: " + watched + "\n", printed.toString());
	}
}
