package quamerio.filesystemchangebroadcasting;

import java.io.File;
import java.io.Serializable;

/**
 * The class is an abstraction over a {@link java.io.File File} that tracks certain bits of information
 * about the file that allow it to be compared with another copy of the same file,
 * as well as provide hooks into synchronization mechanisms.
 */
public interface TrackedFile extends TrackedFileSystemElement, Serializable {
	/**
	 * Checks to see if the backing file still exists on the disk.
	 * 
	 * @see java.io.File#exists()
	 * @return whether the backing file exists
	 */
	public boolean exists();

	/**
	 * Returns the backing {@link java.io.File File}.
	 * 
	 * @return the file
	 */
	public File getFile();

	/**
	 * Returns the last known synchronization time of the underlying
	 * {@link java.io.File File} tracked by this object as a long value measured
	 * in milliseconds.
	 * 
	 * @return the time last synchronized
	 * @see java.io.File#lastModified()
	 */
	public long getLastSynchonization();

	/**
	 * Gets the path of the {@link java.io.File File} backing this
	 * TrackedFileImpl{@link #getFile()}.
	 * 
	 * @return the path
	 * @see java.io.File#getPath()
	 */
	public String getPath();

	/**
	 * Denotes whether this TrackedFile has ever been synchronized.
	 * 
	 * @return the boolean whether it has been sychronized
	 */
	public boolean hasBeenSynchronized();

	/**
	 * Tests whether the file denoted by this TrackedFileImpl is a directory.
	 * 
	 * @return whether or not this TrackedFile is a directory
	 * @see java.io.File#isDirectory()
	 */
	public boolean isDirectory();

	/**
	 * Compares the canonical path and absolute path of a
	 * {@link java.io.File File} (as returned by {@link #getFile() getFile()}.{@link java.io.File#getCanonicalPath() getCanonicalPath()}
	 * and {@link #getFile() getFile()}.{@link java.io.File#getAbsolutePath() getAbsolutePath()}, respectively).
	 * 
	 * @return whether the underlying file is symbolically linked.
	 */
	public boolean isSymbolicallyLinkedFile();

	/**
	 * Compares the last known synchronization time with the last modified time
	 * on the backing {@link java.io.File File}.
	 * 
	 * @return whether the last known modification time is the same as that of
	 *         the file
	 * @see quamerio.filesystemchangebroadcasting.TrackedFileImpl#lastModified()
	 *      lastModified()
	 * @see quamerio.filesystemchangebroadcasting.TrackedFileImpl#getLastSynchonization()
	 *      getLastSychronization()
	 */
	public boolean isSynchronized();

	/**
	 * Returns the time that the file was last modified, as returned by the
	 * method {@link java.io.File#lastModified() lastModified}
	 * 
	 * @return the last known modification time of the backing file
	 * @see java.io.File#lastModified()
	 */
	public long lastModified();

	/**
	 * Synchronizes the TrackedFileImpl by setting the last known
	 * synchronization time to that of the backing
	 * {@link java.io.File File}.
	 * 
	 * @see quamerio.filesystemchangebroadcasting.TrackedFileImpl#setLastSynchronization(long)
	 *      setLastSynchronization(long)
	 */
	public void synchronize();
}
