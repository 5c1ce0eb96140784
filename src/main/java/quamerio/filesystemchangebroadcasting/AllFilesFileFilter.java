package quamerio.filesystemchangebroadcasting;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

/**
 * Default {@link java.io.FileFilter} used by a {@link quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster FileSystemChangeBroadcaster} to filter files it should or should not track.
 * Accepts any file to be tracked.
 */
public class AllFilesFileFilter implements FileFilter, Serializable {

	/**
	 * Serial version uid.
	 */
	private static final long	serialVersionUID	= -5435362988846624524L;

	/* (non-Javadoc)
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File file) {
		// Accepts every path, including directories and files that no longer exist on disk.
		return true;
	}
}
