/*
 * Callback that a TrackedFileSystemElement receives through accept; TrackedFileImpl passes itself
 * to visit.
 */
package quamerio.filesystemchangebroadcasting;

import java.io.Serializable;

public interface FileSystemVisitor extends Serializable
{
	public void visit(TrackedFileSystemElement element);
}
