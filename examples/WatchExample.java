import java.io.File;

import quamerio.dao.fscb.filesystem.FscbDaoFileSystem;
import quamerio.filesystemchangebroadcasting.FileChangePrintListener;
import quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster;
import quamerio.filesystemchangebroadcasting.treeimplementation.FileSystemChangeBroadcasterTreeImpl;

/**
 * Prints what changed in a directory since the last run. Arguments: the directory, and the file
 * the broadcaster is kept in between runs.
 */
public class WatchExample {
	public static void main(String[] args) {
		FscbDaoFileSystem dao = new FscbDaoFileSystem(args[1]);
		dao.setFscbPrototype(new FileSystemChangeBroadcasterTreeImpl());
		FileSystemChangeBroadcaster fscb = dao.getFscb();
		fscb.addFileChangeListener(new FileChangePrintListener());
		fscb.trackFile(new File(args[0]));
		fscb.synchronize();
		dao.setFscb(fscb);
	}
}
