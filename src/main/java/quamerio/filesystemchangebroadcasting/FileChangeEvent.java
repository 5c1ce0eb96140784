package quamerio.filesystemchangebroadcasting;

import java.io.File;
import java.io.Serializable;

/**
 * Event representing a change in the file system.
 */
public class FileChangeEvent implements Serializable
{
	/**
	 * Serial version uid.
	 */
	private static final long	serialVersionUID	= 1355165572287796224L;

	/**
	 * Internal reference to the @{link java.io.File File} backing this FileChangeEvent.
	 */
	private File	file;
	
	/**
	 * Constructs a new FileChangeEvent from a @{link java.io.File File}.
	 * @param file the file
	 */
	public FileChangeEvent(File file)
	{
		// The file is stored exactly as given, with no normalization, and null is not rejected.
		this.file = file;
	}
	
	/**
	 * Gets the underlying {@link java.io.File File} for this FileChangeEvent.
	 * @return the file
	 */
	public File getFile()
	{
		return file;
	}
}
