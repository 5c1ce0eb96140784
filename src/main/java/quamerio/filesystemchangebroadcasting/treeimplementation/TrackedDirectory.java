/*
 * Models a tracked directory as a node holding two sets of tracked children, subdirectories and
 * files, and can list the directory's current entries on disk.
 */
package quamerio.filesystemchangebroadcasting.treeimplementation;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.Set;

import quamerio.filesystemchangebroadcasting.TrackedFile;
import quamerio.filesystemchangebroadcasting.TrackedFileSystemElement;

interface TrackedDirectory extends TrackedFile, TrackedFileSystemElement, Serializable{
	public Set<TrackedDirectory> getTrackedDirectories();
	public Set<TrackedFile> getTrackedFiles();
	/**
	 * Returns the entries on disk that pass the filter.
	 */
	public File[] listRealFiles(FileFilter filter);
}
