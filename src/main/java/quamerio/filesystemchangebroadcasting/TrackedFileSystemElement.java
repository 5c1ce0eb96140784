/*
 * Visitable element type; TrackedFile extends it, and accept hands the element to the given
 * visitor.
 */
package quamerio.filesystemchangebroadcasting;

import java.io.Serializable;

public interface TrackedFileSystemElement extends Serializable
{
	public void accept(FileSystemVisitor fileSystemVisitor);
}
