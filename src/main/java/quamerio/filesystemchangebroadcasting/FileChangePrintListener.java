package quamerio.filesystemchangebroadcasting;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Prints one line per change, prefixed with the kind of change.
 */
public class FileChangePrintListener implements FileChangeListener, Serializable
{
	/**
	 * Serial version uid.
	 */
	private static final long	serialVersionUID	= -2834479956727927100L;

	/**
	 * Defaults to standard output. All three callbacks write here.
	 */
	private OutputStream	output = System.out;
	
	public OutputStream getOutputStream()
	{
		return output;
	}

	public void setOutputStream(OutputStream outputStream)
	{
		this.output = outputStream;
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.FileChangeListener#fileCreated(quamerio.filesystemchangebroadcasting.FileChangeEvent)
	 */
	public void fileCreated(FileChangeEvent fileChange)
	{
		StringBuilder outputString = new StringBuilder("Created: ");
		outputString.append(fileChange.getFile().getPath());
		outputString.append("\n");
		
		try {
			// The text is encoded with the platform default charset.
			output.write(outputString.toString().getBytes());
		} catch (IOException e) {
			// Write errors are ignored
		} 
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.FileChangeListener#fileDeleted(quamerio.filesystemchangebroadcasting.FileChangeEvent)
	 */
	public void fileDeleted(FileChangeEvent fileChange)
	{
		try {
			output.write(("Deleted: " + fileChange.getFile().getPath() + "\n").getBytes());
		} catch (IOException e) {
			// Write errors are ignored
		}
	}

	/* (non-Javadoc)
	 * @see quamerio.filesystemchangebroadcasting.FileChangeListener#fileModified(quamerio.filesystemchangebroadcasting.FileChangeEvent)
	 */
	public void fileModified(FileChangeEvent fileChange)
	{
		try {
			output.write(("Modified: " + fileChange.getFile().getPath() + "\n").getBytes());
		} catch (IOException e) {
			// Write errors are ignored
		}
	}
}
