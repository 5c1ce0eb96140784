/*
 * Keeps a FileSystemChangeBroadcaster in one file using Java object serialization. setFscb writes
 * the object to the persistence path, replacing what the file held. getFscb reads it back, and
 * falls back to the prototype on any load problem. Both methods read the path field again on every
 * call, so calling setPersistencePath redirects later loads and saves. The prototype is only ever
 * returned and is never written to disk by this class.
 */
package quamerio.dao.fscb.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import quamerio.dao.fscb.FscbDao;
import quamerio.filesystemchangebroadcasting.FileSystemChangeBroadcaster;

public class FscbDaoFileSystem implements FscbDao {
	/**
	 * The path is relative, so it resolves against the process working directory.
	 */
	private static final String DEFAULT_PERSISTENCE_PATH = "fscb";
	private static Log log = LogFactory.getLog(FscbDaoFileSystem.class);
	private FileSystemChangeBroadcaster fscb_prototype;
	private String persitence_path;

	public FscbDaoFileSystem() {
		this(DEFAULT_PERSISTENCE_PATH);
	}

	public FscbDaoFileSystem(String persistencePath) {
		setPersistencePath(persistencePath);
	}

	/**
	 * Returns the prototype, which may be null, when the file is missing, holds an object of
	 * another type, or cannot be read.
	 */
	public FileSystemChangeBroadcaster getFscb() {
		// fscb starts as the prototype, so a readable file holding some other type of object still
		// yields the prototype.
		FileSystemChangeBroadcaster fscb = getFscbPrototype();
		File persistenceFile = new File(getPersistencePath());
		// When no file exists yet, for example before the first setFscb, the prototype is returned
		// without any I/O.
		if (persistenceFile.exists()) {
			try (FileInputStream fileInputStream = new FileInputStream(persistenceFile);
					ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
				Object obj = null;
				try {
					obj = objectInputStream.readObject();
				} catch (ClassNotFoundException cnfe) {
					log.warn("Error during Fscb load: " + cnfe);
					return getFscbPrototype();
				}
				if (obj instanceof FileSystemChangeBroadcaster)
					fscb = (FileSystemChangeBroadcaster) obj;
			} catch (IOException ioe) {
				log.warn("Error during Fscb load: " + ioe);
				return getFscbPrototype();
			}
		}
		return fscb;
	}

	public FileSystemChangeBroadcaster getFscbPrototype() {
		return fscb_prototype;
	}

	public String getPersistencePath() {
		return persitence_path;
	}

	public void setFscb(FileSystemChangeBroadcaster fscb) {
		try (FileOutputStream fileOutputStream = new FileOutputStream(getPersistencePath());
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
			// The whole object graph must be Serializable. Otherwise a NotSerializableException,
			// which is an IOException, is only logged, and the method returns normally.
			objectOutputStream.writeObject(fscb);
		} catch (IOException ioe) {
			log.warn("Could not persist Fscb: " + ioe);
		}
	}

	public void setFscbPrototype(FileSystemChangeBroadcaster fscbPrototype) {
		this.fscb_prototype = fscbPrototype;
	}

	public void setPersistencePath(String persistencePath) {
		this.persitence_path = persistencePath;
	}
}
