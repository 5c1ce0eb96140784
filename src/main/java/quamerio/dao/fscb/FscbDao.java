/*
 * Stores and retrieves one FileSystemChangeBroadcaster through a matching get and set pair.
 */
package quamerio.dao.fscb;

import quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster;

public interface FscbDao {
	public FileSystemChangeBroadcaster getFscb();
	public void setFscb(FileSystemChangeBroadcaster fscb);
}
