package quamerio.filesystemchangebroadcasting;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the filter, the blacklist and the listeners of a {@link FileSystemChangeBroadcaster}, and
 * fires its events. Subclasses decide how the tracked files are kept and synchronized.
 */
public abstract class FileSystemChangeBroadcasterBase implements FileSystemChangeBroadcaster, Serializable {

	/**
	 * Serial version uid.
	 */
	private static final long serialVersionUID = -3101795377416357441L;

	/**
	 * Files and directories not to track, in the canonical form given by
	 * {@link #getProperFileHelper(File)}.
	 */
	private Set<File> blacklist;

	/**
	 * Listeners are not state to persist, so they are dropped on serialization and the list is made
	 * anew when first needed after loading.
	 */
	private transient List<FileChangeListener> file_change_listeners;

	private FileFilter file_filter;

	/**
	 * Constructs a broadcaster with the given filter.
	 * @param filter the filter, or null for an {@link AllFilesFileFilter}
	 */
	public FileSystemChangeBroadcasterBase(FileFilter filter) {
		setFileFilter(filter == null ? new AllFilesFileFilter() : filter);
		blacklist = new HashSet<File>();
	}

	public void addFileChangeListener(FileChangeListener changeListener) {
		getFileChangeListeners().add(changeListener);
	}

	/**
	 * Hands a created event for the file to every listener, in the order they were added.
	 * @param file the created file
	 */
	protected void fireFileChangeCreated(File file) {
		FileChangeEvent event = new FileChangeEvent(file);
		for (FileChangeListener listener : getFileChangeListeners()) {
			listener.fileCreated(event);
		}
	}

	/**
	 * Hands a deleted event for the file to every listener, in the order they were added.
	 * @param file the deleted file
	 */
	protected void fireFileChangeDeleted(File file) {
		FileChangeEvent event = new FileChangeEvent(file);
		for (FileChangeListener listener : getFileChangeListeners()) {
			listener.fileDeleted(event);
		}
	}

	/**
	 * Hands a modified event for the file to every listener, in the order they were added.
	 * @param file the modified file
	 */
	protected void fireFileChangeModified(File file) {
		FileChangeEvent event = new FileChangeEvent(file);
		for (FileChangeListener listener : getFileChangeListeners()) {
			listener.fileModified(event);
		}
	}

	public Set<File> getBlacklist() {
		return blacklist;
	}

	protected List<FileChangeListener> getFileChangeListeners() {
		if (file_change_listeners == null) {
			file_change_listeners = new ArrayList<FileChangeListener>();
		}
		return file_change_listeners;
	}

	public FileFilter getFileFilter() {
		return file_filter;
	}

	/**
	 * Gives the file in the canonical form that {@link TrackedFileImpl} stores, so that files
	 * spelled in different ways compare equal.
	 * @param file the file
	 * @return the canonical file, or the absolute one if the canonical path cannot be read
	 */
	protected File getProperFileHelper(File file) {
		return new File(TrackedFileImpl.getBestPath(file));
	}

	public void removeFileChangeListener(FileChangeListener changeListener) {
		getFileChangeListeners().remove(changeListener);
	}

	protected void setFileFilter(FileFilter fileFilter) {
		this.file_filter = fileFilter;
	}
}
