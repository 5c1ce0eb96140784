package quamerio.filesystemchangebroadcasting;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.Set;

/**
 * API to a service that broadcasts changes in a set of files and/or directories
 * on the disk.
 */
public interface FileSystemChangeBroadcaster extends Serializable {

	/**
	 * Adds a listener for FileChangeEvent broadcasts.
	 * @param changeListener the listener
	 */
	public void addFileChangeListener(FileChangeListener changeListener);

	/**
	 * Retrieves the set of files or directories that should not be tracked.
	 * @return the blacklist
	 */
	public Set<File> getBlacklist();

	/**
	 * Returns the {@link java.io.File File}Filter backing this FileChangeBroadcaster.
	 * @return the {@link java.io.FileFilter FileFilter}
	 */
	public FileFilter getFileFilter();

	/**
	 * Removes the given FileChangeListener from the set of registered Listeners.
	 * @param changeListener the listener
	 * @see quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster#addFileChangeListener(quamerio.filesystemchangebroadcasting.FileChangeListener) Add
	 */
	public void removeFileChangeListener(FileChangeListener changeListener);

	/**
	 * Will synchronize the currently accessible files with the last set of files seen by the broadcaster.
	 * @see quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster#trackFile(File) trackFile(File)
	 * @see quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster#addFileChangeListener(FileChangeListener) addFileChangeListener(FileChangeListener)
	 */
	public void synchronize();

	/**
	 * Starts tracking a {@link java.io.File File}.  The File may be a directory or file.
	 * @param fileToTrack the file to track
	 */
	public void trackFile(File fileToTrack);

	/**
	 * Checks on the tracking status of the given {@link java.io.File File}.
	 * @param file the file to check
	 * @return whether the given file is currently being tracked
	 */
	public boolean tracksFile(File file);

	/**
	 * Stops tracking the given {@link java.io.File File}
	 * @param fileToUntrack the file to untrack
	 */
	public void untrackFile(File fileToUntrack);
}
