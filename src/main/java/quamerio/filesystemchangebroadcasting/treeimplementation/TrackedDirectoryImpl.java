/*
 * Builds a tracked directory on top of TrackedFileImpl, keeping child directories and files in
 * their own sets and reading the real contents through java.io.File.
 */
package quamerio.filesystemchangebroadcasting.treeimplementation;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import quamerio.filesystemchangebroadcasting.TrackedFile;
import quamerio.filesystemchangebroadcasting.TrackedFileImpl;

class TrackedDirectoryImpl extends TrackedFileImpl implements TrackedDirectory, Serializable{

	private static final long serialVersionUID = -2443066163410316261L;
	private Set<TrackedDirectory> tracked_directories;
	private Set<TrackedFile> tracked_files;

	public TrackedDirectoryImpl(){
		this(null);
	}

	public TrackedDirectoryImpl(File file) {
		super(file);
		// Only a non-null file is checked: it must be a directory on disk when constructed, or an
		// IllegalArgumentException is thrown.
		if (getFile() != null && !file.isDirectory()) {
			throw new IllegalArgumentException("file: " + file.getPath() + " must be a directory for it to be tracked by a TrackedDirectory");
		}
		// Linked sets make iteration follow the order in which children were added.
		tracked_directories = new LinkedHashSet<TrackedDirectory>();
		tracked_files = new LinkedHashSet<TrackedFile>();
	}

	@Override
	public Set<TrackedDirectory> getTrackedDirectories() {
		return tracked_directories;
	}

	@Override
	public Set<TrackedFile> getTrackedFiles() {
		return tracked_files;
	}
	
	/**
	 * A directory does not report this state, so every call fails.
	 */
	@Override
	public boolean isSynchronized() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * File.listFiles returns null if the path is not a directory or cannot be read, so callers
	 * must check for null.
	 */
	public File[] listRealFiles(FileFilter filter) {
		return getFile().listFiles(filter);
	}
	@Override
	public String toString() {
		return getFile().toString();
	}
}
