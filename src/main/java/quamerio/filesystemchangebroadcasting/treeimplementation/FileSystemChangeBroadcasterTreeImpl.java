package quamerio.filesystemchangebroadcasting.treeimplementation;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import quamerio.filesystemchangebroadcasting.FileChangeEvent;
import quamerio.filesystemchangebroadcasting.FileChangeListener;
import quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster;
import quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcasterBase;
import quamerio.filesystemchangebroadcasting.FileSystemVisitor;
import quamerio.filesystemchangebroadcasting.TrackedFile;
import quamerio.filesystemchangebroadcasting.TrackedFileImpl;
import quamerio.filesystemchangebroadcasting.TrackedFileSystemElement;

/**
 * Concrete implementation of the FileSystemChangeBroadcaster structure.
 * 
 * @see quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcasterBase
 * @see quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster
 * @see java.io.Serializable
 *
 */
public class FileSystemChangeBroadcasterTreeImpl extends FileSystemChangeBroadcasterBase
		implements FileSystemChangeBroadcaster, Serializable {

	/**
	 * Records every path visited in one pass, so an element reachable twice, such as a directory
	 * tracked on its own and also under a tracked parent, is handled only once per pass.
	 */
	protected class ExplorationTree implements Serializable{

		protected class ExplorationTreeNode implements Serializable {

			private static final long serialVersionUID = 7056934865750548193L;
			private Map<String, ExplorationTreeNode> subnodes;
			/**
			 * True once this node's own path was added, not merely one beneath it.
			 */
			private boolean recorded;

			public ExplorationTreeNode() {
				subnodes = new HashMap<String, ExplorationTreeNode>();
			}

			public Map<String, ExplorationTreeNode> getSubnodes() {
				return subnodes;
			}

			public boolean isRecorded() {
				return recorded;
			}

			public void setRecorded(boolean recorded) {
				this.recorded = recorded;
			}
		}

		private static final long serialVersionUID = 4034125330807242788L;
		private ExplorationTreeNode root;

		public ExplorationTree() {
			clear();
		}

		/**
		 * Records the path of the file in the tree.
		 * @return True if the path had not been recorded before, false otherwise.
		 */
		public boolean add(File file) {
			// The separator is quoted because on Windows it is a backslash, which is special in a
			// regex. For example, "a/b/c" gives segments a, b and c; an absolute path gives a
			// leading empty segment, which is stored like any other.
			String[] path = file.getPath().split(Pattern.quote(File.separator));
			ExplorationTreeNode current = root;
			// Intermediate segments are created unrecorded, so an ancestor of a recorded path counts
			// as recorded only once it is added itself.
			for (int i = 0; i < path.length; i++) {
				if (!current.getSubnodes().containsKey(path[i])) {
					current.getSubnodes().put(path[i], new ExplorationTreeNode());
				}
				current = current.getSubnodes().get(path[i]);
			}
			boolean result = !current.isRecorded();
			current.setRecorded(true);
			return result;
		}

		public void clear() {
			root = new ExplorationTreeNode();
		}
	}

	/**
	 * Walks the tracked tree once per pass and fires created, modified or deleted events. It
	 * refreshes each element's state on the way.
	 */
	protected class SynchronizationVisitor implements FileSystemVisitor, Serializable {

		private static final long serialVersionUID = -1669873235063445021L;

		protected class DirectoryModificationListener implements FileChangeListener, Serializable {

			private static final long serialVersionUID = -3360284054893090482L;
			/**
			 * Set by any event fired while this listener is registered, which covers only the
			 * events raised by the directory's children.
			 */
			private boolean change_event_fired = false;

			public DirectoryModificationListener() {
			}

			public boolean changeEventFired() {
				return change_event_fired;
			}

			@Override
			public void fileCreated(FileChangeEvent fileChange) {
				change_event_fired = true;
			}

			@Override
			public void fileDeleted(FileChangeEvent fileChange) {
				change_event_fired = true;
			}

			@Override
			public void fileModified(FileChangeEvent fileChange) {
				change_event_fired = true;
			}

		}

		private ExplorationTree exploration_tracker;

		public SynchronizationVisitor() {
			setExplorationTracker(new ExplorationTree());
		}

		protected boolean findNewFiles(TrackedDirectory trackedDirectory) {
			boolean result = false;
			// File.listFiles returns null if the path is not a directory or cannot be read. In
			// that case no new children are added.
			File[] realFiles= trackedDirectory.listRealFiles(getFileFilter());
			if(realFiles != null){
				for(File file : realFiles){

					// New entries are appended to the child sets, so the loops in visitDirectory
					// that run after this call visit them in the same pass.
					if(!trackedDirectory.getTrackedDirectories().contains(file) &&
							!trackedDirectory.getTrackedFiles().contains(file) && 
							!getBlacklist().contains(file)){
						if(file.isDirectory()){
							trackedDirectory.getTrackedDirectories().add(new TrackedDirectoryImpl(file));
						}else{
							trackedDirectory.getTrackedFiles().add(new TrackedFileImpl(file));
						}
					}
				}
			}
			return result;
		}

		public ExplorationTree getExplorationTracker() {
			return exploration_tracker;
		}

		/**
		 * Must run before each pass. Otherwise every path seen in the previous pass would be
		 * skipped.
		 */
		public void reset() {
			getExplorationTracker().clear();
		}

		public void setExplorationTracker(ExplorationTree explorationTracker) {
			this.exploration_tracker = explorationTracker;
		}

		@Override
		public void visit(TrackedFileSystemElement trackedFileSystemElement) {
			// The directory test must come first because TrackedDirectory is also a TrackedFile.
			// visitFile would call isSynchronized, which a directory does not support.
			if(trackedFileSystemElement instanceof TrackedDirectory){
				visitDirectory((TrackedDirectory) trackedFileSystemElement);
			}else if(trackedFileSystemElement instanceof TrackedFile){
				visitFile((TrackedFile) trackedFileSystemElement);
			}
		}

		protected void visitDirectory(TrackedDirectory trackedDirectory) {
			// Skips elements rejected by the filter, and elements already visited in this pass.
			if(!getFileFilter().accept(trackedDirectory.getFile()) || 
					!getExplorationTracker().add(trackedDirectory.getFile())){
				return;
			}
			DirectoryModificationListener modificationListener = new DirectoryModificationListener();
			// Registered only while the children are visited. It is removed before the directory's
			// own events so that those events do not count as child changes.
			addFileChangeListener(modificationListener);
			// Runs before the child loops so that newly found children are visited in this same
			// pass.
			boolean foundNewDirectory = findNewFiles(trackedDirectory);
			Iterator<TrackedFile> fileIterator = trackedDirectory.getTrackedFiles().iterator();
			while(fileIterator.hasNext()){
				TrackedFile trackedFile = fileIterator.next();
				trackedFile.accept(this);
				// The child is visited first so that it can fire its deleted event, and only then
				// dropped. Iterator.remove avoids a ConcurrentModificationException.
				if(!trackedFile.exists()){
					fileIterator.remove();
				}
			}
			Iterator<TrackedDirectory> directoryIterator = trackedDirectory.getTrackedDirectories().iterator();
			while(directoryIterator.hasNext()){
				TrackedFile trackedSubDirectory = directoryIterator.next();
				trackedSubDirectory.accept(this);
				if(!trackedSubDirectory.exists()){
					directoryIterator.remove();
				}
			}
			removeFileChangeListener(modificationListener);

			// The first synchronization reports creation. After that, the directory is reported as
			// modified only when a child changed, because the directory itself has no
			// isSynchronized check.
			if(!trackedDirectory.hasBeenSynchronized()){
				fireFileChangeCreated(trackedDirectory.getFile());
			}else if(foundNewDirectory || modificationListener.changeEventFired()){
				fireFileChangeModified(trackedDirectory.getFile());
			}
			trackedDirectory.synchronize();
			// The existence check comes after synchronize so that the deleted event reflects the
			// state just refreshed.
			if(!trackedDirectory.exists()){
				fireFileChangeDeleted(trackedDirectory.getFile());
			}
		}

		protected void visitFile(TrackedFile trackedFile) {
			if(!getFileFilter().accept(trackedFile.getFile()) || 
					!getExplorationTracker().add(trackedFile.getFile())){
				return;
			}
			if(!trackedFile.hasBeenSynchronized()){
				fireFileChangeCreated(trackedFile.getFile());
			} else if(!trackedFile.isSynchronized()){
				fireFileChangeModified(trackedFile.getFile());
			} 
			trackedFile.synchronize();
			if(!trackedFile.exists()){
				fireFileChangeDeleted(trackedFile.getFile());
			}
		}
	}

	/**
	 * One-shot visitor. Once the target has been removed, done makes every later visit return at
	 * once, including the calls for the remaining top-level entries.
	 */
	protected class UntrackingVisitor implements FileSystemVisitor, Serializable {

		private static final long serialVersionUID = -994079700039388162L;

		private boolean done;
		private ExplorationTree exploration_tracker;
		private File file_to_untrack;
		
		public UntrackingVisitor() {
			this(null);
		}

		public UntrackingVisitor(File fileToUntrack) {
			setFileToUntrack(fileToUntrack);
			setDone(false);
			setExplorationTracker(new ExplorationTree());
		}

		public boolean getDone() {
			return done;
		}

		public ExplorationTree getExplorationTracker(){
			return exploration_tracker;
		}

		public File getFileToUntrack() {
			return file_to_untrack;
		}

		protected void setDone(boolean done){
			this.done = done;
		}

		public void setExplorationTracker(ExplorationTree explorationTracker) {
			this.exploration_tracker = explorationTracker;
		}

		public void setFileToUntrack(File fileToUntrack) {
			this.file_to_untrack = fileToUntrack;
		}

		@Override
		public void visit(TrackedFileSystemElement trackedFileSystemElement) {
			if (getDone()) {
				return;
			}
			if (trackedFileSystemElement instanceof TrackedDirectory) {
				visitDirectory((TrackedDirectory) trackedFileSystemElement);
			} 
		}

		/**
		 * Removes the file to untrack from the directory. Once it has been found the
		 * file to untrack becomes null, so everything visited beneath it is removed too.
		 */
		protected void visitDirectory(TrackedDirectory trackedDirectory) {
			// Null means the whole subtree is being removed, either because the visitor started
			// without a target or because a directory above matched. Non-null means the visitor
			// stops after the first match.
			boolean wasNull = getFileToUntrack() == null;
			Iterator<TrackedFile> fileIterator = trackedDirectory.getTrackedFiles().iterator();
			while(fileIterator.hasNext()){
				TrackedFile trackedFile = fileIterator.next();
				if(!getExplorationTracker().add(trackedFile.getFile())){
					continue;
				}
				if (trackedFile.equals(getFileToUntrack()) || getFileToUntrack() == null ) {
					setFileToUntrack(null);
					fileIterator.remove();
					fireFileChangeDeleted(trackedFile.getFile());
				}else{
					continue;
				}
				// A matching plain file ends the whole traversal when this call began with a
				// specific target.
				if(!wasNull){
					setDone(true);
					return;
				}
			}
			Iterator<TrackedDirectory> directoryIterator = trackedDirectory.getTrackedDirectories().iterator();
			while(directoryIterator.hasNext()){
				TrackedFile trackedSubdirectory = directoryIterator.next();
				if(!getExplorationTracker().add(trackedSubdirectory.getFile())){
					continue;
				}
				if (trackedSubdirectory.equals(getFileToUntrack()) || getFileToUntrack() == null ) {
					setFileToUntrack(null);
					directoryIterator.remove();
					fireFileChangeDeleted(trackedSubdirectory.getFile());
					// The target has already been set to null, so this recursion removes
					// everything beneath the directory and fires deleted events for it.
					trackedSubdirectory.accept(this);
					if (!wasNull) {
						setDone(true);
						return;
					}
				}else{
					trackedSubdirectory.accept(this);
					// The target was found beneath this subdirectory: the siblings stay.
					if (getDone()) {
						return;
					}
				}
				
			}
		}



	}

	private static final Log log = LogFactory.getLog(FileSystemChangeBroadcasterTreeImpl.class);

	private static final long serialVersionUID = 8325410158970072083L;

	private SynchronizationVisitor synchronizer;

	/**
	 * A LinkedHashSet keeps the order in which entries were tracked, and it ignores an entry that
	 * is already present.
	 */
	private Set<TrackedFile> top_level_files;

	/**
	 * Constructs an instance with a null {@link java.io.FileFilter}
	 */
	public FileSystemChangeBroadcasterTreeImpl() {
		this(null);
	}

	/**
	 * Constructs an instance with the specified {@link FileFilter}.
	 * @param filter
	 * The FileFilter to use as the filter for the FileSystemChangeBroadcaster.
	 */
	public FileSystemChangeBroadcasterTreeImpl(FileFilter filter) {
		super(filter);
		setTopLevelFiles(new LinkedHashSet<TrackedFile>());
		setSynchronizer(new SynchronizationVisitor());
	}

	/**
	 * Returns the SynchronizationVisitor used by this instance to perform
	 * file system synchronization.
	 * @return The SynchronizationVisitor used by this instance.
	 */
	protected SynchronizationVisitor getSynchronizer() {
		return synchronizer;
	}

	/**
	 * Returns the set of {@link TrackedFile}s which have been explicitly tracked.
	 * @return The set of {@link TrackedFile}s this instance is tracking.
	 */
	protected Set<TrackedFile> getTopLevelFiles() {
		return top_level_files;
	}

	/**
	 * Helper method for tracksFile which recursively descends down a system of
	 * directories performing comparisons to established whether the file is currently
	 * being tracked.
	 * @param file
	 * The file to test for containment.
	 * @param root
	 * The TrackedDirectory to search.
	 * @return True if the file is contained in the root directory or any of its subdirectories.
	 * </p>False otherwise.
	 */
	protected boolean tracksFileHelper(File file, TrackedDirectory root) {
		for (TrackedFile trackedFile : root.getTrackedFiles()) {
			if (trackedFile.equals(file)) {
				return true;
			}
		}
		for (TrackedDirectory trackedDirectory : root.getTrackedDirectories()) {
			if (trackedDirectory.equals(file)) {
				return true;
			}
			if (tracksFileHelper(file, trackedDirectory)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the SynchronizationVisitor used by this instance to perform
	 * file system synchronization.
	 * 
	 * @param synchronizationVisitor the SynchronizationVisitor to use
	 * during synchronizations.
	 */
	protected void setSynchronizer(SynchronizationVisitor synchronizationVisitor) {
		this.synchronizer = synchronizationVisitor;
	}

	/**
	 * Establishes the set of {@link TrackedFile}s to explicitly perform tracking of.
	 * @param topLevelFiles
	 * The set of {@link TrackedFile}s to configure tracking of.
	 */
	protected void setTopLevelFiles(Set<TrackedFile> topLevelFiles){
		this.top_level_files = topLevelFiles;
	}
	
	@Override
	public void synchronize() {
		log.info("Beginning File System synchronization.");
		// A fresh exploration record makes every element eligible to be visited again in this
		// pass.
		getSynchronizer().reset();
		for(TrackedFile trackedFile : getTopLevelFiles()){
			trackedFile.accept(getSynchronizer());
		}
		log.info("Completed File System synchronization.");
	}

	@Override
	public void trackFile(File file) {
		log.info("Begining Track File process: [" + file.getPath() +"].");
		// The filter is applied before getProperFileHelper and the blacklist after it.
		if(!getFileFilter().accept(file)){
			return;
		}
		file = getProperFileHelper(file);
		if(getBlacklist().contains(file)){
			return;
		}
		TrackedFile trackedFile;
		if(file.isDirectory()){
			trackedFile = new TrackedDirectoryImpl(file);
		}else {
			trackedFile = new TrackedFileImpl(file);
		}
		// Only a newly added entry is synchronized. The tracker is not reset here, so a path
		// already visited since the last synchronize is skipped.
		if(getTopLevelFiles().add(trackedFile)){
			trackedFile.accept(getSynchronizer());
		}
		log.info("Completed Track File process.");
		
	}

	@Override
	public boolean tracksFile(File file) {
		file = getProperFileHelper(file);
		for (TrackedFile trackedFile : getTopLevelFiles()) {
			if (trackedFile.equals(file)) {
				return true;
			}
			if (trackedFile instanceof TrackedDirectory
					&& tracksFileHelper(file, (TrackedDirectory) trackedFile)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void untrackFile(File file) {
		file = getProperFileHelper(file);
		log.info("Begining Untrack File process: [" + file.getPath() +"].");
		// A new visitor per call starts with a fresh done flag and a fresh exploration record.
		UntrackingVisitor untracker = new UntrackingVisitor(file);
		Iterator<TrackedFile> iter = getTopLevelFiles().iterator();
		while(iter.hasNext()){
			TrackedFile trackedFile = iter.next();
			trackedFile.accept(untracker);
			// A top-level entry is dropped only when it is the file itself. Nested matches are
			// removed by the visitor.
			if(trackedFile.equals(file)){
				iter.remove();
			}
		}
		log.info("Completed Untrack File process.");
		
	}
}
