package quamerio.filesystemchangebroadcasting;

import java.io.Serializable;
import java.util.EventListener;

/**
 * Interface to listen in on changes to files being tracked by a running {@link quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster FileSystemChangeBroadcaster} object.
 */
public interface FileChangeListener extends EventListener, Serializable
{
	/**
	 * Callback for when a file has been created.
	 * @param fileChange the event
	 */
	public void fileCreated(FileChangeEvent fileChange);

	/**
	 * Callback for when a file has been deleted.
	 * @param fileChange the event
	 */
	public void fileDeleted(FileChangeEvent fileChange);

	/**
	 * Callback for when a file has been modified.
	 * @param fileChange the event
	 */
	public void fileModified(FileChangeEvent fileChange);
}
