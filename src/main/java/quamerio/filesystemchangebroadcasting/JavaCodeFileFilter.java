package quamerio.filesystemchangebroadcasting;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

/**
 * {@link java.io.FileFilter FileFilter} used by a {@link quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster FileSystemChangeBroadcaster} to filter files it should or should not track.
 * Accepts files ending in ".java" and directories except ".snapshot".
 */
public class JavaCodeFileFilter implements FileFilter, Serializable
{
	/**
	 * Serial Version uid.
	 */
	private static final long	serialVersionUID	= 8356194386820612522L;

	/* (non-Javadoc)
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File file) {
		// The suffix check is case-insensitive, so "Foo.JAVA" passes. Any directory passes too,
		// unless its name is exactly ".snapshot".
		if(file.getAbsolutePath().toLowerCase().endsWith(".java") || (file.isDirectory() && !file.getName().equals(".snapshot")))
			return true;
		return false;
	}
}
