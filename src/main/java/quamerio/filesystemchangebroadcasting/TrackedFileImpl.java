package quamerio.filesystemchangebroadcasting;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * The class is an abstraction over a {@link java.io.File File} that tracks certain bits of information
 * about the file that allow it to be compared with another copy of the same file,
 * as well as provide hooks into synchronization mechanisms. 
 */
public class TrackedFileImpl implements TrackedFile, Serializable {

	/**
	 * This is a convenience method.
	 * @param file the file
	 * @return the result of {@link java.io.File#getCanonicalPath() getCanonicalPath()} if it can be retrieved, {@link java.io.File#getAbsolutePath() getAbsolutePath()} otherwise
	 */
	protected static String getBestPath(File file) {
		// The canonical path resolves symlinks and "." or ".." segments. It falls back to the
		// absolute path when that resolution fails with an IOException.
		try {
			return file.getCanonicalPath();
		} catch (IOException ioe) {
			return file.getAbsolutePath();
		}
	}

	/**
	 * Serial version uid.
	 */
	private static final long	serialVersionUID	= 6662015529278433963L;

	/** 
	 * Owned {@link java.io.File File}.
	 */
	private File	internal_file;
	
	/**
	 * Tracks if TrackedFileImpl has ever been synchronized.
	 */
	private boolean	has_been_synchronized;

	/**
	 * Tracking information for the last time the file was synchronized. 
	 */
	private long	last_syncronization;

	/**
	 * Constructs a empty TrackedFileImpl.
	 * 
	 * @see quamerio.filesystemchangebroadcasting.TrackedFileImpl#TrackedFileImpl(File) TrackedFile(File)
	 */
	public TrackedFileImpl() {
		// Leaves the file null, so anything that calls getFile(), such as equals, hashCode or
		// exists, throws NullPointerException until setFile is called.
		this(null);
	}

	/**
	 * Constructs a TrackedFileImpl backed by the given {@link java.io.File File}.
	 * 
	 * @param file the file to track
	 */
	public TrackedFileImpl(File file) {
		if (file != null) {
			// Stores the canonical form, so two Files that reach the same target through different
			// spellings compare equal.
			setFile(new File(getBestPath(file)));
		}
		// Order matters here. setLastSynchronization also sets the flag to true, so the next line
		// is needed to mark the entry as never synchronized.
		setLastSynchronization(-1);
		setHasBeenSynchronized(false);
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFileSystemElement#accept(quamerio.filesystemchangebroadcasting.FileSystemVisitor)
	 */
	public void accept(FileSystemVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * If object is an instance of either File or TrackedFile, it returns
	 * whether <tt>getFile()</tt> equals that file.  Otherwise, it returns false.
	 * 
	 * @param object
	 *            to compare.
	 * @return false, unless and as described above.
	 */
	@Override
	public boolean equals(Object object) {
		// A plain File argument is compared directly with the backing file.
		if (object instanceof File) 
			return getFile().equals(object);
		if (object instanceof TrackedFile)
			return getFile().equals(((TrackedFile) object).getFile());
		return false;
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFile#exists()
	 */
	public boolean exists() {
		return getFile().exists();
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFile#getFile()
	 */
	public File getFile() {
		return internal_file;
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFile#getLastSynchonization()
	 */
	public long getLastSynchonization() {
		return last_syncronization;
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFile#getPath()
	 */
	public String getPath() {
		return getFile().getPath();
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFile#hasBeenSynchronized()
	 */
	public boolean hasBeenSynchronized() {
		return has_been_synchronized;
	}

	/**
	 * Returns the {@link java.io.File File} hash code.
	 * 
	 * @see java.io.File#hashCode() File.hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the backing file's hash, so it agrees with equals for both File and TrackedFile
		// arguments.
		return getFile().hashCode();
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFile#isDirectory()
	 */
	public boolean isDirectory() {
		return getFile().isDirectory();
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFile#isSymbolicallyLinkedFile()
	 */
	public boolean isSymbolicallyLinkedFile() {
		// A file that no longer exists is reported as linked. So is one whose canonical path
		// cannot be read.
		try {
			if (!exists())
				return true;
			String cnnpath = getFile().getCanonicalPath();
			String abspath = getFile().getAbsolutePath();
			// When built through the File constructor the stored path is already canonical, so a
			// difference means the path now resolves somewhere else.
			return !abspath.equals(cnnpath);
		} catch (IOException ex) {
			System.err.println(ex);
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFile#isSynchronized()
	 */
	public boolean isSynchronized() {
		// File.lastModified() returns 0 for a missing file, and the initial value is -1. A fresh
		// entry therefore never reads as synchronized, even when its file is gone.
		if (getLastSynchonization() == lastModified())
			return true;
		return false;
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFile#lastModified()
	 */
	public long lastModified() {
		return getFile().lastModified();
	}

	/**
	 * Sets the backing {@link java.io.File File}.
	 * 
	 * @param file the file to set
	 */
	protected void setFile(File file) {
		internal_file = file;
	}

	/**
	 * Sets whether this TrackedFileImpl has been sychronized.
	 * @param hasBeenSynchronized truth value for it has been synchronized
	 */
	private void setHasBeenSynchronized(boolean hasBeenSynchronized) {
		has_been_synchronized = hasBeenSynchronized;
	}

	/**
	 * Sets this TrackedFileImpl's last known synchronization time.  Will also call {@link #hasBeenSynchronized() setHasBeenSychronized(true)}.
	 * @param lastSynchronization the synchronization time to record
	 */
	private void setLastSynchronization(long lastSynchronization) {
		last_syncronization = lastSynchronization;
		setHasBeenSynchronized(true);
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.TrackedFile#synchronize()
	 */
	public void synchronize() {
		// Records the current modification time. For a missing file that value is 0.
		setLastSynchronization(lastModified());
	}

	/**
	 * The result of this method will be that of {@link java.io.File#toString()
	 * File.toString()}
	 * 
	 * @return the string representation
	 * @see java.io.File#toString() toString
	 */
	@Override
	public String toString() {
		return getFile().toString();
	}
}
