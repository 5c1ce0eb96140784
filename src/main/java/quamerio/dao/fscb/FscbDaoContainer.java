/*
 * Pairs a Long identifier with one FileSystemChangeBroadcaster so a persistence layer can store it
 * as a record.
 */
package quamerio.dao.fscb;

import quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster;

public interface FscbDaoContainer {
	public Long getId();
	public FileSystemChangeBroadcaster getFscb();
	public void setFscb(FileSystemChangeBroadcaster fscb);
}
